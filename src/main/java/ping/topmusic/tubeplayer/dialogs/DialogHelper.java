/*
 * Builds and shows the app's dialogs: alerts and confirms, a loading spinner, the play queue,
 * library lists, playlist create and rename forms, per-item action menus, info panels and app
 * lists. Each dialog kind lives in a static slot field. A show method first closes whatever sits
 * in its slot, then builds a new Dialog, inflates a layout, wires the views to the caller's
 * listeners or callback, stores the dialog in the slot and shows it; a matching dismiss method
 * closes and clears the slot. Several methods share one slot, so opening one dialog of a group
 * replaces another of that group. The menu methods pick visible rows from an int type code, and
 * later unconditional visibility calls override the type branches. All state is static and Android
 * dialogs must be created on a thread with a Looper, so calls belong on the UI thread.
 */
package ping.topmusic.tubeplayer.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

import ping.topmusic.tubeplayer.R;
import ping.topmusic.tubeplayer.model.Album;
import ping.topmusic.tubeplayer.model.Artist;
import ping.topmusic.tubeplayer.model.YoutubeArtist;
import ping.topmusic.tubeplayer.model.Channel;
import ping.topmusic.tubeplayer.model.ConfigEntry;
import ping.topmusic.tubeplayer.model.Country;
import ping.topmusic.tubeplayer.model.Playlist;
import ping.topmusic.tubeplayer.model.Song;
import ping.topmusic.tubeplayer.lib.drawer.DrawerAdapter;
import ping.topmusic.tubeplayer.lib.drawer.DrawerItem;
import ping.topmusic.tubeplayer.lib.moreapp.MoreApp;
import ping.topmusic.tubeplayer.lib.moreapp.MoreAppListAdapter;
import ping.topmusic.tubeplayer.listener.ConfirmListener;
import ping.topmusic.tubeplayer.listener.PlayerCallback;
import ping.topmusic.tubeplayer.listener.PlaylistActionListener;
import ping.topmusic.tubeplayer.listener.PlaylistEditCallback;
import ping.topmusic.tubeplayer.listener.RenameCallback;
import ping.topmusic.tubeplayer.listener.RetryCallback;
import ping.topmusic.tubeplayer.listener.SongActionListener;
import ping.topmusic.tubeplayer.listener.SongOptionsCallback;
import ping.topmusic.tubeplayer.listener.SubscribeMenuCallback;
import ping.topmusic.tubeplayer.pagemain.AppSettings;
import ping.topmusic.tubeplayer.ui.adapter.list.AlbumAdapter;
import ping.topmusic.tubeplayer.ui.adapter.list.AppEntryAdapter;
import ping.topmusic.tubeplayer.ui.adapter.list.ArtistAdapter;
import ping.topmusic.tubeplayer.ui.adapter.list.ChannelAdapter;
import ping.topmusic.tubeplayer.ui.adapter.list.PlaylistAdapter;
import ping.topmusic.tubeplayer.ui.adapter.list.PlaylistSelectAdapter;
import ping.topmusic.tubeplayer.ui.adapter.list.RegionAdapter;
import ping.topmusic.tubeplayer.ui.adapter.list.SongAdapter;
import ping.topmusic.tubeplayer.utilbase.DialogWindowUtils;
import ping.topmusic.tubeplayer.utilbase.ImageLoader;
import ping.topmusic.tubeplayer.utilbase.KeyboardUtils;
import ping.topmusic.tubeplayer.utilbase.ListViewUtils;
import ping.topmusic.tubeplayer.utilbase.MediaUtils;

/**
 * Holds no instance state; every member is static and callers use it as DialogHelper.showX(...) or
 * DialogHelper.dismissX().
 */
public final class DialogHelper {

    /**
     * Shared by every confirm method and by dismissConfirmDialog. While this dialog is showing, the
     * builder-based confirms return without doing anything, so a second request is dropped, not
     * queued. Only the checkbox showConfirmDialog replaces a showing alert.
     */
    private static Dialog alertDialog = null;
    private static Dialog loadingDialog = null;
    private static Dialog infoDialog = null;
    private static Dialog ratingDialog = null;
    private static Dialog shareDialog = null;
    private static Dialog helpDialog = null;
    /**
     * Slot written by showLoading and cleared by dismissLoading. It is public, so other code can
     * test isShowing on it directly.
     */
    public static Dialog progressDialog = null;
    public static Dialog optionDialog = null;

    /**
     * Slot for showQueue. dismissQueueDialog clears it only while the dialog is showing, but
     * showQueue overwrites it on every call anyway.
     */
    public static Dialog queueDialog = null;
    /**
     * One slot for showPlaylistList, showArtistList, showAlbumList, showChannelList and
     * showSearchResults, so opening any of these closes whichever of them is showing.
     */
    public static Dialog playlistDialog = null;
    /**
     * Shared by showCreatePlaylist and showRenameDialog, so opening one closes the other. Neither
     * save button closes the form; that is left to the cancel button, the back key or
     * dismissPlaylistEditDialog.
     */
    public static Dialog playlistEditDialog = null;
    /**
     * One slot for showItemActions, showPlayerMenu, showSongOptions, showSubscribeMenu and
     * showPlaylistOptions.
     */
    public static Dialog songMenuDialog = null;
    /**
     * Slot for showPlaylistDialog. Its add-new row opens showCreatePlaylist in playlistEditDialog,
     * a different slot, so the picker stays open while the form is shown.
     */
    public static Dialog playlistPickerDialog = null;
    /**
     * Shared by showSongInfo and showArtistInfo and closed by dismissSongInfo, so only one info
     * panel exists in the slot at a time.
     */
    public static Dialog songInfoDialog = null;
    /**
     * One slot for showRegionDialog, showHelp, showOtherApps and showMoreAppsList.
     */
    public static Dialog moreAppDialog = null;

    public static Dialog genericDialog = null;

    /**
     * Shows a one-button message. The dialog is not stored in alertDialog. It neither blocks the
     * confirm methods nor is closed by dismissConfirmDialog, and repeated calls stack. A null context
     * shows nothing.
     */
    public static void showMessage(Context context, String message) {
        if (context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.ss4svfigjcdrtdtadqwu2kx5os57ja7ua3vi2q5am));
            builder.setMessage(message);
            // The positive button has a null listener. An AlertDialog closes itself after any
            // button press, so no handler is needed to close it.
            builder.setPositiveButton(context.getString(R.string.xr5jn3a7pens9kt5zme88qwjg5xhsodk9612xunpt), null);

            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Resolves the string through context before showMessage's null check runs, so here the
     * context must be non-null.
     */
    public static void showMessageRes(Context context, int messageRes) {
        showMessage(context, context.getString(messageRes));
    }

    /**
     * Two-button confirm in the alertDialog slot. It returns without showing anything when context
     * is null or when another alert in the slot is still showing. The positive button runs
     * listener, and the dialog then closes itself as any AlertDialog does. isCancelable controls
     * whether the back key and an outside touch cancel it.
     */
    public static void showConfirmDialog(Context context, String title, String message, boolean isCancelable, DialogInterface.OnClickListener listener) {
        if (context != null && (alertDialog == null || !alertDialog.isShowing())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setCancelable(isCancelable);
            builder.setNegativeButton(context.getString(R.string.oj8bo0i5bro28asqvu7tvqmuw2fatim73mpysn6jb), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Closes the dialog through the static field. While this dialog is showing,
                    // the field still names it, because a builder-based call cannot replace an
                    // alert that is showing.
                    alertDialog.dismiss();
                }
            });
            builder.setPositiveButton(context.getString(R.string.cdexp6pn5z4djui5np09m6knzigl4nv9gqdk3vmfm), listener);

            alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Same as showConfirmDialog, except the cancel button exists only when isCancelable is true. A
     * non-cancelable call leaves the positive button as the only way out.
     */
    public static void showOptionalDialog(Context context, String title, String message, boolean isCancelable, DialogInterface.OnClickListener listener) {
        if (context != null && (alertDialog == null || !alertDialog.isShowing())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setCancelable(isCancelable);
            if (isCancelable) {
                builder.setNegativeButton(context.getString(R.string.l4ed5pt51uo25lh2kdv3ba2h4wb21c8i270m5abew), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });
            }
            builder.setPositiveButton(context.getString(R.string.owmndv5l8ir19iyc60b76_msyc2cqrwr2et103c_k), listener);

            alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Single-button variant with only the positive button, labelled with the same string as
     * showMessage. Unlike showMessage it is stored in alertDialog, so it blocks the other confirms
     * while it shows and dismissConfirmDialog can close it.
     */
    public static void showOptionDialog(Context context, String title, String message, boolean isCancelable, DialogInterface.OnClickListener listener) {
        if (context != null && (alertDialog == null || !alertDialog.isShowing())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setCancelable(isCancelable);
            builder.setPositiveButton(context.getString(R.string.xr5jn3a7pens9kt5zme88qwjg5xhsodk9612xunpt), listener);

            alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Three-button confirm. button1 is the positive button with listener1, button2 is the neutral
     * button with listener2, and a cancel-labelled negative button uses listener3. A null listener
     * for any button still lets that press close the dialog.
     */
    public static void showConfirmDialog(Context context, String title, String message, boolean isCancelable, String button1, String button2, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2, DialogInterface.OnClickListener listener3) {
        if (context != null && (alertDialog == null || !alertDialog.isShowing())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setCancelable(isCancelable);
            builder.setNegativeButton(context.getString(R.string.oj8bo0i5bro28asqvu7tvqmuw2fatim73mpysn6jb), listener3);
            builder.setPositiveButton(button1, listener1);
            builder.setNeutralButton(button2, listener2);

            alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Two-button prompt. The positive button always calls callback.onConfirm(false), while the
     * checkbox showConfirmDialog passes the real checkbox state. The negative button only closes
     * the dialog.
     */
    public static void showPromptDialog(Context context, String title, String message, final ConfirmListener callback) {
        if (context != null && (alertDialog == null || !alertDialog.isShowing())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setNegativeButton(context.getString(R.string.oj8bo0i5bro28asqvu7tvqmuw2fatim73mpysn6jb), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();
                }
            });
            builder.setPositiveButton(context.getString(R.string.qij14vywp3zpzt3egh_rd2x1nuv0xuo_vp0g9x4_e), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.onConfirm(false);
                }
            });

            alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Custom-layout confirm with a checkbox. It has no null-context or showing check like the
     * builder confirms. Instead it closes any showing alert through dismissConfirmDialog and
     * always builds a new Dialog. Cancel closes the dialog without calling back.
     */
    public static void showConfirmDialog(Context context, String title, String message, final ConfirmListener callback) {
        // dismissConfirmDialog does nothing when the old alert is no longer showing. The
        // assignment below replaces the field either way.
        if (alertDialog != null) {
            dismissConfirmDialog();
        }
        alertDialog = new Dialog(context);
        DialogWindowUtils.setupWindow(alertDialog, ViewGroup.LayoutParams.MATCH_PARENT, 255);
        alertDialog.setContentView(R.layout.u0rnfzna72cvzgytznakms_6_cqg3s72sab5slfkg);
        alertDialog.setTitle(title);
        TextView messageConfirmTxt = (TextView) alertDialog.findViewById(R.id.messageConfirmTxt);
        messageConfirmTxt.setText(message);
        final CheckBox deleteFileCheckBox = (CheckBox) alertDialog.findViewById(R.id.deleteFileCheckBox);
        Button confirmDeleteBtn = (Button) alertDialog.findViewById(R.id.confirmDeleteBtn);
        Button cancelDeleteBtn = (Button) alertDialog.findViewById(R.id.cancelDeleteBtn);
        cancelDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // Confirm is also a plain view button and does not close the dialog. Closing it, for
        // example with dismissConfirmDialog, is left to the callback side.
        confirmDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the checkbox at click time. For example, ticking it and then pressing
                // confirm calls onConfirm(true), and pressing confirm again after unticking calls
                // onConfirm(false).
                callback.onConfirm(deleteFileCheckBox.isChecked());
            }
        });

        alertDialog.show();
    }

