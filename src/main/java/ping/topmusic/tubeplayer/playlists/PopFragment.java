/*
 * Lists the followed albums on the parent album page, replacing the parent's loader and menu with
 * its own. loadAlbums reads and sorts the albums in the background, then hands the list to
 * showAlbums on the main thread. The menu's delete row removes the chosen album by id and sends
 * the following update. The receiver registered in onViewCreated answers any such broadcast with a
 * reload, and onDestroyView removes it.
 */
package ping.topmusic.tubeplayer.playlists;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import java.util.ArrayList;

import ping.topmusic.tubeplayer.R;
import ping.topmusic.tubeplayer.database.AppDatabase;
import ping.topmusic.tubeplayer.dialogs.PreferenceStore;
import ping.topmusic.tubeplayer.dialogs.ToastUtil;
import ping.topmusic.tubeplayer.model.OnlineAlbum;
import ping.topmusic.tubeplayer.receiver.PlaylistUpdateCallback;
import ping.topmusic.tubeplayer.receiver.PlaylistUpdateReceiver;
import ping.topmusic.tubeplayer.task.ActionCallbacks;
import ping.topmusic.tubeplayer.task.FetchTask;

/**
 * The followed albums (type 26): the albums the album menu stored as followed, in the album grid,
 * ordered by the saved album sort. A tap opens the album's songs; the more button's menu holds the
 * delete row, which unfollows. Any following broadcast reloads the grid.
 */
public class PopFragment extends AlbumFragment {

    /**
     * Exists only between onViewCreated and onDestroyView.
     */
    private PlaylistUpdateReceiver updateReceiver;

    public static PopFragment newInstance(int type) {
        return withType(new PopFragment(), type);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        updateReceiver = new PlaylistUpdateReceiver(new PlaylistUpdateCallback() {
            @Override
            public void onAction(String result) {
                loadAlbums();
            }
        });
        // Registered before super.onViewCreated, so the receiver is in place before the parent's
        // setup runs.
        activity.registerReceiver(updateReceiver, new IntentFilter("ping.topmusic.tubeplayer.ACTION_UPDATE_FOLLOWING_PING_TOPMUSIC"));
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Removed before the parent's teardown; unregistering needs the registration made in
        // onViewCreated.
        activity.unregisterReceiver(updateReceiver);
        super.onDestroyView();
    }

    @Override
    protected void loadAlbums() {
        new FetchTask(new ActionCallbacks() {
            private ArrayList<OnlineAlbum> loaded;

            @Override
            public void onStart() {
            }

            @Override
            public void onRun() {
                // The sort runs in onRun as well, so both the database read and the sort stay off
                // the main thread. The order comes from the saved favorite album sort.
                loaded = sortOnlineAlbums(AppDatabase.getInstance(activity).getFollowedAlbums(),
                        PreferenceStore.getInstance(activity).getFavoriteAlbumSort());
            }

            @Override
            public void onFinish() {
                // Runs on the main thread, after onRun has set loaded.
                showAlbums(loaded);
            }
        }).execute();
    }

    @Override
    protected void showAlbumMenu(View v) {
        // The menu comes from showArtistMenu with this page's type; only the click handling is
        // this page's own.
        showArtistMenu(v, type, new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.deleteMenu) {
                    // albumItem is read when the row is clicked, not when the menu opens; its
                    // album id picks the row to delete.
                    long result = AppDatabase.getInstance(activity).deleteFollowedAlbum(albumItem.getAlbumId());
                    ToastUtil.showToastIfRes(activity, result, R.string.ki6sqm1_px70slu8pbkruz2_za6i6xiighb2_2ly6,
                            R.string.uc6kzhzmy0xl9ewbpj6nyxiy7ojozy0l_z5b0xyvg);
                    // The grid is not edited here; the reload comes from the following broadcast
                    // reaching updateReceiver.
                    sendFollowingUpdate();
                }
                // Returns true for every item, so every click counts as handled, including the
                // rows that do nothing here.
                return true;
            }
        });
    }
}
