package ping.topmusic.tubeplayer.playlists;

import ping.topmusic.tubeplayer.fragment.VideoCategoryFragment;

public class AlbumFragment extends VideoCategoryFragment {

    public static AlbumFragment newInstance(int type) {
        return withType(new AlbumFragment(), type, "0");
    }
}
