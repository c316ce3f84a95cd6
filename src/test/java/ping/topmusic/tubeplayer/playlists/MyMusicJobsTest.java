package ping.topmusic.tubeplayer.playlists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ping.topmusic.tubeplayer.R;
import ping.topmusic.tubeplayer.database.AppDatabase;
import ping.topmusic.tubeplayer.dialogs.DialogHelper;
import ping.topmusic.tubeplayer.model.Playlist;
import ping.topmusic.tubeplayer.model.TrackInfo;
import ping.topmusic.tubeplayer.pagemain.AppTestSupport;
import ping.topmusic.tubeplayer.pagemain.TopMusicTubeMain;
import ping.topmusic.tubeplayer.playback.MySerPro1;
import ping.topmusic.tubeplayer.stub.StubServer;

/** The "My Music" jobs, each run from the main screen's first page against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MyMusicJobsTest {
    private StubServer server;
    private ServiceController<MySerPro1> countdown;
    private ActivityController<TopMusicTubeMain> controller;
    private TopMusicTubeMain main;
    private AppDatabase db;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        countdown = AppTestSupport.bindCountdownService();
        controller = Robolectric.buildActivity(TopMusicTubeMain.class).create().start().resume().visible();
        main = controller.get();
        db = AppDatabase.getInstance(main);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        countdown.destroy();
        server.stop();
    }

    /** Waits for the queued background steps (the app's tasks run one after another), then their ends. */
    private static void settle() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AdapterView<?> grid() {
        return (AdapterView<?>) main.findViewById(R.id.playlistGridView);
    }

    private List<String> gridNames() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid().getAdapter().getCount(); i++) {
            View row = grid().getAdapter().getView(i, null, grid());
            names.add(((TextView) row.findViewById(R.id.titleYoutubeTxt)).getText().toString());
        }
        return names;
    }

    private void gridMenu(int position, int item) {
        grid().getAdapter().getView(position, null, grid()).findViewById(R.id.moreFunctionLayout).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(popup.getMenu().findItem(item).isVisible());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    private static void save(Dialog dialog, String name) {
        ((EditText) dialog.findViewById(R.id.namePlaylistTxt)).setText(name);
        dialog.findViewById(R.id.savePlaylistBtn).performClick();
    }

    private static TrackInfo track(String videoId, String title) {
        TrackInfo t = new TrackInfo();
        t.setAlbumId(videoId);
        t.setSongId(title);
        t.setTitle(title);
        return t;
    }

    @Test
    public void playlistsAreCreatedCopiedRenamedAndDeletedFromTheGrid() throws Exception {
        AppTestSupport.await(() -> grid().getAdapter().getCount() == 1);
        main.findViewById(R.id.addNewPlaylistLayout).performClick();
        save(DialogHelper.playlistEditDialog, "");
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        save(DialogHelper.playlistEditDialog, "Road");
        main.findViewById(R.id.addNewPlaylistLayout).performClick();
        save(DialogHelper.playlistEditDialog, "Night");
        assertEquals(Arrays.asList("My playlist", "Road", "Night"), gridNames());

        // The first playlist holds two videos: its menu copies them into the one picked ("Road").
        List<Playlist> stored = db.getPlaylists(5);
        String road = stored.get(2).getId();
        db.addTracksToPlaylist(Arrays.asList(track("v1", "One"), track("v2", "Two")), stored.get(0));
        gridMenu(0, R.id.addToPlaylistMenu);
        AppTestSupport.await(() -> DialogHelper.onlineSongDialog != null && DialogHelper.onlineSongDialog.isShowing());
        ((AdapterView<?>) DialogHelper.onlineSongDialog.findViewById(R.id.songListView)).performItemClick(null, 2, 2);
        settle();
        assertEquals(2, db.getPlaylistTracks(road).size());

        gridMenu(1, R.id.renamePlaylistMenu);
        save(DialogHelper.playlistEditDialog, "Trip");
        settle();
        assertEquals(Arrays.asList("My playlist", "Road", "Trip"), gridNames());

        gridMenu(1, R.id.deleteMenu);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(Arrays.asList("My playlist", "Trip"), gridNames());
        assertEquals(0, db.getPlaylistTracks(road).size());
    }
}
