/*
 * Builds the page with its type and the number as a string; for example, 5 becomes "5".
 */
package ping.topmusic.tubeplayer.playlists;

import ping.topmusic.tubeplayer.fragment.SimplePageFragment;

public class YoutubeListFragment extends SimplePageFragment {

    public static YoutubeListFragment newInstance(int type, int value) {
        return withType(new YoutubeListFragment(), type, String.valueOf(value));
    }
}
