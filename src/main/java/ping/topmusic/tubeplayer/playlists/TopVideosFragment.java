/*
 * Creates the video chart page through the single-argument withType.
 */
package ping.topmusic.tubeplayer.playlists;

import ping.topmusic.tubeplayer.fragment.VideoChartFragment;

public class TopVideosFragment extends VideoChartFragment {

    public static TopVideosFragment newInstance(int type) {
        return withType(new TopVideosFragment());
    }
}
