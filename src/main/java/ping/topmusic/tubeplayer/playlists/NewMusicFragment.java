package ping.topmusic.tubeplayer.playlists;

import ping.topmusic.tubeplayer.fragment.VideoCategoryFragment;

public class NewMusicFragment extends VideoCategoryFragment {

    public static NewMusicFragment newInstance(int type) {
        return withType(new NewMusicFragment(), type, "0");
    }
}
