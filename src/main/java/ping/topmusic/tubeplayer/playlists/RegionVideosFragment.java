/*
 * Takes no arguments: the type is always 33 and the value is always the empty string.
 */
package ping.topmusic.tubeplayer.playlists;

import ping.topmusic.tubeplayer.fragment.VideoCategoryFragment;

/**
 * The songs of the chosen region's store: the search page (type 33) with no keyword, kept per
 * region.
 */
public class RegionVideosFragment extends VideoCategoryFragment {

    public static RegionVideosFragment newInstance() {
        return withType(new RegionVideosFragment(), 33, "");
    }
}
