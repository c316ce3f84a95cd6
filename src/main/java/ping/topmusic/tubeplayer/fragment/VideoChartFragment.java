package ping.topmusic.tubeplayer.fragment;

import android.os.Bundle;

/**
 * A video chart drawer page. The drawer writes requestType just before it shows the page, and
 * that is the type the page loads.
 */
public class VideoChartFragment extends SimplePageFragment {

    public static int requestType = 13;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        libraryType2 = requestType;
    }
}
