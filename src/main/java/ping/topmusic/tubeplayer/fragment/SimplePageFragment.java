/*
 * A drawer page that adds only argument setup and a hidden options menu to
 * MusicDetailPage.MusicListFragment. withType stores the type and the value under the keys the
 * list fragment reads. It must run before the fragment is attached.
 */
package ping.topmusic.tubeplayer.fragment;

import android.os.Bundle;
import android.view.View;

import ping.topmusic.tubeplayer.pagemain.MusicDetailPage;

/**
 * A drawer page. It shows the list its type selects, loaded and shown by MusicDetailPage's list
 * fragment, which reads the type and value from the fragment arguments. A page made without
 * arguments shows the type the list fragment last had. The options menu, home included, belongs
 * to the drawer activity.
 */
public class SimplePageFragment extends MusicDetailPage.MusicListFragment {

    /**
     * Generic, so a subclass gets its own type back: passing a VideoCategoryFragment returns a
     * VideoCategoryFragment.
     */
    protected static <T extends SimplePageFragment> T withType(T page, int type, String value) {
        Bundle args = new Bundle();
        args.putInt("typeLibSelected", type);
        args.putString("valueLibSelected", value);
        page.setArguments(args);
        return page;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(false);
    }
}
