/*
 * Builds the page through withType with its type and the fixed value "0".
 */
package ping.topmusic.tubeplayer.playlists;

import ping.topmusic.tubeplayer.fragment.SimplePageFragment;

public class MoodFragment extends SimplePageFragment {

    public static MoodFragment newInstance(int type) {
        return withType(new MoodFragment(), type, "0");
    }
}