    /**
     * Same shape as showPromptDialog, but onConfirm takes no argument. Each press of the positive
     * button calls it once.
     */
    public static void showRetryDialog(Context context, String title, String message, final RetryCallback callback) {
        if (context != null && (alertDialog == null || !alertDialog.isShowing())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setNegativeButton(context.getString(R.string.oj8bo0i5bro28asqvu7tvqmuw2fatim73mpysn6jb), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();
                }
            });
            builder.setPositiveButton(context.getString(R.string.qij14vywp3zpzt3egh_rd2x1nuv0xuo_vp0g9x4_e), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The negative button only closes the dialog, so the user can back out without
                    // any callback.
                    callback.onConfirm();
                }
            });

            alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Closes and clears the alert slot only while the alert is showing. An alert closed by its own
     * buttons stays in the field, which lets showNoLink still reach its context. Any exception
     * from dismiss is swallowed and leaves the field set.
     */
    public static void dismissConfirmDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            try {
                alertDialog.dismiss();
                alertDialog = null;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Has no isShowing check, unlike most dismiss methods. It cancels whatever is stored and
     * clears the field, so a spinner already closed by the back key is cleared here too. If cancel
     * throws, the field keeps its value.
     */
    public static void dismissLoading() {
        if (progressDialog != null) {
            try {
                progressDialog.cancel();
                progressDialog = null;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Replaces the spinner: a showing one is cancelled first, then a new untitled dialog with the
     * spinner layout is built. With a null context, a showing spinner has already been cleared,
     * while a non-showing old one stays in the field.
     */
    public static void showLoading(Context context) {
        if (progressDialog != null && progressDialog.isShowing()) {
            dismissLoading();
        }
        if (context != null) {
            progressDialog = new Dialog(context);
            // requestWindowFeature must run before setContentView, or the platform throws when the
            // feature is requested after content is added.
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.q_632fqw_669_w5_2ixdw34pcqn1hmu5thvgo8dec);
            DialogWindowUtils.setupWindow(progressDialog, ViewGroup.LayoutParams.MATCH_PARENT, 0);
            // Cancelable, so the back key can close it. progressDialog still holds the closed
            // dialog until dismissLoading or the next showLoading replaces it.
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }

    /**
     * Shows the play queue in a list. playingPos goes to the adapter and also scrolls the list to
     * that row; for example, playingPos 12 opens the list at the thirteenth song. Row taps go to
     * itemClickListener, and removeListener is handed to each row through the adapter.
     */
    public static void showQueue(final Context context, ArrayList<Song> listSong, boolean isRepeat, int playingPos, AdapterView.OnItemClickListener itemClickListener, View.OnClickListener removeListener) {
        // Closes the previous queue only if it is still showing. The field is overwritten below in
        // every case.
        if (queueDialog != null) {
            dismissQueueDialog();
        }
        queueDialog = new Dialog(context);
        // As in showLoading, the title feature must be dropped before setContentView.
        queueDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DialogWindowUtils.setupWindow(queueDialog, ViewGroup.LayoutParams.MATCH_PARENT, 255);
        queueDialog.setContentView(R.layout.t_dy6xyar4wk7co8t_afz52ncxgpfo00qscvhm4b3);

        ListView songOnlineVideoListView = (ListView) queueDialog.findViewById(R.id.songOnlineVideoListView);
        SongAdapter adapter = new SongAdapter(context, listSong, null, removeListener, isRepeat, playingPos);
        songOnlineVideoListView.setAdapter(adapter);
        songOnlineVideoListView.setOnItemClickListener(itemClickListener);
        songOnlineVideoListView.setSelection(playingPos);
        songOnlineVideoListView.setFastScrollEnabled(true);
        queueDialog.show();
    }

    /**
     * Fills only the third list, with the playlists of type 5. youtubeItemClick handles row taps,
     * the two remove listeners go to each row through PlaylistAdapter, and the add row calls
     * addPlaylistListener. Shares the library slot with the artist, album, channel and search
     * lists.
     */
    public static void showPlaylistList(Context context, ArrayList<Playlist> playlists, AdapterView.OnItemClickListener musicItemClick, AdapterView.OnItemClickListener youtubeItemClick, View.OnClickListener onlineClick, final View.OnClickListener youtubeLeftRemoveListener, View.OnClickListener videoClick, final View.OnClickListener youtubeRightRemoveListener, View.OnClickListener addPlaylistListener, boolean isRepeat) {
        if (playlistDialog != null) {
            dismissLibraryDialog();
        }
        playlistDialog = new Dialog(context, R.style.customDialogTitle);
        DialogWindowUtils.setupWindow(playlistDialog, ViewGroup.LayoutParams.MATCH_PARENT, 255);
        playlistDialog.setContentView(R.layout.sv3c9mvbaum64ixuytnz0kdv43xem5orq9xwkopxd);
        playlistDialog.setTitle(R.string.vkx4tr0qf4i_9jwpeo29553pqnjzsry4iux1lxp6t);
        LinearLayout addNewPlaylistLayout = (LinearLayout) playlistDialog.findViewById(R.id.addNewPlaylistLayout);
        addNewPlaylistLayout.setOnClickListener(addPlaylistListener);

        TextView headerMusicTextView = (TextView) playlistDialog.findViewById(R.id.headerMusicTextView);
        TextView headerOnlineTextView = (TextView) playlistDialog.findViewById(R.id.headerOnlineTextView);
        TextView headerVideoTextView = (TextView) playlistDialog.findViewById(R.id.headerVideoTextView);
        ListView songMusicListView = (ListView) playlistDialog.findViewById(R.id.songListView);
        ListView songOnlineListView = (ListView) playlistDialog.findViewById(R.id.songOnlineListView);
        ListView songYoutubeListView = (ListView) playlistDialog.findViewById(R.id.songYoutubeListView);
        // Hides the first two lists and all three headers, so the filtered list is the only list
        // visible below the add row.
        songMusicListView.setVisibility(View.GONE);
        songOnlineListView.setVisibility(View.GONE);
        headerMusicTextView.setVisibility(View.GONE);
        headerOnlineTextView.setVisibility(View.GONE);
        headerVideoTextView.setVisibility(View.GONE);

        // only playlists of type 5 are listed
        ArrayList<Playlist> youtubePlaylists = new ArrayList<Playlist>();
        for (Playlist playlist : playlists) {
            if (playlist.getType() == 5) {
                youtubePlaylists.add(playlist);
            }
        }

        PlaylistAdapter songYoutubeAdapter = new PlaylistAdapter(context, youtubePlaylists, null, youtubeLeftRemoveListener, youtubeRightRemoveListener, isRepeat, 5);
        songYoutubeListView.setAdapter(songYoutubeAdapter);
        songYoutubeListView.setOnItemClickListener(youtubeItemClick);
        // Runs after setAdapter, so it acts on the adapter that holds the filtered rows.
        ListViewUtils.adjustHeight(songYoutubeListView);

        playlistDialog.show();
    }

    /**
     * Artist list in the shared library slot, so it replaces a showing playlist, album, channel or
     * search list. Row taps go to musicItemClick, and leftClickListener and rightClickListener are
     * handed to each row through the adapter.
     */
    public static void showArtistList(Context context, ArrayList<Artist> artists, AdapterView.OnItemClickListener musicItemClick, View.OnClickListener leftClickListener, View.OnClickListener rightClickListener, boolean isRepeat) {
        if (playlistDialog != null) {
            dismissLibraryDialog();
        }
        playlistDialog = new Dialog(context);
        DialogWindowUtils.setupWindow(playlistDialog, ViewGroup.LayoutParams.MATCH_PARENT, 255);
        playlistDialog.setContentView(R.layout.oq52w5pfrq6sm1v5t64a6mskr_qo9gs359asv0sk5);
        playlistDialog.setTitle(R.string.vtk36eooex3l81gb8abt8zjlygc8_oax1fz5_6802);

        ListView songMusicListView = (ListView) playlistDialog.findViewById(R.id.songListView);
        ArtistAdapter songMusicAdapter = new ArtistAdapter(context, artists, null, leftClickListener, rightClickListener, isRepeat);
        songMusicListView.setAdapter(songMusicAdapter);
        songMusicListView.setOnItemClickListener(musicItemClick);
        songMusicListView.setFastScrollEnabled(true);

        playlistDialog.show();
    }

    /**
     * Same flow as showArtistList, with AlbumAdapter and the album title. It reuses the same list
     * layout, so the view ids match.
     */
    public static void showAlbumList(Context context, ArrayList<Album> albums, AdapterView.OnItemClickListener musicItemClick, View.OnClickListener leftClickListener, View.OnClickListener rightClickListener, boolean isRepeat) {
        if (playlistDialog != null) {
            dismissLibraryDialog();
        }
        playlistDialog = new Dialog(context);
        DialogWindowUtils.setupWindow(playlistDialog, ViewGroup.LayoutParams.MATCH_PARENT, 255);
        playlistDialog.setContentView(R.layout.oq52w5pfrq6sm1v5t64a6mskr_qo9gs359asv0sk5);
        playlistDialog.setTitle(R.string.rd6hvewb086obxnt4jccmlf0rnamylntasppkigbp);

        ListView songMusicListView = (ListView) playlistDialog.findViewById(R.id.songListView);
        AlbumAdapter songMusicAdapter = new AlbumAdapter(context, albums, null, leftClickListener, rightClickListener, isRepeat);
        songMusicListView.setAdapter(songMusicAdapter);
        songMusicListView.setOnItemClickListener(musicItemClick);
        songMusicListView.setFastScrollEnabled(true);

        playlistDialog.show();
    }

    /**
     * Same flow as showArtistList, with ChannelAdapter and the channel title, in the same layout
     * and slot.
     */
    public static void showChannelList(Context context, ArrayList<Channel> channels, AdapterView.OnItemClickListener musicItemClick, View.OnClickListener leftClickListener, View.OnClickListener rightClickListener, boolean isRepeat) {
        if (playlistDialog != null) {
            dismissLibraryDialog();
        }
        playlistDialog = new Dialog(context);
        DialogWindowUtils.setupWindow(playlistDialog, ViewGroup.LayoutParams.MATCH_PARENT, 255);
        playlistDialog.setContentView(R.layout.oq52w5pfrq6sm1v5t64a6mskr_qo9gs359asv0sk5);
        playlistDialog.setTitle(R.string.awi804m6nmlmrfhs4xexvpeq3jxf9s_8ed79jqn4s);

        ListView songMusicListView = (ListView) playlistDialog.findViewById(R.id.songListView);
        ChannelAdapter songMusicAdapter = new ChannelAdapter(context, channels, null, leftClickListener, rightClickListener, isRepeat);
        songMusicListView.setAdapter(songMusicAdapter);
        songMusicListView.setOnItemClickListener(musicItemClick);
        songMusicListView.setFastScrollEnabled(true);

        playlistDialog.show();
    }

    /**
     * Song results in the library slot. An empty list shows the no-songs text and leaves the list
     * with no adapter and no click listener. This method skips the DialogWindowUtils setup the
     * other library lists use.
     */
    public static void showSearchResults(Context context, ArrayList<Song> listMusicSong, AdapterView.OnItemClickListener musicItemClick, View.OnClickListener removeMusicListener, View.OnClickListener addAllMusicListener, boolean isRepeat) {
        if (playlistDialog != null) {
            dismissLibraryDialog();
        }
        playlistDialog = new Dialog(context);
        playlistDialog.setContentView(R.layout.oq52w5pfrq6sm1v5t64a6mskr_qo9gs359asv0sk5);
        playlistDialog.setTitle(R.string.ibmdb__4a1mj0w9lavft9hcp12jhm5vjl_qzn2avy);

        TextView noSongText = (TextView) playlistDialog.findViewById(R.id.noSongTxt);
        if (listMusicSong.size() == 0) {
            noSongText.setVisibility(View.VISIBLE);
        } else {
            noSongText.setVisibility(View.GONE);
            ListView songMusicListView = (ListView) playlistDialog.findViewById(R.id.songListView);
            SongAdapter songMusicAdapter = new SongAdapter(context, listMusicSong, null, removeMusicListener, 0, false);
            songMusicListView.setAdapter(songMusicAdapter);
            songMusicListView.setOnItemClickListener(musicItemClick);
            songMusicListView.setFastScrollEnabled(true);
        }
        playlistDialog.show();
    }

    /**
     * Form for a new playlist, with a name field and three type radios. editType 0, 1 or 2
     * preselects the music, online or video radio; any other value leaves the layout's own check.
     * Save maps the checked radio back to 0, 1 or 2 and calls callback.onSave only for a name of 1
     * to 60 chars, otherwise a toast explains. The form stays open after onSave.
     */
    public static void showCreatePlaylist(Context context, final PlaylistEditCallback callback, final int editType) {
        if (playlistEditDialog != null) {
            dismissPlaylistEditDialog();
        }
        playlistEditDialog = new Dialog(context);
        DialogWindowUtils.setupWindow(playlistEditDialog, ViewGroup.LayoutParams.MATCH_PARENT, 255);
        playlistEditDialog.setContentView(R.layout.cclcpnr7z8wkdlktqbhl8a6tjlpsiyxwcptrz8cah);
        playlistEditDialog.setTitle(R.string.ps3nb5g39uo6mw1653bq3z9u3agxngqswufw18mo4);

        final EditText namePlaylistTxt = (EditText) playlistEditDialog.findViewById(R.id.namePlaylistTxt);
        // When the name field gains focus, the dialog window switches to keeping the soft keyboard
        // visible. Without this, a dialog window does not raise the keyboard by itself.
        namePlaylistTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    playlistEditDialog.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        Button savePlaylistBtn = (Button) playlistEditDialog.findViewById(R.id.savePlaylistBtn);
        Button cancelPlaylistBtn = (Button) playlistEditDialog.findViewById(R.id.cancelPlaylistBtn);
        final RadioButton musicRadio = (RadioButton) playlistEditDialog.findViewById(R.id.musicRadio);
        final RadioButton musicOnlineRadio = (RadioButton) playlistEditDialog.findViewById(R.id.musicOnlineRadio);
        final RadioButton videoRadio = (RadioButton) playlistEditDialog.findViewById(R.id.videoRadio);
        if (editType == 0) {
            musicRadio.setChecked(true);
        } else if (editType == 1) {
            musicOnlineRadio.setChecked(true);
        } else if (editType == 2) {
            videoRadio.setChecked(true);
        }
        cancelPlaylistBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playlistEditDialog.dismiss();
            }
        });
        savePlaylistBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Online is tested before video, and with neither checked the type stays 0.
                // Example: the video radio checked and the name "Rock" calls onSave("Rock", 2).
                int type = 0;
                if (musicOnlineRadio.isChecked()) {
                    type = 1;
                } else if (videoRadio.isChecked()) {
                    type = 2;
                }
                String namePlaylist = namePlaylistTxt.getText().toString();
                // length counts UTF-16 chars and no trimming is done. So 60 letters pass, 61 show
                // the too-long toast, an empty field shows the empty-name toast, and a single
                // space passes as a name.
                if (namePlaylist.length() <= 60 && namePlaylist.length() > 0) {
                    callback.onSave(namePlaylist, type);
                } else if (namePlaylist.length() > 60) {
                    ToastUtil.showCustomToastRes(context, R.string.uepvm016oj3glsaajujg1cxigmr6dj7el3yvcdv0m);
                } else if (namePlaylist.length() == 0) {
                    ToastUtil.showCustomToastRes(context, R.string.o9vkk6fe1s_uw30o7h4dtec2iyg1y3ezgfn74uamq);
                }
            }
        });

        playlistEditDialog.show();
        // Runs after show, so the field is already in a visible window when the keyboard is
        // requested.
        KeyboardUtils.showKeyboard(context, namePlaylistTxt);
    }

    /**
     * Closes and clears the library slot only while it is showing. A list closed by the back key
     * or an outside touch stays in the field until the next library show method overwrites it.
     */
    public static void dismissLibraryDialog() {
        if (playlistDialog != null && playlistDialog.isShowing()) {
            playlistDialog.dismiss();
            playlistDialog = null;
        }
    }

    /**
     * Closes and clears the create or rename form while it is showing. Since neither save button
     * closes the form, this is the way to close it after a save.
     */
    public static void dismissPlaylistEditDialog() {
        if (playlistEditDialog != null && playlistEditDialog.isShowing()) {
            playlistEditDialog.dismiss();
            playlistEditDialog = null;
        }
    }

    /**
     * Prefills the current name and applies the same 1 to 60 char check as showCreatePlaylist. The
     * dialog also stays open after onRename.
     */
    public static void showRenameDialog(Context context, String namePlaylist, final RenameCallback callback) {
        if (playlistEditDialog != null) {
            dismissPlaylistEditDialog();
        }
        playlistEditDialog = new Dialog(context);
        DialogWindowUtils.setupWindow(playlistEditDialog, ViewGroup.LayoutParams.MATCH_PARENT, 255);
        playlistEditDialog.setContentView(R.layout.pihrqz7sb_q5uxzxqngk4jr3lov02wdb9hy3k5wzn);
        playlistEditDialog.setTitle(R.string.jnmzgnyq2og2ij0v7wfizzo179dhi_e1gw5x2mitp);

        final EditText namePlaylistTxt = (EditText) playlistEditDialog.findViewById(R.id.namePlaylistTxt);
        Button savePlaylistBtn = (Button) playlistEditDialog.findViewById(R.id.savePlaylistBtn);
        Button cancelPlaylistBtn = (Button) playlistEditDialog.findViewById(R.id.cancelPlaylistBtn);
        // The current name is set before show, so the form opens with the old name in the field,
        // ready to edit.
        namePlaylistTxt.setText(namePlaylist);
        namePlaylistTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    playlistEditDialog.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        cancelPlaylistBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playlistEditDialog.dismiss();
            }
        });
        savePlaylistBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: "Mix" edited to "Mix 2" calls onRename("Mix 2"). Clearing the field
                // shows the empty-name toast, and more than 60 chars shows the too-long toast.
                String namePlaylist = namePlaylistTxt.getText().toString();
                if (namePlaylist.length() <= 60 && namePlaylist.length() > 0) {
                    callback.onRename(namePlaylist);
                } else if (namePlaylist.length() > 60) {
                    ToastUtil.showCustomToastRes(context, R.string.uepvm016oj3glsaajujg1cxigmr6dj7el3yvcdv0m);
                } else if (namePlaylist.length() == 0) {
                    ToastUtil.showCustomToastRes(context, R.string.o9vkk6fe1s_uw30o7h4dtec2iyg1y3ezgfn74uamq);
                }
            }
        });

        playlistEditDialog.show();
        KeyboardUtils.showKeyboard(context, namePlaylistTxt);
    }

    /**
     * Item action menu in songMenuDialog, where each row calls one listener method. Type 0 shows
     * more-songs and hides the properties, video, reset-score and album rows. Types 2 and 6 show
     * rename and swap the add and delete labels, and 2 also shows video. Any other type keeps the
     * default add label and hides rename, more-songs, favorite and video. Rows a branch does not
     * touch keep the layout's visibility.
     */
    public static void showItemActions(Context context, String songTitle, int type, final SongActionListener listener) {
        if (songMenuDialog != null) {
            dismissSongMenu();
        }
        songMenuDialog = new Dialog(context, R.style.customDialogTitle);
        DialogWindowUtils.setupWindow(songMenuDialog, ViewGroup.LayoutParams.MATCH_PARENT, 255);
        songMenuDialog.setContentView(R.layout.ln2xqcv_e0a1y4epqkdlwfw1i91nfpdkvwswsgqyf);
        songMenuDialog.setTitle(songTitle);

        TextView addToPlaylistTxt = (TextView) songMenuDialog.findViewById(R.id.addToPlaylistTxt);
        TextView playAudioTxt = (TextView) songMenuDialog.findViewById(R.id.playAudioTxt);
        TextView deleteTxt = (TextView) songMenuDialog.findViewById(R.id.deleteTxt);
        LinearLayout addToPlaylistLayout = (LinearLayout) songMenuDialog.findViewById(R.id.addToPlaylistLayout);
        LinearLayout favoriteLayout = (LinearLayout) songMenuDialog.findViewById(R.id.favoriteLayout);
        LinearLayout renamePlaylistLayout = (LinearLayout) songMenuDialog.findViewById(R.id.renamePlaylistLayout);
        LinearLayout playVideoLayout = (LinearLayout) songMenuDialog.findViewById(R.id.playVideoLayout);
        LinearLayout playAudioLayout = (LinearLayout) songMenuDialog.findViewById(R.id.playAudioLayout);
        LinearLayout deleteLayout = (LinearLayout) songMenuDialog.findViewById(R.id.deleteLayout);
        LinearLayout propetiesLayout = (LinearLayout) songMenuDialog.findViewById(R.id.propetiesLayout);
        LinearLayout resetScoreFovorLayout = (LinearLayout) songMenuDialog.findViewById(R.id.resetScoreFovorLayout);
        LinearLayout moreSongLayout = (LinearLayout) songMenuDialog.findViewById(R.id.moreSongLayout);
        LinearLayout viewAlbumRelateLayout = (LinearLayout) songMenuDialog.findViewById(R.id.viewAlbumRelateLayout);
        LinearLayout viewArtistRelateLayout = (LinearLayout) songMenuDialog.findViewById(R.id.viewArtistRelateLayout);
        // None of these row handlers closes the menu. Closing is left to dismissSongMenu, the back
        // key or an outside touch.
        addToPlaylistLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAddToPlaylist();
            }
        });
        favoriteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFavorite();
            }
        });
        renamePlaylistLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRename();
            }
        });
        playVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPlayVideo();
            }
        });
        playAudioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPlayAudio();
            }
        });
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDelete();
            }
        });
        resetScoreFovorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onResetScore();
            }
        });
        propetiesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onProperties();
            }
        });
        moreSongLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMoreSongs();
            }
        });
        viewAlbumRelateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onViewAlbum();
            }
        });
        viewArtistRelateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onViewArtist();
            }
        });

        switch (type) {
            case 0: {
                propetiesLayout.setVisibility(View.GONE);
                playAudioLayout.setVisibility(View.GONE);
                resetScoreFovorLayout.setVisibility(View.GONE);
                playVideoLayout.setVisibility(View.GONE);
                moreSongLayout.setVisibility(View.VISIBLE);
                viewAlbumRelateLayout.setVisibility(View.GONE);
                break;
            }
            case 2: {
                renamePlaylistLayout.setVisibility(View.VISIBLE);
                addToPlaylistTxt.setText(context.getString(R.string.ewexyyfte9it3ix3m04axhcj_9xs10u2hf_y9cqio));
                moreSongLayout.setVisibility(View.GONE);
                favoriteLayout.setVisibility(View.GONE);
                playVideoLayout.setVisibility(View.VISIBLE);
                playAudioLayout.setVisibility(View.VISIBLE);
                deleteTxt.setText(context.getString(R.string.ge02vqett172kocu1gj53xd77rl48s2mae6bz0ihi));
                break;
            }
            case 6: {
                renamePlaylistLayout.setVisibility(View.VISIBLE);
                addToPlaylistTxt.setText(context.getString(R.string.ewexyyfte9it3ix3m04axhcj_9xs10u2hf_y9cqio));
                playAudioLayout.setVisibility(View.VISIBLE);
                playVideoLayout.setVisibility(View.GONE);
                moreSongLayout.setVisibility(View.GONE);
                favoriteLayout.setVisibility(View.GONE);
                deleteTxt.setText(context.getString(R.string.ge02vqett172kocu1gj53xd77rl48s2mae6bz0ihi));
                break;
            }
            default: {
                addToPlaylistTxt.setText(context.getString(R.string.eoa54q1taeu1zklrgefl1x14bxkju5shxppag_nr4));
                renamePlaylistLayout.setVisibility(View.GONE);
                moreSongLayout.setVisibility(View.GONE);
                favoriteLayout.setVisibility(View.GONE);
                playVideoLayout.setVisibility(View.GONE);
            }
        }
        // Applied after the switch, so the play-audio row ends hidden for every type, including 2
        // and 6, which set it visible.
        playAudioLayout.setVisibility(View.GONE);

        songMenuDialog.show();
    }

    /**
     * Player menu in songMenuDialog. Type 0 hides favorite and sets one delete label, 1 shows
     * favorite with another delete label, 2 swaps the add label and shows rename, 3 and 4 hide
     * delete, 5 swaps the add label and 6 hides mark-review. Other type values leave the layout
     * defaults.
     */
    public static void showPlayerMenu(Context context, String songTitle, int type, final PlayerCallback listener) {
        if (songMenuDialog != null) {
            dismissSongMenu();
        }
        songMenuDialog = new Dialog(context, R.style.customDialogTitle);
        DialogWindowUtils.setupWindow(songMenuDialog, ViewGroup.LayoutParams.MATCH_PARENT, 255);
        songMenuDialog.setContentView(R.layout.gznfsmfpq5u7i2z960m950od0ww2lg8c9c0se22y1);
        songMenuDialog.setTitle(songTitle);

        TextView addToPlaylistTxt = (TextView) songMenuDialog.findViewById(R.id.addToPlaylistTxt);
        TextView deleteTxt = (TextView) songMenuDialog.findViewById(R.id.deleteTxt);
        LinearLayout addToPlaylistLayout = (LinearLayout) songMenuDialog.findViewById(R.id.addToPlaylistLayout);
        LinearLayout renamePlaylistLayout = (LinearLayout) songMenuDialog.findViewById(R.id.renamePlaylistLayout);
        LinearLayout favoriteLayout = (LinearLayout) songMenuDialog.findViewById(R.id.favoriteLayout);
        LinearLayout markReviewLayout = (LinearLayout) songMenuDialog.findViewById(R.id.markReviewLayout);
        LinearLayout deleteLayout = (LinearLayout) songMenuDialog.findViewById(R.id.deleteLayout);
        LinearLayout propetiesLayout = (LinearLayout) songMenuDialog.findViewById(R.id.propetiesLayout);
        LinearLayout shareLayout = (LinearLayout) songMenuDialog.findViewById(R.id.shareLayout);
        LinearLayout followingLayout = (LinearLayout) songMenuDialog.findViewById(R.id.followingLayout);
        addToPlaylistLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAddToPlaylist();
            }
        });
        favoriteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFavorite();
            }
        });
        markReviewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMarkReview();
            }
        });
        followingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFollowing();
            }
        });
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDelete();
            }
        });
        propetiesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onProperties();
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShare();
            }
        });

        switch (type) {
            case 0: {
                favoriteLayout.setVisibility(View.GONE);
                followingLayout.setVisibility(View.GONE);
                deleteTxt.setText(context.getString(R.string.sucaeggaupvmtzzqs_6yfvdbyvgkuxix4vlfgmitl));
                break;
            }
            case 1: {
                favoriteLayout.setVisibility(View.VISIBLE);
                deleteTxt.setText(context.getString(R.string.s1kw31b9vj0x09v2lre0pvaghxch7m27z4686__zm));
                break;
            }
            case 2: {
                addToPlaylistTxt.setText(context.getString(R.string.ewexyyfte9it3ix3m04axhcj_9xs10u2hf_y9cqio));
                renamePlaylistLayout.setVisibility(View.VISIBLE);
                break;
            }
            case 3: {
                deleteLayout.setVisibility(View.GONE);
                break;
            }
            case 4: {
                deleteLayout.setVisibility(View.GONE);
                break;
            }
            case 5: {
                addToPlaylistTxt.setText(context.getString(R.string.ewexyyfte9it3ix3m04axhcj_9xs10u2hf_y9cqio));
                break;
            }
            case 6: {
                markReviewLayout.setVisibility(View.GONE);
                break;
            }
        }

        // Runs after the switch, so the following and mark-review rows end hidden for every type
        // and their listeners cannot be reached from the menu.
        followingLayout.setVisibility(View.GONE);
        markReviewLayout.setVisibility(View.GONE);

        songMenuDialog.show();
    }

    /**
     * Song menu in songMenuDialog, titled with the song title. The type switch sets the delete
     * label and visibility, and type 6 hides many rows. The song order, equalizerEnabled and
     * debugLogging checks then adjust rows, and a final block hides most rows for every type.
     */
    public static void showSongOptions(Context context, Song song, int type, final SongOptionsCallback callback) {
        if (songMenuDialog != null) {
            dismissSongMenu();
        }
        songMenuDialog = new Dialog(context, R.style.customDialogTitle);
        DialogWindowUtils.setupWindow(songMenuDialog, ViewGroup.LayoutParams.MATCH_PARENT, 255);
        songMenuDialog.setContentView(R.layout.k2sbnor_jars19_x1zdvqspibmg9hssbhrina1kw3);
        songMenuDialog.setTitle(song.getSongTitle());

        TextView addToPlaylistTxt = (TextView) songMenuDialog.findViewById(R.id.addToPlaylistTxt);
        TextView cachedTxt = (TextView) songMenuDialog.findViewById(R.id.cachedTxt);
        TextView deleteTxt = (TextView) songMenuDialog.findViewById(R.id.deleteTxt);
        LinearLayout addToPlaylistLayout = (LinearLayout) songMenuDialog.findViewById(R.id.addToPlaylistLayout);
        LinearLayout renamePlaylistLayout = (LinearLayout) songMenuDialog.findViewById(R.id.renamePlaylistLayout);
        LinearLayout favoriteLayout = (LinearLayout) songMenuDialog.findViewById(R.id.favoriteLayout);
        LinearLayout followingLayout = (LinearLayout) songMenuDialog.findViewById(R.id.followingLayout);
        LinearLayout addToPlayNextLayout = (LinearLayout) songMenuDialog.findViewById(R.id.addToPlayNextLayout);
        LinearLayout addToQueueLayout = (LinearLayout) songMenuDialog.findViewById(R.id.addToQueueLayout);
        LinearLayout viewAlbumRelateLayout = (LinearLayout) songMenuDialog.findViewById(R.id.viewAlbumRelateLayout);
        LinearLayout viewArtistRelateLayout = (LinearLayout) songMenuDialog.findViewById(R.id.viewArtistRelateLayout);
        LinearLayout viewLyricsLayout = (LinearLayout) songMenuDialog.findViewById(R.id.viewLyricsLayout);
        LinearLayout deleteLayout = (LinearLayout) songMenuDialog.findViewById(R.id.deleteLayout);
        LinearLayout shareLayout = (LinearLayout) songMenuDialog.findViewById(R.id.shareLayout);
        LinearLayout cachedLayout = (LinearLayout) songMenuDialog.findViewById(R.id.cachedLayout);
        LinearLayout moreSongLayout = (LinearLayout) songMenuDialog.findViewById(R.id.moreSongLayout);
        LinearLayout playVideoLayout = (LinearLayout) songMenuDialog.findViewById(R.id.playVideoLayout);
        LinearLayout downloadOnITunesLayout = (LinearLayout) songMenuDialog.findViewById(R.id.downloadOnITunesLayout);
        addToPlaylistLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onAddToPlaylist();
            }
        });
        favoriteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onFavorite();
            }
        });
        followingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onFollowing();
            }
        });
        viewAlbumRelateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onViewAlbum();
            }
        });
        viewArtistRelateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onViewArtist();
            }
        });
        viewLyricsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onViewLyrics();
            }
        });
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onDelete();
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onShare();
            }
        });
        addToPlayNextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onAddToPlayNext();
            }
        });
        addToQueueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onAddToQueue();
            }
        });
        cachedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCached();
            }
        });
        moreSongLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onMoreSongs();
            }
        });
        playVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onPlayVideo();
            }
        });
        downloadOnITunesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onDownloadOnITunes();
            }
        });

        // Type 0 hides favorite and 3 hides delete. Types 0, 1 and 2 show delete, each with its
        // own label, and 2 also swaps the add label. Types not listed skip the switch.
        switch (type) {
            case 0: {
                favoriteLayout.setVisibility(View.GONE);
                deleteTxt.setText(context.getString(R.string.sucaeggaupvmtzzqs_6yfvdbyvgkuxix4vlfgmitl));
                deleteLayout.setVisibility(View.VISIBLE);
                break;
            }
            case 1: {
                deleteTxt.setText(context.getString(R.string.qy64tz0jp9pcc06mgj_t0tf3xzw73vuxq_ucq6aml));
                deleteLayout.setVisibility(View.VISIBLE);
                break;
            }
            case 2: {
                addToPlaylistTxt.setText(context.getString(R.string.ewexyyfte9it3ix3m04axhcj_9xs10u2hf_y9cqio));
                deleteTxt.setText(context.getString(R.string.bekgu8amewccj1wzaf_vj9cggi7hq3s_b9g9n58vj));
                deleteLayout.setVisibility(View.VISIBLE);
                break;
            }
            case 3: {
                deleteLayout.setVisibility(View.GONE);
                break;
            }
            case 6: {
                followingLayout.setVisibility(View.GONE);
                viewAlbumRelateLayout.setVisibility(View.GONE);
                viewArtistRelateLayout.setVisibility(View.GONE);
                viewLyricsLayout.setVisibility(View.GONE);
                addToPlayNextLayout.setVisibility(View.GONE);
                addToQueueLayout.setVisibility(View.GONE);
                playVideoLayout.setVisibility(View.GONE);
                downloadOnITunesLayout.setVisibility(View.GONE);
                break;
            }
        }

        // With equalizerEnabled the cached row gets an alternate label, though the final block
        // below hides that row.
        if (AppSettings.equalizerEnabled) {
            cachedTxt.setText(context.getString(R.string.q7p001_30hrpfj0duvined2p82f4l3vubnd3uiq9h));
        }

        // An order of 100 hides the album, cached and share rows; any other order shows album
        // unless the type is 6. The block below overrides all of these rows.
        if (song.getOrder() == 100) {
            viewAlbumRelateLayout.setVisibility(View.GONE);
            cachedLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.GONE);
        } else if (type != 6) {
            viewAlbumRelateLayout.setVisibility(View.VISIBLE);
        }

        viewArtistRelateLayout.setVisibility(View.GONE);
        if (!AppSettings.debugLogging) {
            cachedLayout.setVisibility(View.GONE);
        }

        // Runs last, so for every type the only rows left visible are add-to-playlist, rename,
        // favorite and delete, in whatever state the switch and the layout left them.
        cachedLayout.setVisibility(View.GONE);
        followingLayout.setVisibility(View.GONE);
        viewAlbumRelateLayout.setVisibility(View.GONE);
        viewArtistRelateLayout.setVisibility(View.GONE);
        viewLyricsLayout.setVisibility(View.GONE);
        addToPlayNextLayout.setVisibility(View.GONE);
        addToQueueLayout.setVisibility(View.GONE);
        moreSongLayout.setVisibility(View.GONE);
        downloadOnITunesLayout.setVisibility(View.GONE);
        playVideoLayout.setVisibility(View.GONE);
        shareLayout.setVisibility(View.GONE);
        songMenuDialog.show();
    }

    /**
     * Subscription menu in songMenuDialog, with one callback method per row. Type 18 shows delete
     * with its own label; any other type hides delete and shows subscribe before the overrides
     * below.
     */
    public static void showSubscribeMenu(Context context, String title, int type, final SubscribeMenuCallback callback) {
        if (songMenuDialog != null) {
            dismissSongMenu();
        }
        songMenuDialog = new Dialog(context, R.style.customDialogTitle);
        DialogWindowUtils.setupWindow(songMenuDialog, ViewGroup.LayoutParams.MATCH_PARENT, 255);
        songMenuDialog.setContentView(R.layout.pyhvvc0zp2nw8rppbxn79renhypcvnersz01ja_ll);
        songMenuDialog.setTitle(title);

        TextView addToSubscribeTxt = (TextView) songMenuDialog.findViewById(R.id.addToSubscribeTxt);
        TextView deleteTxt = (TextView) songMenuDialog.findViewById(R.id.deleteTxt);
        LinearLayout addToSubscribeLayout = (LinearLayout) songMenuDialog.findViewById(R.id.addToSubscribeLayout);
        LinearLayout deleteLayout = (LinearLayout) songMenuDialog.findViewById(R.id.deleteLayout);
        LinearLayout propetiesLayout = (LinearLayout) songMenuDialog.findViewById(R.id.propetiesLayout);
        LinearLayout shareLayout = (LinearLayout) songMenuDialog.findViewById(R.id.shareLayout);
        addToSubscribeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onAddToSubscribe();
            }
        });
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onDelete();
            }
        });
        propetiesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onProperties();
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onShare();
            }
        });

        if (type == 18) {
            deleteLayout.setVisibility(View.VISIBLE);
            deleteTxt.setText(context.getString(R.string.ickx_hooc4os4swiensf5ili6t_rhj637zl9zwi5d));
            addToSubscribeLayout.setVisibility(View.GONE);
        } else {
            deleteLayout.setVisibility(View.GONE);
            addToSubscribeLayout.setVisibility(View.VISIBLE);
        }

        // Runs last, so subscribe, properties and share end hidden for every type. Type 18 then
        // shows only the delete row of these four, and any other type shows none of them.
        addToSubscribeLayout.setVisibility(View.GONE);
        propetiesLayout.setVisibility(View.GONE);
        shareLayout.setVisibility(View.GONE);

        songMenuDialog.show();
    }

    /**
     * Playlist menu in songMenuDialog with eleven row listeners, where type picks the rows. Type
     * 31 shows delete and cached and hides subscribe, add and go-to-artist. Type 32 shows the add,
     * subscribe, cached and queue rows. Type 35 shows only subscribe with its own label among the
     * rows it sets, and 34, 36 and 38 show only cached. Types 25, 26, 30 and 33 each have their
     * own set, and any other type keeps the layout defaults.
     */
    public static void showPlaylistOptions(Context context, String songTitle, int type, final PlaylistActionListener listener) {
        if (songMenuDialog != null) {
            dismissSongMenu();
        }
        songMenuDialog = new Dialog(context, R.style.customDialogTitle);
        DialogWindowUtils.setupWindow(songMenuDialog, ViewGroup.LayoutParams.MATCH_PARENT, 255);
        songMenuDialog.setContentView(R.layout.s5039r79q7kjqcrl1phaezk40ua8us1yfqrqt8srd);
        songMenuDialog.setTitle(songTitle);

        TextView addToPlaylistTxt = (TextView) songMenuDialog.findViewById(R.id.addToPlaylistTxt);
        TextView deleteTxt = (TextView) songMenuDialog.findViewById(R.id.deleteTxt);
        TextView cachedTxt = (TextView) songMenuDialog.findViewById(R.id.cachedTxt);
        TextView addToSubscribeTxt = (TextView) songMenuDialog.findViewById(R.id.addToSubscribeTxt);
        LinearLayout addToPlaylistLayout = (LinearLayout) songMenuDialog.findViewById(R.id.addToPlaylistLayout);
        LinearLayout renamePlaylistLayout = (LinearLayout) songMenuDialog.findViewById(R.id.renamePlaylistLayout);
        LinearLayout addToSubscribeLayout = (LinearLayout) songMenuDialog.findViewById(R.id.addToSubscribeLayout);
        LinearLayout deleteLayout = (LinearLayout) songMenuDialog.findViewById(R.id.deleteLayout);
        LinearLayout shuffleLayout = (LinearLayout) songMenuDialog.findViewById(R.id.shuffleLayout);
        LinearLayout cachedLayout = (LinearLayout) songMenuDialog.findViewById(R.id.cachedLayout);
        LinearLayout shareLayout = (LinearLayout) songMenuDialog.findViewById(R.id.shareLayout);
        LinearLayout addToPlayNextLayout = (LinearLayout) songMenuDialog.findViewById(R.id.addToPlayNextLayout);
        LinearLayout addToQueueLayout = (LinearLayout) songMenuDialog.findViewById(R.id.addToQueueLayout);
        LinearLayout playVideoLayout = (LinearLayout) songMenuDialog.findViewById(R.id.playVideoLayout);
        LinearLayout gotoArtistLayout = (LinearLayout) songMenuDialog.findViewById(R.id.gotoArtistLayout);
        addToPlaylistLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAddToPlaylist();
            }
        });
        renamePlaylistLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRename();
            }
        });
        addToSubscribeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAddToSubscribe();
            }
        });
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDelete();
            }
        });
        shuffleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShuffle();
            }
        });
        cachedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCached();
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShare();
            }
        });
        addToPlayNextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAddToPlayNext();
            }
        });
        addToQueueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAddToQueue();
            }
        });
        gotoArtistLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGotoArtist();
            }
        });
        playVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPlayVideo();
            }
        });

        if (type == 31) {
            deleteLayout.setVisibility(View.VISIBLE);
            addToSubscribeLayout.setVisibility(View.GONE);
            addToPlaylistLayout.setVisibility(View.GONE);
            cachedLayout.setVisibility(View.VISIBLE);
            gotoArtistLayout.setVisibility(View.GONE);
        } else if (type == 32) {
            deleteLayout.setVisibility(View.GONE);
            addToSubscribeLayout.setVisibility(View.VISIBLE);
            addToPlaylistLayout.setVisibility(View.VISIBLE);
            cachedLayout.setVisibility(View.VISIBLE);
            gotoArtistLayout.setVisibility(View.GONE);
            addToPlayNextLayout.setVisibility(View.VISIBLE);
            addToQueueLayout.setVisibility(View.VISIBLE);
        } else if (type == 35) {
            deleteLayout.setVisibility(View.GONE);
            addToPlaylistLayout.setVisibility(View.GONE);
            cachedLayout.setVisibility(View.GONE);
            gotoArtistLayout.setVisibility(View.GONE);
            addToSubscribeLayout.setVisibility(View.VISIBLE);
            addToSubscribeTxt.setText(context.getString(R.string.dycl8ncomoioti2saz7qmhbwmxgrtd0oo3py6lbg3));
        } else if (type != 36 && type != 38 && type != 34) {
            if (type == 25) {
                deleteLayout.setVisibility(View.GONE);
                addToPlaylistLayout.setVisibility(View.GONE);
                renamePlaylistLayout.setVisibility(View.GONE);
                shuffleLayout.setVisibility(View.GONE);
                addToPlayNextLayout.setVisibility(View.GONE);
                addToQueueLayout.setVisibility(View.GONE);
                gotoArtistLayout.setVisibility(View.GONE);
                cachedLayout.setVisibility(View.GONE);
                addToSubscribeLayout.setVisibility(View.VISIBLE);
                addToSubscribeTxt.setText(context.getString(R.string.frh8to0b35qs382xr74aqguf6_51qrf964ewbukgk));
            } else if (type == 26) {
                addToPlaylistLayout.setVisibility(View.GONE);
                renamePlaylistLayout.setVisibility(View.GONE);
                shuffleLayout.setVisibility(View.GONE);
                addToPlayNextLayout.setVisibility(View.GONE);
                addToQueueLayout.setVisibility(View.GONE);
                gotoArtistLayout.setVisibility(View.GONE);
                cachedLayout.setVisibility(View.GONE);
                addToSubscribeLayout.setVisibility(View.GONE);
                deleteLayout.setVisibility(View.VISIBLE);
                deleteTxt.setText(context.getString(R.string.af83qipjmw44jkxkiudc5zc2omgq_c8o397vcl28s));
            } else if (type == 30) {
                deleteTxt.setText(context.getString(R.string.ge02vqett172kocu1gj53xd77rl48s2mae6bz0ihi));
                addToPlaylistTxt.setText(context.getString(R.string.ewexyyfte9it3ix3m04axhcj_9xs10u2hf_y9cqio));
                cachedTxt.setText(context.getString(R.string.v19i356_wm1tpxp0rlmlk1kzs7ghqzgq884fr80ec));
                deleteLayout.setVisibility(View.VISIBLE);
                addToSubscribeLayout.setVisibility(View.GONE);
                addToPlaylistLayout.setVisibility(View.VISIBLE);
                renamePlaylistLayout.setVisibility(View.VISIBLE);
                cachedLayout.setVisibility(View.GONE);
                addToPlayNextLayout.setVisibility(View.GONE);
                addToQueueLayout.setVisibility(View.GONE);
                gotoArtistLayout.setVisibility(View.GONE);
                shuffleLayout.setVisibility(View.GONE);
                playVideoLayout.setVisibility(View.GONE);
            } else if (type == 33) {
                deleteLayout.setVisibility(View.GONE);
                addToSubscribeLayout.setVisibility(View.GONE);
                addToPlaylistLayout.setVisibility(View.GONE);
                renamePlaylistLayout.setVisibility(View.GONE);
                cachedLayout.setVisibility(View.GONE);
                shuffleLayout.setVisibility(View.VISIBLE);
                addToPlayNextLayout.setVisibility(View.GONE);
                addToQueueLayout.setVisibility(View.GONE);
                gotoArtistLayout.setVisibility(View.VISIBLE);
            }
        } else {
            deleteLayout.setVisibility(View.GONE);
            addToSubscribeLayout.setVisibility(View.GONE);
            addToPlaylistLayout.setVisibility(View.GONE);
            renamePlaylistLayout.setVisibility(View.GONE);
            shuffleLayout.setVisibility(View.GONE);
            addToPlayNextLayout.setVisibility(View.GONE);
            addToQueueLayout.setVisibility(View.GONE);
            gotoArtistLayout.setVisibility(View.GONE);
            cachedLayout.setVisibility(View.VISIBLE);
        }

        // Checked after the type branches, so with equalizerEnabled this label replaces the one
        // type 30 set.
        if (AppSettings.equalizerEnabled) {
            cachedTxt.setText(context.getString(R.string.ibugtny_32mhnhdhu5js65z62tt8va3t6v_gi_sz8));
        }

        songMenuDialog.show();
    }

    /**
     * Picker that lists playlists so the caller can choose one through itemClick. type picks the
     * default title (0, 1 or any other value) and is passed to the adapter and to the create form.
     * title must be non-null: an empty title keeps the default and any other text replaces it.
     */
    public static void showPlaylistDialog(Context context, ArrayList<Playlist> playlists, AdapterView.OnItemClickListener itemClick, final PlaylistEditCallback callback, final int type, String title) {
        if (playlistPickerDialog != null) {
            closePlaylistDialog();
        }
        playlistPickerDialog = new Dialog(context);
        DialogWindowUtils.setupWindow(playlistPickerDialog, ViewGroup.LayoutParams.MATCH_PARENT, 255);
        playlistPickerDialog.setContentView(R.layout.c_2j6sr9fnnfqqbq5rwm7_g6obl3_rnknu4nkln2t);
        String defaultTitle;
        if (type == 0) {
            defaultTitle = context.getString(R.string.fui4zwjtyl2sui__vvfirdh9rem7p72x8ruedsp6w);
        } else if (type == 1) {
            defaultTitle = context.getString(R.string.zx6l0l587sy95uadu0w2u68lr_dfb4n9pclump0j3);
        } else {
            defaultTitle = context.getString(R.string.t3pkx9kift1gdu4x2n9p3v93tocinlk_igc0ipgq_);
        }
        playlistPickerDialog.setTitle(defaultTitle);
        if (title.length() > 0) {
            playlistPickerDialog.setTitle(title);
        }
        LinearLayout addNewPlaylistLayout = (LinearLayout) playlistPickerDialog.findViewById(R.id.addNewPlaylistLayout);
        addNewPlaylistLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the create form with editType equal to type, so type 1 preselects the
                // online radio, while values above 2 leave the layout's own check. The picker is
                // not closed and stays beneath the form.
                showCreatePlaylist(context, callback, type);
            }
        });
        ListView songMusicListView = (ListView) playlistPickerDialog.findViewById(R.id.songListView);
        PlaylistSelectAdapter songMusicAdapter = new PlaylistSelectAdapter(context, playlists, null, type);
        songMusicListView.setAdapter(songMusicAdapter);
        songMusicListView.setOnItemClickListener(itemClick);
        songMusicListView.setFastScrollEnabled(true);

        playlistPickerDialog.show();
    }

    /**
     * Song details in the songInfoDialog slot. Text fields come straight from the Song getters.
     * The last-played value follows a label and a colon, and the date line is
     * MediaUtils.formatDate applied to getCoverUrl. getAlbumArtist must be non-null: a non-empty
     * value is loaded into the large image by ImageLoader, and an empty one shows the default
     * drawable.
     */
    public static void showSongInfo(Context context, Song song) {
        if (songInfoDialog != null) {
            dismissSongInfo();
        }
        ImageLoader imageLoader = ImageLoader.getInstance(context);
        // prepare runs once before any displayImage call below uses the loader.
        imageLoader.prepare();
        songInfoDialog = new Dialog(context);
        DialogWindowUtils.setupWindow(songInfoDialog, ViewGroup.LayoutParams.MATCH_PARENT, 255);
        songInfoDialog.setContentView(R.layout.qatwcsmy_kx64c8iltzgqfc71js_obob3hhrhl6ga);
        songInfoDialog.setTitle(R.string.bxyvul1ztsaus1j4qtxzmfmvpme1i04gvz0b3x6hh);

        TextView nameSongTxt = (TextView) songInfoDialog.findViewById(R.id.nameSongTxt);
        TextView artistSongTxt = (TextView) songInfoDialog.findViewById(R.id.artistSongTxt);
        TextView albumSongTxt = (TextView) songInfoDialog.findViewById(R.id.albumSongTxt);
        TextView uriSongTxt = (TextView) songInfoDialog.findViewById(R.id.uriSongTxt);
        ImageView albumArtLarge = (ImageView) songInfoDialog.findViewById(R.id.albumArtLarge);
        ImageView likeImage = (ImageView) songInfoDialog.findViewById(R.id.likeImage);
        ImageView dislikeImage = (ImageView) songInfoDialog.findViewById(R.id.dislikeImage);
        TextView scoreFavorTxt = (TextView) songInfoDialog.findViewById(R.id.scoreFavorTxt);
        TextView dateAddTxt = (TextView) songInfoDialog.findViewById(R.id.dateAddTxt);
        nameSongTxt.setText(song.getSongTitle());
        artistSongTxt.setText(song.getArtist());
        albumSongTxt.setText(song.getAlbum());
        uriSongTxt.setText(song.getUri());
        scoreFavorTxt.setText(context.getString(R.string.vqxg1qjfxwezkd3nzunmjt79ibys9u6f7qv03u5el) + ": " + song.getLastPlayed());
        dateAddTxt.setText(MediaUtils.formatDate(song.getCoverUrl()));
        if (imageLoader != null) {
            if (!song.getAlbumArtist().equals("")) {
                imageLoader.displayImage(song.getAlbumArtist(), albumArtLarge);
            } else {
                albumArtLarge.setImageResource(R.drawable.bkxgt93vbgjugatersc7eer5pwhymzfqugg8syf1d);
            }
        } else {
            albumArtLarge.setImageResource(R.drawable.bkxgt93vbgjugatersc7eer5pwhymzfqugg8syf1d);
        }

        songInfoDialog.show();
    }

    /**
     * Uses the songInfoDialog slot. artist.getUri() must be non-null; an empty value
     * shows the default drawable.
     */
    public static void showArtistInfo(Context context, YoutubeArtist artist) {
        if (songInfoDialog != null) {
            dismissSongInfo();
        }
        ImageLoader imageLoader = ImageLoader.getInstance(context);
        imageLoader.prepare();
        songInfoDialog = new Dialog(context);
        songInfoDialog.setContentView(R.layout.m9lnyr97byp64vj52eoqpmz0wgdh59p1abr9qfoe4);
        songInfoDialog.setTitle(R.string.bxyvul1ztsaus1j4qtxzmfmvpme1i04gvz0b3x6hh);

        TextView artistYoutubeTxt = (TextView) songInfoDialog.findViewById(R.id.artistYoutubeTxt);
        TextView numberSubscribeTxt = (TextView) songInfoDialog.findViewById(R.id.numberSubscribeTxt);
        TextView numberVideoTxt = (TextView) songInfoDialog.findViewById(R.id.numberVideoTxt);
        TextView totalViewTxt = (TextView) songInfoDialog.findViewById(R.id.totalViewTxt);
        TextView totalCommentTxt = (TextView) songInfoDialog.findViewById(R.id.totalCommentTxt);
        ImageView albumArtLarge = (ImageView) songInfoDialog.findViewById(R.id.albumArtLarge);
        artistYoutubeTxt.setText(artist.getName());
        // The subscriber and view counts go through MediaUtils.formatCount and the comment count
        // through formatNumber, each followed by a space and a label string. The video count is
        // only passed through cleanText, with no label.
        numberSubscribeTxt.setText(MediaUtils.formatCount(artist.getSubscriberCount()) + " " + context.getString(R.string.dpwis_8uougaxlyp6m39ox6dqweh13w1bko347r0p));
        numberVideoTxt.setText(MediaUtils.cleanText(artist.getVideoCount()));
        totalViewTxt.setText(MediaUtils.formatCount(artist.getViewCount()) + " " + context.getString(R.string.b1hssb14mz_rplxqe9_ci305tf2yv8pif94qup6d5));
        totalCommentTxt.setText(MediaUtils.formatNumber(artist.getCommentCount()) + " " + context.getString(R.string.aanqw1q6kzg4mqehli7ztywujw6irdimob2wt_mbf));

        if (imageLoader != null) {
            if (!artist.getUri().equals("")) {
                imageLoader.displayImage(artist.getUri(), albumArtLarge);
            } else {
                albumArtLarge.setImageResource(R.drawable.bkxgt93vbgjugatersc7eer5pwhymzfqugg8syf1d);
            }
        } else {
            albumArtLarge.setImageResource(R.drawable.bkxgt93vbgjugatersc7eer5pwhymzfqugg8syf1d);
        }

        // keep the artwork square
        ViewGroup.LayoutParams layoutParams = albumArtLarge.getLayoutParams();
        // Copies the width value stored in the layout params. A fixed pixel width gives an equal
        // height, while a MATCH_PARENT or WRAP_CONTENT width copies that constant instead.
        layoutParams.height = layoutParams.width;
        albumArtLarge.setLayoutParams(layoutParams);

        songInfoDialog.show();
    }

    /**
     * Region list in the moreAppDialog slot, so it replaces help or an app list. listener is
     * handed to RegionAdapter for its rows, and the list view itself gets no item click listener.
     */
    public static void showRegionDialog(Context context, String title, ArrayList<Country> regionEntries, View.OnClickListener listener) {
        if (moreAppDialog != null) {
            dismissPopup();
        }
        moreAppDialog = new Dialog(context);
        moreAppDialog.setContentView(R.layout.iotm2zeyeh30avapb7x86fwjlb6kl0_b18szx5jpo);
        moreAppDialog.setTitle(title);

        ListView regionListView = (ListView) moreAppDialog.findViewById(R.id.regionListView);
        RegionAdapter regionAdapter = new RegionAdapter(context, regionEntries, listener);
        regionListView.setAdapter(regionAdapter);
        regionListView.setFastScrollEnabled(true);

        moreAppDialog.show();
    }

    /**
     * Help page loaded from the app's assets into a full-screen styled dialog in the moreAppDialog
     * slot.
     */
    public static void showHelp(Context context) {
        if (moreAppDialog != null) {
            dismissPopup();
        }
        moreAppDialog = new Dialog(context, R.style.dialog_full_screen_animation);
        moreAppDialog.setContentView(R.layout.l0blnsvtuustvxqimjhzavv8cggsy06hpn9ghdpnp);
        moreAppDialog.setTitle(R.string.ni362yfykxgqp12oy_cdl5xag8j5pw08vrbyjxy2r);

        WebView helpUsWebView = (WebView) moreAppDialog.findViewById(R.id.helpUsWebView);
        helpUsWebView.setWebChromeClient(new WebChromeClient());
        helpUsWebView.loadUrl("file:///android_asset/about.htm");
        // Any touch on the page closes the dialog, and returning false lets the WebView still
        // receive the event. The field is not cleared here, so the closed dialog stays in the slot
        // until dismissPopup or the next show call.
        helpUsWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DialogHelper.moreAppDialog.dismiss();
                return false;
            }
        });

        moreAppDialog.show();
    }

    /**
     * App list built from ConfigEntry records in the moreAppDialog slot, with a close icon that
     * calls dismissPopup. A tap opens the entry's link: link type 0 builds a market details URI
     * from the cleaned link, and any other type parses the link as it is. If no app handles the
     * intent, the ActivityNotFoundException is caught and the tap does nothing.
     */
    public static void showOtherApps(final Context context, final ArrayList<ConfigEntry> apps) {
        if (moreAppDialog != null) {
            dismissPopup();
        }
        moreAppDialog = new Dialog(context, R.style.dialog_full_screen_more_app_animation);
        moreAppDialog.setContentView(R.layout.s419pg5hcs85g032morf2oh8nli_y9fw0g0flzj_6);
        moreAppDialog.setTitle(R.string.cc5fb9zulk5mz7y4mevzxcrid1boc2j0tl68wp3ya);

        TextView noAppTxt = (TextView) moreAppDialog.findViewById(R.id.noAppTxt);
        ImageView closeAdsDialog = (ImageView) moreAppDialog.findViewById(R.id.closeAdsDialog);
        closeAdsDialog.setVisibility(View.VISIBLE);
        closeAdsDialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismissPopup();
            }
        });

        ListView moreAppListView = (ListView) moreAppDialog.findViewById(R.id.moreAppListView);
        moreAppListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(final AdapterView<?> parent, final View v, final int position, final long id) {
                // Uses position to index apps directly, which matches the rows because the adapter
                // is built from this same list.
                ConfigEntry entry = apps.get(position);
                if (entry.getLinkType() == 0) {
                    Uri marketUri = Uri.parse("market://details?id=" + MediaUtils.cleanText(entry.getLink()));
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                    try {
                        context.startActivity(marketIntent);
                    } catch (ActivityNotFoundException e) {
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(entry.getLink()));
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    }
                }
            }
        });
        // An empty list hides the list view and shows the no-apps text, so the click listener set
        // above is never reached.
        if (apps.size() > 0) {
            AppEntryAdapter adapter = new AppEntryAdapter(context, apps);
            moreAppListView.setAdapter(adapter);
        } else {
            noAppTxt.setVisibility(View.VISIBLE);
            moreAppListView.setVisibility(View.GONE);
        }

        moreAppDialog.show();
    }

    /**
     * MoreApp list in the moreAppDialog slot with a left-menu animation style. Row taps go
     * straight to the caller's onItemClickListener.
     */
    public static void showMoreAppsList(Context context, ArrayList<MoreApp> myApps, AdapterView.OnItemClickListener onItemClickListener) {
        if (moreAppDialog != null) {
            dismissPopup();
        }
        moreAppDialog = new Dialog(context, R.style.dialog_full_menu_left_animation);
        moreAppDialog.setContentView(R.layout.f9krzurkesd43mqm2xh1_uejxpmlgd8ypj07c6gyo);
        moreAppDialog.setTitle(R.string.cc5fb9zulk5mz7y4mevzxcrid1boc2j0tl68wp3ya);

        ListView moreAppListView = (ListView) moreAppDialog.findViewById(R.id.moreAppListView);
        MoreAppListAdapter adapter = new MoreAppListAdapter(context, myApps);
        moreAppListView.setAdapter(adapter);
        moreAppListView.setOnItemClickListener(onItemClickListener);

        moreAppDialog.show();
    }

    /**
     * Tells the user there is no link to open, on the window of the alert whose button led here.
     * Without such an alert nothing is shown.
     */
    public static void showNoLink() {
        if (alertDialog != null) {
            // alertDialog is cleared only by dismissConfirmDialog, so an alert already closed by
            // its own button is still found here and its context reused.
            Context context = alertDialog.getContext();
            showMessage(context, context.getString(R.string.no_link_message));
        }
    }

    /**
     * Redraws the drawer list of the activity with the given items and hands its taps to
     * listener. The checked row is kept.
     */
    public static void updateDrawerItems(Context context, ArrayList<DrawerItem> items, AdapterView.OnItemClickListener listener) {
        // context must be an Activity, or the cast throws ClassCastException. If the activity's
        // layout has no drawer list, the call does nothing.
        ListView drawerList = (ListView) ((Activity) context).findViewById(R.id.listview_drawer);
        if (drawerList != null) {
            // items is used only when the adapter is first set. Later calls only call
            // notifyDataSetChanged on the existing adapter, which redraws from the list it already
            // holds.
            if (drawerList.getAdapter() == null) {
                drawerList.setAdapter(new DrawerAdapter(context, items));
            } else {
                ((DrawerAdapter) drawerList.getAdapter()).notifyDataSetChanged();
            }
            // Set on every call, so the latest listener replaces the previous one.
            drawerList.setOnItemClickListener(listener);
        }
    }

    /**
     * Like the other slot dismissers, it dismisses and clears only a showing queue. A queue
     * already closed stays in the field until showQueue replaces it.
     */
    public static void dismissQueueDialog() {
        if (queueDialog != null && queueDialog.isShowing()) {
            queueDialog.dismiss();
            queueDialog = null;
        }
    }

    /**
     * Closes and clears the picker slot while the picker is showing. showPlaylistDialog calls it
     * before building a new picker, and the create form opened from the picker does not call it.
     */
    public static void closePlaylistDialog() {
        if (playlistPickerDialog != null && playlistPickerDialog.isShowing()) {
            playlistPickerDialog.dismiss();
            playlistPickerDialog = null;
        }
    }

    /**
     * Both info methods share this slot, so this closes whichever of the song or artist panel is
     * showing.
     */
    public static void dismissSongInfo() {
        if (songInfoDialog != null && songInfoDialog.isShowing()) {
            songInfoDialog.dismiss();
            songInfoDialog = null;
        }
    }

    /**
     * Has no isShowing check, unlike most dismissers, and clears the field even when dismiss
     * throws, so moreAppDialog is null after every call. Dialog allows dismissing an already
     * closed dialog, such as the help page after a touch.
     */
    public static void dismissPopup() {
        if (moreAppDialog != null) {
            try {
                moreAppDialog.dismiss();
                moreAppDialog = null;
            } catch (Exception ex) {
                moreAppDialog = null;
            }
        }
    }

    /**
     * Closes and clears the menu slot while the menu is showing. Each menu method calls it first,
     * so only one of the five menus is in the slot at a time.
     */
    public static void dismissSongMenu() {
        if (songMenuDialog != null && songMenuDialog.isShowing()) {
            songMenuDialog.dismiss();
            songMenuDialog = null;
        }
    }
}
