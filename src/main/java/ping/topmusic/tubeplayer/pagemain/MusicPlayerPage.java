package ping.topmusic.tubeplayer.pagemain;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import ping.topmusic.tubeplayer.fragment.PlaylistState;

/**
 * The music player: hosts the PlaylistState fragment, which plays PlaylistState's queue.
 */
public class MusicPlayerPage extends TubeBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentById(android.R.id.content) == null) {
            fm.beginTransaction().add(android.R.id.content, new PlaylistState()).commit();
        }
    }
}
