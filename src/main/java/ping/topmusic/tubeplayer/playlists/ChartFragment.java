package ping.topmusic.tubeplayer.playlists;

import ping.topmusic.tubeplayer.fragment.SimplePageFragment;

public class ChartFragment extends SimplePageFragment {

    public static ChartFragment newInstance(int type) {
        return withType(new ChartFragment(), type, "0");
    }
}
