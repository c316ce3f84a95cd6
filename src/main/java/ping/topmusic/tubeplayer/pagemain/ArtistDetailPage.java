package ping.topmusic.tubeplayer.pagemain;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

/**
 * Songs of an artist: hosts MusicDetailPage's song list fragment, which reads the extras.
 */
public class ArtistDetailPage extends TubeBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentById(android.R.id.content) == null) {
            fm.beginTransaction().add(android.R.id.content, new MusicDetailPage.MusicListFragment()).commit();
        }
    }
}
