/*
 * Builds the page through withType with its type and the fixed value "0".
 */
package ping.topmusic.tubeplayer.playlists;

import ping.topmusic.tubeplayer.fragment.SimplePageFragment;

public class TrendingFragment extends SimplePageFragment {

    public static TrendingFragment newInstance(int type) {
        return withType(new TrendingFragment(), type, "0");
    }
}
