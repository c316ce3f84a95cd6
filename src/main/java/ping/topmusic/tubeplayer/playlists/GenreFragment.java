/*
 * Builds the page through withType with its type and the fixed value "0".
 */
package ping.topmusic.tubeplayer.playlists;

import ping.topmusic.tubeplayer.fragment.SimplePageFragment;

public class GenreFragment extends SimplePageFragment {

    public static GenreFragment newInstance(int type) {
        return withType(new GenreFragment(), type, "0");
    }
}
