package ping.topmusic.tubeplayer.playlists;

import ping.topmusic.tubeplayer.fragment.SimplePageFragment;

public class PopFragment extends SimplePageFragment {

    public static PopFragment newInstance(int type) {
        return withType(new PopFragment(), type, "0");
    }
}
