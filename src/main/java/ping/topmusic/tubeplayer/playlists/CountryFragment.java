package ping.topmusic.tubeplayer.playlists;

import ping.topmusic.tubeplayer.fragment.SimplePageFragment;

public class CountryFragment extends SimplePageFragment {

    public static CountryFragment newInstance(int type) {
        return withType(new CountryFragment(), type, "0");
    }
}
