package ping.topmusic.tubeplayer.playlists;

import ping.topmusic.tubeplayer.fragment.VideoCategoryFragment;

public class RegionVideosFragment extends VideoCategoryFragment {

    public static RegionVideosFragment newInstance() {
        return new RegionVideosFragment();
    }
}
