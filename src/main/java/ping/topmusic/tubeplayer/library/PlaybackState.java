/*
 * An activity that only hosts PlaylistState in the content view. isActive, isPlaying and playQueue
 * are static, so they are shared across instances and outlive the activity.
 */
package ping.topmusic.tubeplayer.library;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

import ping.topmusic.tubeplayer.fragment.PlaylistState;
import ping.topmusic.tubeplayer.model.TrackInfo;
import ping.topmusic.tubeplayer.pagemain.TubeBaseActivity;

/**
 * Player screen for a library selection: hosts the PlaylistState fragment, which reads the
 * extras. The static flags are shared by every screen.
 */
public class PlaybackState extends TubeBaseActivity {

    public static boolean isActive = false;
    public static boolean isPlaying = false;
    public static ArrayList<TrackInfo> playQueue = new ArrayList<TrackInfo>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FragmentManager fm = getSupportFragmentManager();
        // After a rotation the fragment manager restores the existing PlaylistState, so a new one
        // is added only on first creation; without this check the screen would stack two.
        if (fm.findFragmentById(android.R.id.content) == null) {
            fm.beginTransaction().add(android.R.id.content, new PlaylistState()).commit();
        }
    }
}
