/*
 * Reuses LibraryFragment with type 2 and takes the value from requestType at creation time.
 */
package ping.topmusic.tubeplayer.fragment;

import android.os.Bundle;

import ping.topmusic.tubeplayer.library.LibraryActivity;

/**
 * A video chart drawer page: LibraryFragment's online video list of type 2. The drawer writes
 * requestType just before it shows the page: 13 lists the chart of music videos (value "1000"),
 * 11 the newest music videos (value "1001").
 */
public class VideoChartFragment extends LibraryActivity.LibraryFragment {

    public static int requestType = 13;

    protected static <T extends VideoChartFragment> T withType(T page) {
        Bundle args = new Bundle();
        args.putInt("typeLibSelected", 2);
        page.setArguments(args);
        return page;
    }

    @Override
    public void onCreate(Bundle icicle) {
        // Written before super.onCreate so the value is in place when LibraryFragment's onCreate
        // runs. Any requestType other than 13 gives "1001". getArguments returns null unless
        // arguments were set, so the page must be made through withType.
        getArguments().putString("valueLibSelected", requestType == 13 ? "1000" : "1001");
        super.onCreate(icicle);
    }
}
