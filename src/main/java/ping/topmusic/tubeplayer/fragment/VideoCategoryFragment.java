/*
 * Copies the static requestType into listType in onCreate, so a page keeps the type it was created
 * with even if the drawer later changes requestType.
 */
package ping.topmusic.tubeplayer.fragment;

import android.os.Bundle;

/**
 * A video category drawer page. The drawer writes requestType just before it shows the page, and
 * that is the type the page loads.
 */
public class VideoCategoryFragment extends SimplePageFragment {

    public static int requestType = 16;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        listType = requestType;
    }
}
