package ping.topmusic.tubeplayer.detail;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import ping.topmusic.tubeplayer.pagemain.MusicDetailPage;
import ping.topmusic.tubeplayer.pagemain.TubeBaseActivity;

/**
 * Songs of a playlist or search: hosts MusicDetailPage's song list fragment, which reads the
 * extras.
 */
public class SongListPage extends TubeBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentById(android.R.id.content) == null) {
            fm.beginTransaction().add(android.R.id.content, new MusicDetailPage.MusicListFragment()).commit();
        }
    }
}
