package ping.topmusic.tubeplayer.library;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import ping.topmusic.tubeplayer.pagemain.TubeBaseActivity;

/**
 * Song list of a library selection: hosts the LibraryFragment, which reads the extras.
 */
public class PlaylistActivity extends TubeBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentById(android.R.id.content) == null) {
            fm.beginTransaction().add(android.R.id.content, new LibraryActivity.LibraryFragment()).commit();
        }
    }
}
