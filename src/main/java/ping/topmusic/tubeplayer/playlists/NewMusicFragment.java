/*
 * Stores the saved country's code in the page arguments and then runs the parent setup, so the
 * parent reads that region's code each time the page is created.
 */
package ping.topmusic.tubeplayer.playlists;

import android.os.Bundle;

import ping.topmusic.tubeplayer.dialogs.PreferenceStore;
import ping.topmusic.tubeplayer.fragment.VideoCategoryFragment;

/**
 * The new music of the chosen region: the YouTube playlist kept under the region's code, read
 * again for the region chosen when the page is shown.
 */
public class NewMusicFragment extends VideoCategoryFragment {

    public static NewMusicFragment newInstance(int type) {
        return withType(new NewMusicFragment(), type);
    }

    @Override
    public void onCreate(Bundle icicle) {
        // Runs before super.onCreate, so whatever the parent reads from the arguments already
        // holds this code; putString overwrites any earlier value. The arguments must already be
        // set, or this line throws NullPointerException.
        getArguments().putString("valueLibSelected", PreferenceStore.getInstance(getActivity()).getCountry().getCode());
        super.onCreate(icicle);
    }
}
