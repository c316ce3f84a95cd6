/*
 * Drives TopMusicTubeMain's drawer, options menu and config-driven dialogs against a StubServer.
 * Any change to the static pages or the served config must come before start(). start() builds the
 * activity and waits until TubeBaseActivity.currentItem holds the "a2003" entry, which shows the
 * config has been read. serveConfig replaces the running server with one that serves edited data,
 * and nextStarted, press and latestAlert read what the activity started or showed. Teardown resets
 * the AppSettings flags, which would otherwise carry over into later tests in the same process.
 */
package ping.topmusic.tubeplayer.pagemain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import ping.topmusic.tubeplayer.R;
import ping.topmusic.tubeplayer.dialogs.DialogHelper;
import ping.topmusic.tubeplayer.dialogs.PreferenceStore;
import ping.topmusic.tubeplayer.fragment.MediaListFragment;
import ping.topmusic.tubeplayer.fragment.PlaybackQueue;
import ping.topmusic.tubeplayer.model.Country;
import ping.topmusic.tubeplayer.playlists.TrendingFragment;
import ping.topmusic.tubeplayer.playback.MySerPro1;
import ping.topmusic.tubeplayer.stub.StubServer;
import ping.topmusic.tubeplayer.ui.LoadingDialog;

/**
 * The main screen's drawer pages, options menu, remote config dialogs and exit dialog, run from
 * TopMusicTubeMain against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {
    private StubServer server;
    private ServiceController<MySerPro1> countdown;
    private ActivityController<TopMusicTubeMain> controller;
    private TopMusicTubeMain main;

    @Before
    public void setUp() throws Exception {
        // Only the server starts here; start() is kept separate so a test can first edit the
        // served config or the static pages.
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        countdown.destroy();
        server.stop();
        // These flags are static and outlive the activity, so they are set back to false for the
        // next test.
        AppSettings.premiumUnlocked = false;
        AppSettings.offlineMode = false;
        AppSettings.autoCacheSongs = false;
    }

    private void start() throws Exception {
        // Bound before the activity is built, so its binding reaches MySerPro1.
        countdown = AppTestSupport.bindCountdownService();
        controller = Robolectric.buildActivity(TopMusicTubeMain.class);
        main = controller.create().start().resume().visible().get();
        // The config arrives asynchronously; the test goes on only once the "a2003" entry is the
        // current item.
        AppTestSupport.await(() -> "a2003".equals(TubeBaseActivity.currentItem.getKey()));
        // Clears the intents started during startup, so nextStarted sees only those started by a
        // test's own actions.
        shadowOf(main.getApplication()).clearNextStartedActivities();
    }

    /** The stand-in server, answering with its data whose "a2003" entry has these fields changed. */
    private void serveConfig(String... fields) throws Exception {
        // The old server is stopped first. Its replacement is made through StubServer's private
        // (int, File) constructor with 0 and the edited file.
        server.stop();
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(StubServer.DATA)), StandardCharsets.UTF_8));
        // The first object of the "apps" array is the entry these edits go into.
        JSONObject settings = data.getJSONArray("apps").getJSONObject(0);
        // Arguments come in name-value pairs: ("version", "2.0") stores "2.0" under "version". An
        // odd count would make fields[i + 1] throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fields.length; i += 2) {
            settings.put(fields[i], fields[i + 1]);
        }
        // The edited data goes to a temporary file that is removed when the JVM exits.
        File file = File.createTempFile("data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        Constructor<StubServer> make = StubServer.class.getDeclaredConstructor(int.class, File.class);
        make.setAccessible(true);
        server = make.newInstance(0, file);
        // The base URL moves to the new server. The singletons were already cleared in setUp, so
        // the config read during start() comes from this server.
        ApiUrls.baseUrl = server.url();
    }

    private Intent nextStarted() {
        // Pops the next intent the activity started, or returns null when none is left; the exit
        // test relies on that null.
        return shadowOf(main).getNextStartedActivity();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idles so that work posted by the button click, such as starting an activity, runs before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog latestAlert() {
        // Returns the most recently created alert, whether or not it is still showing.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private void openRow(int row) {
        ListView drawer = (ListView) main.findViewById(R.id.listview_drawer);
        drawer.performItemClick(drawer.getAdapter().getView(row, null, drawer), row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drawerRowsOpenTheirPagesWithTheirTitles() throws Exception {
        start();
        String[] titles = {"Playlists", "Device songs", "Favourites", "History", "Following", "Followed albums", "",
                "Top videos in United States", "New videos in United States", "Trending in United States",
                "Albums in United States", "New music in United States", "Videos in United States"};
        MediaListFragment[] pages = {TopMusicTubeMain.myMusicPage, TopMusicTubeMain.deviceSongsPage, TopMusicTubeMain.favoritesPage,
                TopMusicTubeMain.historyPage, TopMusicTubeMain.followedArtistsPage, TopMusicTubeMain.followedAlbumsPage, null,
                TopMusicTubeMain.topVideosPage, TopMusicTubeMain.newVideosPage, TopMusicTubeMain.trendingPage,
                TopMusicTubeMain.albumsPage, TopMusicTubeMain.newMusicPage, TopMusicTubeMain.regionVideosPage};
        // Rows 1 to 13 map to titles[row - 1] and pages[row - 1]. Row 7 has an empty title and no
        // page, so it is skipped. Row 13's title is the one left in the bar for the drawer checks
        // below.
        for (int row = 1; row < 14; row++) {
            if (row != 7) {
                openRow(row);
                assertEquals(titles[row - 1], main.titleView.getText().toString());
                // assertSame shows that the content frame holds that exact static fragment
                // instance.
                assertSame(pages[row - 1], main.getSupportFragmentManager().findFragmentById(R.id.content_frame));
            }
        }
        // The open drawer shows the app's title; closed without a pick, the page's again.
        Field toggle = TopMusicTubeMain.class.getDeclaredField("drawerToggle");
        toggle.setAccessible(true);
        DrawerLayout.DrawerListener drawer = (DrawerLayout.DrawerListener) toggle.get(main);
        View list = main.findViewById(R.id.listview_drawer);
        drawer.onDrawerOpened(list);
        // While the drawer is open, the bar shows the activity's title. On close it returns to the
        // last page's title, which is row 13's.
        assertEquals(main.getTitle().toString(), main.titleView.getText().toString());
        drawer.onDrawerClosed(list);
        assertEquals("Videos in United States", main.titleView.getText().toString());
    }

    @Test
    public void trendingListsTheChosenRegionsVideosAndPlaysATappedOne() throws Exception {
        // Set before start() so that the trending row uses this instance.
        TopMusicTubeMain.trendingPage = TrendingFragment.newInstance(20);
        start();
        openRow(10);
        final ListView us = (ListView) main.findViewById(R.id.songYoutubeTopListView);
        // Six rows for the United States: a header row and five videos.
        AppTestSupport.await(() -> us.getAdapter().getCount() == 6);
        // A region picked in the menu: the next visit shows its chart, not the kept one.
        shadowOf(main).clickMenuItem(R.id.actionSelectNationTop);
        ListView regions = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.regionListView);
        // Dialog position 1 is the United Kingdom, as the title asserted below shows.
        regions.getAdapter().getView(1, null, regions).performClick();
        // Opening another row in between makes the trending row open again, so it reads the newly
        // chosen region.
        openRow(1);
        openRow(10);
        assertEquals("Trending in United Kingdom", main.titleView.getText().toString());
        final ListView list = (ListView) main.findViewById(R.id.songYoutubeTopListView);
        // The chart of music videos in that region, below the header row
        AppTestSupport.await(() -> list.getAdapter().getCount() == 4);
        // Position 2 is the second video, since position 0 is the header.
        TextView second = (TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.titleYoutubeTxt);
        assertEquals("Northern Lights Band - Paper Boats (Live)", second.getText().toString());

        list.performItemClick(null, 2, 2);
        AppTestSupport.await(() -> main.findViewById(R.id.draggable_panel).getVisibility() == View.VISIBLE);
        // vidNL000002 is the id of that second video.
        assertEquals("vidNL000002", PlaybackQueue.currentTrack.getAlbumId());
        // At its end the next video of the list (its third row) plays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        // idleFor moves the main looper's clock six minutes ahead and runs everything due in that
        // span. The current track then comes from the row after the tapped one, with no further
        // tap.
        assertEquals("vidNL000001", PlaybackQueue.currentTrack.getAlbumId());
    }

    @Test
    public void rateFeedbackSettingsAndSleepItemsStartTheirScreens() throws Exception {
        start();
        // Each menu item here starts at most one intent, and nextStarted pops it before the next
        // item is clicked.
        shadowOf(main).clickMenuItem(R.id.actionRate);
        assertEquals("market://details?id=ping.topmusic.tubeplayer", nextStarted().getDataString());

        shadowOf(main).clickMenuItem(R.id.actionFeedBack);
        // Feedback starts a chooser whose EXTRA_INTENT holds the mail intent, so the checks read
        // that inner intent.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("feedback@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        shadowOf(main).clickMenuItem(R.id.actionSettings);
        assertEquals(SettingsPage.class.getName(), nextStarted().getComponent().getClassName());

        shadowOf(main).clickMenuItem(R.id.actionSleepTime);
        // Sleep time shows a LoadingDialog instead of starting a screen.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rateWithoutMarketAppSaysSo() throws Exception {
        start();
        // With checkActivities on, Robolectric makes startActivity throw when no activity resolves
        // the intent. Nothing is registered for the market link, so the app shows its toast
        // instead.
        shadowOf(main.getApplication()).checkActivities(true);
        shadowOf(main).clickMenuItem(R.id.actionRate);
        assertEquals("No market app found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareListsTargetsAndHandsThemTheLink() throws Exception {
        start();
        // Both targets answer ACTION_SEND with text/plain, so the share dialog lists two rows in
        // the order they were added.
        addShareTarget("com.example.mail", "Mail");
        addShareTarget("com.google.android.apps.plus", "Plus");
        shadowOf(main).clickMenuItem(R.id.actionShare);
        AlertDialog dialog = latestAlert();
        ListView targets = dialog.getListView();
        assertEquals(2, targets.getAdapter().getCount());
        assertEquals("Mail", ((TextView) targets.getAdapter().getView(0, null, targets).findViewById(R.id.shareAppTxt)).getText().toString());

        // The first target is started directly with its component and receives the app's share
        // text unchanged.
        shadowOf(targets).performItemClick(0);
        Intent sent = nextStarted();
        assertEquals("com.example.mail", sent.getComponent().getPackageName());
        assertEquals(main.getString(R.string.oueytmt86rgaqpjy27abxkwpr57zhyio3whvr251b), sent.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(main).clickMenuItem(R.id.actionShare);
        shadowOf(latestAlert().getListView()).performItemClick(1);
        // The second package takes another path: it is started for a result, with its package set
        // rather than a component. Its text only ends with the share text, so something comes
        // before it.
        Intent plus = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.apps.plus", plus.getPackage());
        assertTrue(plus.getStringExtra(Intent.EXTRA_TEXT).endsWith(main.getString(R.string.oueytmt86rgaqpjy27abxkwpr57zhyio3whvr251b)));
    }

    private void addShareTarget(String pkg, String label) {
        // A minimal ResolveInfo: the package, an activity name (the package plus ".Share") and a
        // fixed label, which the dialog shows as the row text.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Share";
        info.nonLocalizedLabel = label;
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(send, info);
    }

    @Test
    public void otherAppsListsConfigEntriesAndOpensTheirMarketPage() throws Exception {
        start();
        shadowOf(main).clickMenuItem(R.id.actionOtherApp);
        // The dialog is read from DialogHelper's static moreAppDialog field rather than from
        // ShadowDialog.
        ListView apps = (ListView) DialogHelper.moreAppDialog.findViewById(R.id.moreAppListView);
        // repeatMode 2: the entries listed in the "a2003" keys, without "a2003" itself
        assertEquals(2, apps.getAdapter().getCount());
        shadowOf(apps).performItemClick(0);
        // Position 0 opens a market page and position 1 a web address; each tap starts one intent.
        assertEquals("market://details?id=com.example.radio", nextStarted().getDataString());
        shadowOf(apps).performItemClick(1);
        assertEquals("https://lyrics.example.com/", nextStarted().getDataString());
    }

    @Test
    public void autoCacheItemFlipsTheSettingAndItsCheck() throws Exception {
        start();
        // The current value is read first, so the test holds whichever way the setting starts.
        boolean before = AppSettings.autoCacheSongs;
        Field check = TopMusicTubeMain.class.getDeclaredField("autoCacheItem");
        check.setAccessible(true);
        // The menu item's check mark starts equal to the setting. After one click, the setting,
        // the stored preference and the check all flip together.
        assertEquals(before, ((com.actionbarsherlock.view.MenuItem) check.get(main)).isChecked());
        shadowOf(main).clickMenuItem(R.id.actionAutoCachePlaying);
        assertEquals(!before, AppSettings.autoCacheSongs);
        assertEquals(!before, PreferenceStore.getInstance(main).getAutoCacheSong());
        assertEquals(!before, ((com.actionbarsherlock.view.MenuItem) check.get(main)).isChecked());
    }

    @Test
    public void helpItemShowsTheHelpPage() throws Exception {
        start();
        shadowOf(main).clickMenuItem(R.id.actionHelpUs);
        // The help page reuses DialogHelper's moreAppDialog slot, which holds a WebView loading a
        // page from the app's assets.
        assertTrue(DialogHelper.moreAppDialog.isShowing());
        assertEquals("file:///android_asset/about.htm",
                shadowOf((android.webkit.WebView) DialogHelper.moreAppDialog.findViewById(R.id.helpUsWebView)).getLastLoadedUrl());
    }

    @Test
    public void offlineStartReadsStoredConfigAndOffersTheUpdate() throws Exception {
        // The served config announces a newer version, a message and a market id. The first start
        // reads it and PreferenceStore keeps it as the query server value.
        serveConfig("version", "2.0", "message", "Version 2.0 is out", "marketId", "com.example.newer");
        start();
        String stored = PreferenceStore.getInstance(main).getQueryServer();
        // The whole first run is torn down, including the update dialog it showed and the server,
        // so the second run has no server to read from.
        controller.pause().stop().destroy();
        countdown.destroy();
        latestAlert().dismiss();
        server.stop();

        // freshProcess drops the singletons, so the stored config string is written back into the
        // new PreferenceStore by hand.
        AppTestSupport.freshProcess();
        PreferenceStore.getInstance(main).setQueryServer(stored);
        // A new ConfigEntry replaces the "a2003" entry, so start()'s wait passes only once the
        // stored config has been read again.
        TubeBaseActivity.currentItem = new ping.topmusic.tubeplayer.model.ConfigEntry();
        AppSettings.premiumUnlocked = false;
        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the second start still shows the update dialog, built from the
        // stored config.
        shadowOf(network).setActiveNetworkInfo(null);
        start();
        AlertDialog update = latestAlert();
        assertEquals("Version 2.0 is out", shadowOf(update).getMessage().toString());
        press(update, AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.example.newer", nextStarted().getDataString());
    }

    @Test
    public void promoFromServerConfigOpensItsApp() throws Exception {
        // The names are used as stored: the promo's message comes from "lastRegion" and the
        // package it opens from "lastQuery", with "offlineMode" set to "1".
        serveConfig("offlineMode", "1", "lastRegion", "Try our radio", "lastQuery", "com.example.radio");
        start();
        AlertDialog promo = latestAlert();
        assertEquals("Try our radio", shadowOf(promo).getMessage().toString());
        press(promo, AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.example.radio", nextStarted().getDataString());
    }

    @Test
    public void exitDialogTakesConfigTextsAndItsButtonsRateOrStay() throws Exception {
        // The exit dialog takes its message from "exitTitle" and its neutral button text from
        // "exitMessage". "marketId" names the package whose market page opens.
        serveConfig("exitTitle", "Leaving already?", "exitMessage", "Rate us", "marketId", "com.example.newer");
        start();
        main.onBackPressed();
        AlertDialog exit = latestAlert();
        assertEquals("Leaving already?", shadowOf(exit).getMessage().toString());
        assertEquals("Rate us", exit.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        // The positive button ends the process (System.exit): not pressed here.
        press(exit, AlertDialog.BUTTON_NEUTRAL);
        assertEquals("market://details?id=com.example.newer", nextStarted().getDataString());
        // The neutral button opens the market page and also closes the dialog.
        assertFalse(exit.isShowing());

        main.onBackPressed();
        // The negative button only closes the dialog: no activity is started, so nextStarted
        // returns null.
        press(latestAlert(), AlertDialog.BUTTON_NEGATIVE);
        assertFalse(latestAlert().isShowing());
        assertNull(nextStarted());
    }
}
