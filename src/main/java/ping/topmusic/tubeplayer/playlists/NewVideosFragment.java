/*
 * Creates the video chart page through the single-argument withType.
 */
package ping.topmusic.tubeplayer.playlists;

import ping.topmusic.tubeplayer.fragment.VideoChartFragment;

public class NewVideosFragment extends VideoChartFragment {

    public static NewVideosFragment newInstance(int type) {
        return withType(new NewVideosFragment());
    }
}
