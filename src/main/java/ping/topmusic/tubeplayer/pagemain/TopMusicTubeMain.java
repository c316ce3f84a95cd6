/*
 * Runs the app's main screen: a navigation drawer that swaps shared list fragments into one
 * content frame, a draggable video panel over them, and a search box in the action bar. onCreate
 * builds the action bar, the drawer, the panel and the config, then starts and binds the MySerPro1
 * service and registers three broadcast receivers; onDestroy undoes the receivers and the service.
 * Playback broadcasts reach onPlayingAction and onFullScreenAction, which show or resize the
 * panel, and panel callbacks send broadcasts back out. The service replies through replyMessenger
 * with timer ticks that drive handleTimerTick and the shared counters in AppSettings and
 * PlaybackState. Region dialogs, exit dialog and menu items all work on fields shared with the
 * base activity, such as regionList and currentItem.
 */
package ping.topmusic.tubeplayer.pagemain;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import ping.topmusic.tubeplayer.R;
import ping.topmusic.tubeplayer.database.classinfo.CatalogYoutube;
import ping.topmusic.tubeplayer.dialogs.AudioFocusCallback;
import ping.topmusic.tubeplayer.dialogs.DialogHelper;
import ping.topmusic.tubeplayer.dialogs.PreferenceStore;
import ping.topmusic.tubeplayer.dialogs.ToastUtil;
import ping.topmusic.tubeplayer.dialogs.TrackerHelper;
import ping.topmusic.tubeplayer.fragment.MediaListFragment;
import ping.topmusic.tubeplayer.fragment.PlaybackQueue;
import ping.topmusic.tubeplayer.fragment.SimplePageFragment;
import ping.topmusic.tubeplayer.fragment.VideoCategoryFragment;
import ping.topmusic.tubeplayer.fragment.VideoChartFragment;
import ping.topmusic.tubeplayer.fragment.YouTubeFragment;
import com.github.pedrovgs.DraggableListener;
import com.github.pedrovgs.DraggablePanel;
import ping.topmusic.tubeplayer.lib.drawer.DrawerAdapter;
import ping.topmusic.tubeplayer.lib.drawer.DrawerEntry;
import ping.topmusic.tubeplayer.lib.drawer.DrawerHeader;
import ping.topmusic.tubeplayer.lib.drawer.DrawerItem;
import ping.topmusic.tubeplayer.library.PlaybackState;
import ping.topmusic.tubeplayer.library.PlaylistActivity;
import ping.topmusic.tubeplayer.model.Country;
import ping.topmusic.tubeplayer.playback.MusicPlaybackService;
import ping.topmusic.tubeplayer.playback.MySerPro1;
import ping.topmusic.tubeplayer.playlists.AlbumFragment;
import ping.topmusic.tubeplayer.playlists.ChartFragment;
import ping.topmusic.tubeplayer.playlists.CountryFragment;
import ping.topmusic.tubeplayer.playlists.GenreFragment;
import ping.topmusic.tubeplayer.playlists.MoodFragment;
import ping.topmusic.tubeplayer.playlists.NewMusicFragment;
import ping.topmusic.tubeplayer.playlists.NewVideosFragment;
import ping.topmusic.tubeplayer.playlists.PlaylistFragment;
import ping.topmusic.tubeplayer.playlists.PopFragment;
import ping.topmusic.tubeplayer.playlists.RegionVideosFragment;
import ping.topmusic.tubeplayer.playlists.TopVideosFragment;
import ping.topmusic.tubeplayer.playlists.TrendingFragment;
import ping.topmusic.tubeplayer.playlists.YoutubeListFragment;
import ping.topmusic.tubeplayer.receivers.FullScreenReceiver;
import ping.topmusic.tubeplayer.receiver.PlaylistUpdateCallback;
import ping.topmusic.tubeplayer.receiver.SongStatusReceiver;
import ping.topmusic.tubeplayer.receiver.YouTubeStatusReceiver;
import ping.topmusic.tubeplayer.utilbase.Logger;
import ping.topmusic.tubeplayer.utilbase.MediaUtils;

public class TopMusicTubeMain extends TubeBaseActivity implements ServiceConnection {

    private final Handler handler = new Handler();
    private Drawable background = null;
    private int textColor = 0xff666666;
    /**
     * Drawer position of the shown page, set by selectPage; positions 8 and 9 both store 9, and
     * youtubeCountryClickListener checks it against the catalog range.
     */
    private int currentPage = 1;

    /**
     * Messenger to the bound service; null until onServiceConnected and again after
     * onServiceDisconnected, and unbindPlayerService only sends its goodbye message when it is
     * set.
     */
    private Messenger serviceMessenger = null;
    /**
     * Sent as replyTo in every message to the service so the service's replies land in
     * ReplyHandler on the thread that built this activity.
     */
    private final Messenger replyMessenger = new Messenger(new ReplyHandler());
    /**
     * The activity is its own connection, so bindService and unbindService must be given this same
     * object for the unbind to match.
     */
    private ServiceConnection serviceConnection = this;
    /**
     * Set by bindPlayerService and cleared by unbindPlayerService, so a second unbind does
     * nothing.
     */
    boolean isBound;

    FragmentTransaction transaction;
    DrawerLayout drawerLayout;
    ListView drawerList;
    ActionBarDrawerToggle drawerToggle;
    private CharSequence originalTitle;
    private CharSequence currentTitle;

    private DraggablePanel draggablePanel;
    private Fragment topFragment;
    private Fragment bottomFragment;
    private FragmentManager fragmentManager;

    private boolean initialized = false;
    /**
     * Stays empty in the shown code, so the range check in youtubeCountryClickListener reduces to
     * currentPage == 7.
     */
    private ArrayList<CatalogYoutube> catalogItems = new ArrayList<>();

    // single instance of page to separate data
    public static MediaListFragment myMusicPage = PlaylistFragment.newInstance(2);
    /**
     * These page fragments are static, so every activity instance and every selectPage call reuses
     * the same objects for the life of the loaded class, and their state is carried across drawer
     * switches.
     */
    public static MediaListFragment deviceSongsPage = ChartFragment.newInstance(0);
    public static MediaListFragment favoritesPage = GenreFragment.newInstance(7);
    public static MediaListFragment historyPage = MoodFragment.newInstance(14);
    public static MediaListFragment followedAlbumsPage = PopFragment.newInstance(26);
    public static MediaListFragment followedArtistsPage = CountryFragment.newInstance(18);
    public static MediaListFragment newVideosPage = NewVideosFragment.newInstance(11);
    public static MediaListFragment topVideosPage = TopVideosFragment.newInstance(13);
    public static MediaListFragment trendingPage = TrendingFragment.newInstance(20);
    public static MediaListFragment newMusicPage = NewMusicFragment.newInstance(25);
    public static MediaListFragment albumsPage = AlbumFragment.newInstance(15);
    public static MediaListFragment regionVideosPage = RegionVideosFragment.newInstance();
    public static MediaListFragment pageFifteen = new SimplePageFragment();
    public static MediaListFragment specialPage = YoutubeListFragment.newInstance(13, 1);
    /**
     * True while the panel is maximized; panelListener, pageChangeListener and handleBack keep it
     * in step with the panel.
     */
    public static boolean isFullScreen = false;

    /**
     * Counts timer ticks and searches in countPlaybackTick; it is static, so the count is shared
     * by all instances of this activity.
     */
    public static int playbackCounter = 0;
    private YouTubeStatusReceiver youtubePlayingReceiver;
    private SongStatusReceiver songPlayingReceiver;
    private FullScreenReceiver fullScreenReceiver;
    private MenuItem autoCacheItem;

    @Override
    protected void onStart() {
        super.onStart();
        com.google.b.a.a.l.a(this).a(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come first, because setupDrawer and initViews look up the drawer and
        // panel views from this layout.
        setContentView(R.layout.orlzelhlrrkkwqtvqwrudg_fye3ln62ghb_xk85ot);

        // GET KEY HASH
        try {
            // Both exceptions are caught and ignored, so a missing package or digest algorithm
            // never stops the rest of onCreate.
            PackageInfo info = getPackageManager().getPackageInfo(activity.getString(R.string.j0lgfx090q52j7et14nzhrpxgbwpm5eg5ie2_vw9_),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }


        // When adsEnabled is false the action bar is hidden, so the title and menu set up later
        // are not shown.
        if (AppKeys.adsEnabled) {
            setupActionBar();
            setHeaderTitle(activity.getString(R.string.ss4svfigjcdrtdtadqwu2kx5os57ja7ua3vi2q5am));
        } else {
            actionBar = getSupportActionBar();
            actionBar.hide();
        }

        // The drawer is built before the panel and before the fragment manager field is set;
        // selectFirstItem inside it already uses getSupportFragmentManager directly.
        setupDrawer(savedInstanceState);
        initViews();

        fragmentManager = activity.getSupportFragmentManager();

        // The config comes from the server only when a network is reported available; otherwise
        // the stored copy is loaded instead.
        if (MediaUtils.isNetworkAvailable(activity)) {
            loadConfigFromServer();
        } else {
            loadConfigFromStorage();
        }

        setupServices(savedInstanceState);


        // broadcast receiver for playing events
        fullScreenReceiver = new FullScreenReceiver(new PlaylistUpdateCallback() {
            @Override
            public void onAction(String action) {
                onFullScreenAction(action);
            }
        });

        youtubePlayingReceiver = new YouTubeStatusReceiver(new PlaylistUpdateCallback() {
            @Override
            public void onAction(String action) {

                // The YouTube receiver skips null actions; the song receiver passes its action on
                // without that check.
                if (action != null) {
                    onPlayingAction(action);
                }
            }
        });

        songPlayingReceiver = new SongStatusReceiver(new PlaylistUpdateCallback() {
            @Override
            public void onAction(String action) {
                onPlayingAction(action);
            }
        });


        // If any registration throws, all three are unregistered and registered again; if the
        // retry also throws, only a toast is shown and onCreate continues.
        if (activity != null) {
            try {
                activity.registerReceiver(youtubePlayingReceiver, new IntentFilter("ping.topmusic.tubeplayer.ACTION_STATUS_YOUTUBE_PLAYING_PING_TOPMUSIC"));
                activity.registerReceiver(fullScreenReceiver, new IntentFilter("ping.topmusic.tubeplayer.ACTION_FULL_SCREEN_PING_TOPMUSIC"));
                activity.registerReceiver(songPlayingReceiver, new IntentFilter("ping.topmusic.tubeplayer.ACTION_STATUS_SONG_PLAYING_PING_TOPMUSIC"));
            } catch (Exception e) {
                try {
                    activity.unregisterReceiver(youtubePlayingReceiver);
                    activity.unregisterReceiver(fullScreenReceiver);
                    activity.unregisterReceiver(songPlayingReceiver);
                    activity.registerReceiver(youtubePlayingReceiver, new IntentFilter("ping.topmusic.tubeplayer.ACTION_STATUS_YOUTUBE_PLAYING_PING_TOPMUSIC"));
                    activity.registerReceiver(fullScreenReceiver, new IntentFilter("ping.topmusic.tubeplayer.ACTION_FULL_SCREEN_PING_TOPMUSIC"));
                    activity.registerReceiver(songPlayingReceiver, new IntentFilter("ping.topmusic.tubeplayer.ACTION_STATUS_SONG_PLAYING_PING_TOPMUSIC"));
                } catch (Exception ex) {
                    ToastUtil.showMessage(activity, "UnregisterReceiver fail");
                }

            }
        }

        // The Facebook SDK is initialized with the application context before activateApp records
        // the launch for this activity.
        com.facebook.FacebookSdk.sdkInitialize(getApplicationContext());
        com.facebook.appevents.AppEventsLogger.activateApp(activity);
    }

    private void initViews() {

        draggablePanel = (DraggablePanel) findViewById(R.id.draggable_panel);
        // The listener is attached before initPanel, so any callback the panel raises while it is
        // set up and closed already reaches panelListener.
        draggablePanel.setDraggableListener(panelListener);

        initTopFragment();
        initPanel();
    }

    private void initTopFragment() {

        topFragment = new YouTubeFragment();
    }

    private void initPanel() {

        // The panel needs the fragment manager before its fragments are set, and initializeView
        // only after both top and bottom fragments exist.
        draggablePanel.setFragmentManager(getSupportFragmentManager());

        draggablePanel.setTopFragment(topFragment);
        bottomFragment = new PlaybackQueue();
        draggablePanel.setBottomFragment(bottomFragment);

        draggablePanel.initializeView();

        // The panel starts hidden, minimized and closed to the left; showPanel makes it visible
        // and maximizes it when a play action arrives.
        draggablePanel.setVisibility(View.GONE);
        draggablePanel.minimize();

        draggablePanel.closeToLeft();
    }

    private void stopYoutube() {
        // A stop broadcast goes out, then notifyPlaybackChanged updates the audio focus or
        // thumbnail flag from PlaybackState.isActive.
        sendPlayingStatusBroadcast("ping.topmusic.tubeplayer.DATA_YOUTUBE_STOP_PING_TOPMUSIC");
        notifyPlaybackChanged();
    }

    private void setupServices(Bundle savedInstanceState) {
        MediaUtils.checkPermissions(activity);
        new TrackerHelper(getApplicationContext()).init();
        TrackerHelper.setContext(activity);
        TrackerHelper.sendScreen("Main Ping TopMusic");

        AudioFocusCallback.getInstance(activity).refresh();

        // bindIfRunning binds only when MySerPro1.isRunning() reports true; startCountdownService
        // then starts the service and binds to it as well.
        bindIfRunning();

        startCountdownService();

        // notifyPlaybackChanged runs here only when both cacheEnabled and showThumbnails are
        // already true.
        if (AppSettings.cacheEnabled && AppSettings.showThumbnails) {
            notifyPlaybackChanged();
        }

        // Read during onCreate so the menu check set in onCreateOptionsMenu starts from the stored
        // preference.
        AppSettings.autoCacheSongs = PreferenceStore.getInstance(activity).getAutoCacheSong();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each time the screen comes to the front it registers itself with the playback service
        // and marks playback state inactive before refreshing.
        MusicPlaybackService.updateNowPlayingActivity(this);
        PlaybackState.isActive = false;
        notifyPlaybackChanged();

    }

    @Override
    protected void onPause() {
        super.onPause();

        // isActive is set to true whenever the screen leaves the foreground, and countPlaybackTick
        // and notifyPlaybackChanged branch on it.
        PlaybackState.isActive = true;
    }

    @Override
    protected void onDestroy() {

        // Each receiver is unregistered only if it was created, matching the three registrations
        // made in onCreate.
        if (activity != null && youtubePlayingReceiver != null) {
            activity.unregisterReceiver(youtubePlayingReceiver);
        }

        if (activity != null && songPlayingReceiver != null) {
            activity.unregisterReceiver(songPlayingReceiver);
        }

        if (activity != null && fullScreenReceiver != null) {
            activity.unregisterReceiver(fullScreenReceiver);
        }

        PlaybackState.isActive = true;
        // Stopping the countdown service here also unbinds it, so no binding outlives the
        // activity.
        stopCountdownService();
        super.onDestroy();
    }

    private void onPlayingAction(String action) {
        // In debug mode every playing action only refreshes the now-playing registration;
        // otherwise only the YouTube play action opens the panel and all others are ignored.
        if (AppKeys.debugMode) {
            MusicPlaybackService.updateNowPlayingActivity(this);
        } else if (action.equals("ping.topmusic.tubeplayer.DATA_YOUTUBE_PLAY_PING_TOPMUSIC")) {
            showPanel();
        }
    }

    private void showPanel() {
        draggablePanel.setVisibility(View.VISIBLE);
        draggablePanel.maximize();
    }

    private void selectFirstItem() {
        // Row 1 is the first entry under the "My Music" header at row 0, and it shows myMusicPage
        // just as selectPage(1) would.
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, myMusicPage);
        transaction.commit();
        drawerList.setItemChecked(1, true);
        drawerList.setSelected(true);
        setTitle(activity.getString(R.string.ss4svfigjcdrtdtadqwu2kx5os57ja7ua3vi2q5am));
        drawerLayout.closeDrawer(drawerList);
    }

    /**
     * Drawer rows in order: header at 0, six entries at 1 to 6, header at 7, six entries at 8 to
     * 13; selectPage switches on these same positions.
     */
    ArrayList<DrawerItem> drawerItems = new ArrayList<>();

    private void setupDrawer(Bundle savedInstanceState) {


        // currentTitle starts as the activity title and is replaced by setTitle; originalTitle is
        // kept for the open drawer.
        originalTitle = getTitle();
        currentTitle = originalTitle;

        drawerItems.add(new DrawerHeader("My Music"));
        drawerItems.add(new DrawerEntry(activity.getString(R.string.pqf9to0jpstkxqb8qv9hpwwq46hwwdfgmgod7a2ob), R.drawable.mia2buqem0b4ydxppioui6pjwhmzi3en6hgcp_ild));
        drawerItems.add(new DrawerEntry(activity.getString(R.string.j7b5ntx7ifmuvxyuuiq52byj17oluemg8mi_ae4_l), R.drawable.zi5qjus19vqxkav8sc3x2f58da33idaxn1iz4xl2w));
        drawerItems.add(new DrawerEntry(activity.getString(R.string.hbtng5k2irlxr9_u3xy9ggvqh9oibtarcorwf86ur), R.drawable.d31lam0v8w8ck2od9p735enagqb9to0a21kchaltw));
        drawerItems.add(new DrawerEntry(activity.getString(R.string.ed_v19rvxq0lorzx0n20jw0erhpdd6qeo7c1j38hu), R.drawable.oxmyyu2bhj_tr_d2rsgmt0fkc1duxl877tvyhap5u));
        drawerItems.add(new DrawerEntry(activity.getString(R.string.jv1da6hqz0nhq3mtfn_2m60q9foxswlqh_sxukx07), R.drawable.zq93g54pfb3edn9asbcprqtdygjfbhgtu3eu_snyt));
        drawerItems.add(new DrawerEntry(activity.getString(R.string.i1_ntrmaruk3qyjw3uyhqx21jx_gtyz540irs0qgg), R.drawable.uwuw6iergpg_7jsez4t__ipn6nfudueumpys87sq7));

        drawerItems.add(new DrawerHeader("Explorer"));
        drawerItems.add(new DrawerEntry(activity.getString(R.string.du91_wollfv3hkg2ogolfng1kj16637vf57sd4j6a), R.drawable.h3blinkz7qoue4h1aneoe5yqa9jpvj9zwgnk36v8q));
        drawerItems.add(new DrawerEntry(activity.getString(R.string.i7rmnmk9igo6jd1qs57615sls3qp4sla4kvl6gcfe), R.drawable.mnrbnt_rzzapz7og7gy_bkv9b7b7ofz56rjex1jmv));
        drawerItems.add(new DrawerEntry(activity.getString(R.string.njdcenxdjltpmfgw747v9v4l6rj9p0s0dipbsa433), R.drawable.b0xgnt0kr30ds_3havqohc1rh8jn21k9louaku28a));
        drawerItems.add(new DrawerEntry(activity.getString(R.string.f4ay2v51vd9xyj4_vrgrc041sl75lioq924xuower), R.drawable.zq93g54pfb3edn9asbcprqtdygjfbhgtu3eu_snyt));
        drawerItems.add(new DrawerEntry(activity.getString(R.string.nn9jdz12az564er0nmeg5jwaxdupq0f_qpjj3kued), R.drawable.uwuw6iergpg_7jsez4t__ipn6nfudueumpys87sq7));
        drawerItems.add(new DrawerEntry(activity.getString(R.string.mye9f811t7v98hbwnog71lehjrxa37j96fpcfni4p), R.drawable.h2uk2qq15i651gjhvcqovfdvwvepegmkdime4ugvw));

        DrawerAdapter drawerAdapter = new DrawerAdapter(activity, drawerItems);

        drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        drawerList = (ListView) drawerLayout.findViewById(R.id.listview_drawer);

        drawerLayout.setDrawerShadow(R.drawable.bb589p77afys9lg6j84dz_nvu8upqkb5b2kv7r46l, GravityCompat.START);
        // set up the drawer's list view with items and click listener
        drawerList.setAdapter(drawerAdapter);
        drawerList.setOnItemClickListener(new DrawerItemClickListener());

        // ActionBarDrawerToggle ties together the the proper interactions
        // between the sliding drawer and the action bar app icon
        drawerToggle = new ActionBarDrawerToggle(
                activity,                  /* host Activity */
                drawerLayout, /* DrawerLayout object */
                R.drawable.fnhcf4k8z6q1yp06vgzdy30sdrgstrlrr9ezh7pjp,
                R.string.h1uascop6c2x4_ajl7_bqm2k3ijdhy82t9dcv5fmd,
                R.string.t4_st_vv_vj0rs7in5nie5ppzt1nghzqr24likcp0
        ) {
            // On close the header returns to currentTitle, the title of the last page chosen.
            public void onDrawerClosed(View view) {
                setHeaderTitle(currentTitle.toString());
                super.onDrawerClosed(view);
            }

            // The header shows the original title while the drawer is open; currentTitle is left
            // untouched for the page and shown again on close. A maximized player is minimized
            // whenever the drawer opens.
            public void onDrawerOpened(View view) {
                setHeaderTitle(originalTitle.toString());
                super.onDrawerOpened(view);

                closePanelIfOpen();

            }
        };
        // The toggle is the drawer listener, so its open and close overrides above run on every
        // drawer move.
        drawerLayout.setDrawerListener(drawerToggle);

        // Only on a fresh start is the first page selected; after recreation the fragment manager
        // restores the content frame itself.
        if (savedInstanceState == null) {
            selectFirstItem();
        }


    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The toggle's indicator is synced after restoring state, so it matches whether the drawer
        // is open.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Stored so onDrawerClosed can show this title again after the drawer has shown
        // originalTitle.
        currentTitle = title;
        setHeaderTitle(currentTitle.toString());
    }

    private void closePanelIfOpen() {
        // Only a maximized panel is minimized; a panel already minimized or closed is left as it
        // is.
        if (draggablePanel.isMaximized()) {
            draggablePanel.minimize();
        }
    }

    /* The click listener for ListView in the navigation drawer */
    private class DrawerItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The ListView position is passed straight to selectPage, so headers at rows 0 and 7
            // reach it too and fall into its default case.
            selectPage(position);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.menu_lib, menu);

        // A fresh SearchView is built each time the menu is created and stored in the shared
        // searchView field, which suggestionListener uses to submit a picked suggestion.
        searchView = new SearchView(activity);
        searchView.setQueryHint(getString(R.string.smp5g26e8c9tzdux7dx006l74jny_0ht3cf2qiqei));
        searchView.setOnQueryTextListener(queryListener);
        searchView.setOnSuggestionListener(suggestionListener);

        // The view ids are looked up by name at run time, so each name held in the string
        // resources must resolve to a view inside this SearchView or the cast view below is null.
        int searchAutoCompleteId = searchView.getContext().getResources().getIdentifier(activity.getString(R.string.ykqkkrxs_34wu47gmm9ovx70yyesvwgvk10atcv3r), null, null);
        TextView searchAutoComplete = (TextView) searchView.findViewById(searchAutoCompleteId);
        searchAutoComplete.setTextColor(activity.getResources().getColor(R.color.bg_white_light));
        searchAutoComplete.setHintTextColor(activity.getResources().getColor(R.color.text_gray_light));

        int clearIcon = searchView.getContext().getResources().getIdentifier(activity.getString(R.string.omo6tnvftkmw9j3hwts6db3oz41evwhz8r836kq3w), null, null);
        ImageView imgSearchClose = (ImageView) searchView.findViewById(clearIcon);
        imgSearchClose.setImageResource(R.drawable.gut6nrkophh01tl3b8661_67536451wucy_xef_xg);

        MenuItem searchItem = menu.findItem(R.id.actionSearch);
        searchItem.setActionView(searchView);

        autoCacheItem = menu.findItem(R.id.actionAutoCachePlaying);
        // autoCacheItem is kept so toggleAutoCache can update the check mark later; before the
        // menu exists it is null and that update is skipped.
        autoCacheItem.setChecked(AppSettings.autoCacheSongs);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The home button toggles the drawer: it closes if open, otherwise it opens.
            case android.R.id.home: {
                if (drawerLayout.isDrawerOpen(drawerList)) {
                    drawerLayout.closeDrawer(drawerList);
                } else {
                    drawerLayout.openDrawer(drawerList);
                }
            }
            break;
            case R.id.actionSleepTime: {
                showLoading();
            }
            break;
            case R.id.actionSelectNationTop: {
                showRegionPickerDialog(countryClickListener);
                break;
            }
            case R.id.actionSettings: {
                openActivity(activity, SettingsPage.class);
            }
            break;
            case R.id.actionFeedBack: {
                sendFeedbackEmail();
                break;
            }
            case R.id.actionRate: {
                openMarketPage();
                break;
            }
            case R.id.actionOtherApp: {
                DialogHelper.showOtherApps(activity, configEntries);
                break;
            }
            case R.id.actionShare: {
                shareText(activity.getString(R.string.sl0j0do2h4dasg9xx5nse1nmng09yekrkyz2ylxwt),
                        activity.getString(R.string.oueytmt86rgaqpjy27abxkwpr57zhyio3whvr251b));
                break;
            }
            case R.id.actionAutoCachePlaying: {
                toggleAutoCache();
                break;
            }
            case R.id.actionHelpUs: {
                openHelpUs();
                break;
            }
            default:
                break;
        }

        // Every item, handled or not, is also passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    private void selectPage(int position) {

        // currentPage takes the raw position first; some cases below overwrite it.
        currentPage = position;

        // A new transaction is started for every call, and it is committed even when the default
        // case adds nothing to it.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // The country is read once up front and its name is formatted into the titles of the
        // Explorer pages.
        Country country = PreferenceStore.getInstance(activity).getCountryOrDefault();

        switch (position) {
            case 1: {
                setTitle(activity.getString(R.string.pqf9to0jpstkxqb8qv9hpwwq46hwwdfgmgod7a2ob));
                transaction.replace(R.id.content_frame, myMusicPage);
                break;
            }
            case 2: {
                setTitle(activity.getString(R.string.j7b5ntx7ifmuvxyuuiq52byj17oluemg8mi_ae4_l));
                transaction.replace(R.id.content_frame, deviceSongsPage);
                break;
            }
            case 3: {
                setTitle(activity.getString(R.string.hbtng5k2irlxr9_u3xy9ggvqh9oibtarcorwf86ur));
                transaction.replace(R.id.content_frame, favoritesPage);
                break;
            }
            case 4: {
                setTitle(activity.getString(R.string.ed_v19rvxq0lorzx0n20jw0erhpdd6qeo7c1j38hu));
                transaction.replace(R.id.content_frame, historyPage);
                break;
            }
            case 5: {
                setTitle(activity.getString(R.string.jv1da6hqz0nhq3mtfn_2m60q9foxswlqh_sxukx07));
                transaction.replace(R.id.content_frame, followedArtistsPage);
                break;
            }
            case 6: {
                setTitle(activity.getString(R.string.i1_ntrmaruk3qyjw3uyhqx21jx_gtyz540irs0qgg));
                transaction.replace(R.id.content_frame, followedAlbumsPage);
                break;
            }
            case 8: {

                currentPage = 9;
                setTitle(activity.getString(R.string.ee21evezsmwmgalg6rpsk0gddjvefrx9v85x1qfjq, country.getName()));
                // requestType is a static field on the fragment class, set before the replace so
                // the page reads the request kind when it loads; for example, row 8 gives 13 and
                // row 9 gives 11.
                VideoChartFragment.requestType = 13;
                transaction.replace(R.id.content_frame, topVideosPage);
                break;
            }
            case 9: {

                currentPage = 9;
                setTitle(activity.getString(R.string.ig5ynhvlt6814rcjk4pk2vifbovowg5p7tgpney7e, country.getName()));
                VideoChartFragment.requestType = 11;
                transaction.replace(R.id.content_frame, newVideosPage);
                break;
            }
            case 10: {
                setTitle(activity.getString(R.string.lg087xz8ki5mndk5e5tq8ms1r20gv49algv7u7274, country.getName()));
                transaction.replace(R.id.content_frame, trendingPage);
                break;
            }
            case 11: {
                currentPage = 11;
                setTitle(activity.getString(R.string.da67yzkvlblmtkipq55aeeeb4uluhm2gkxqb3n0te, country.getName()));
                // Rows 11, 12 and 13 set VideoCategoryFragment.requestType to 16, 25 and 33 in the
                // same way before showing their page.
                VideoCategoryFragment.requestType = 16;
                transaction.replace(R.id.content_frame, albumsPage);
                break;
            }
            case 12: {
                currentPage = 12;
                setTitle(activity.getString(R.string.vn_8o2z95hsy365n42cm2cla__v_217_y65oxk2f1, country.getName()));
                VideoCategoryFragment.requestType = 25;
                transaction.replace(R.id.content_frame, newMusicPage);
                break;
            }

            case 13: {
                currentPage = 13;
                setTitle(activity.getString(R.string.awi804m6nmlmrfhs4xexvpeq3jxf9s_8ed79jqn4s, country.getName()));
                VideoCategoryFragment.requestType = 33;
                transaction.replace(R.id.content_frame, regionVideosPage);
                break;
            }

            // Position 15 has no row in the fourteen drawer items built in setupDrawer.
            case 15: {
                setTitle(activity.getString(R.string.dpjpkuzj9twbxn5kq2it821tvgmehc640a2hhy99s));
                transaction.replace(R.id.content_frame, pageFifteen);
                break;
            }
            default:
                break;
        }

        transaction.commit();

        // The clicked row is checked and the drawer closed whatever the position, header rows
        // included.
        drawerList.setItemChecked(position, true);
        drawerList.setSelected(true);
        drawerLayout.closeDrawer(drawerList);
    }

    private void onPageSelected(int position) {
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Any page change or scroll state change while full screen minimizes the panel and
            // clears the flag; the null check covers calls made before initViews.
            if (isFullScreen && draggablePanel != null) {
                isFullScreen = false;
                draggablePanel.minimize();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (isFullScreen && draggablePanel != null) {
                isFullScreen = false;
                draggablePanel.minimize();
            }
        }
    };

    DraggableListener panelListener = new DraggableListener() {
        @Override
        public void onMinimized() {
            // Minimizing clears isFullScreen and tells the player by broadcast; maximizing sets
            // it, so the back button minimizes first.
            isFullScreen = false;
            sendDragPlayBroadcast("ping.topmusic.tubeplayer.DATA_VIEW_MINIMIZE_PING_TOPMUSIC");
        }

        @Override
        public void onMaximized() {
            isFullScreen = true;
            sendDragPlayBroadcast("ping.topmusic.tubeplayer.DATA_VIEW_MAXIMIZE_PING_TOPMUSIC");
        }

        @Override
        public void onClosedToLeft() {
            // Swiping the panel away to either side stops YouTube playback the same way.
            stopYoutube();
        }

        @Override
        public void onClosedToRight() {
            stopYoutube();
        }
    };

    private AdapterView.OnItemClickListener drawerClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectPage(position);
        }
    };

    DrawerLayout.DrawerListener drawerStateListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerStateChanged(int newState) {
            // Both state changes and every slide step rebuild the drawer items through
            // DialogHelper with a fresh click listener.
            DialogHelper.updateDrawerItems(activity, drawerItems, new DrawerItemClickListener());
        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            DialogHelper.updateDrawerItems(activity, drawerItems, new DrawerItemClickListener());
        }

        @Override
        public void onDrawerOpened(View drawerView) {
        }

        @Override
        public void onDrawerClosed(View drawerView) {
        }
    };

    private class ReplyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            Bundle data;

            // what 3 carries the remaining time in arg1 and is passed to handleTimerTick; any
            // other code except 4 goes to the base Handler.
            switch (msg.what) {

                case 3:
                    handleTimerTick(msg.arg1);
                    break;
                case 4:
                    data = msg.getData();
                    String value = data.getString("str1");
                    break;

                default:
                    super.handleMessage(msg);
            }
        }
    }

    private void openNewVideosList() {
        Country country = PreferenceStore.getInstance(activity).getCountryOrDefault();
        // The library arguments come from createLibraryArgs with code 11 and the country-titled
        // string; type_playlist 5 is added before PlaylistActivity is opened.
        Bundle args = createLibraryArgs(11,
                activity.getString(R.string.ig5ynhvlt6814rcjk4pk2vifbovowg5p7tgpney7e, country.getName()), "0", 0);
        args.putInt("type_playlist", 5);
        openActivityWithExtras(activity, PlaylistActivity.class, args);
    }

    private void openTopSongsList() {
        // This reads getCountry rather than getCountryOrDefault, as openNewVideosList does, then
        // opens PlaylistActivity with code 8.
        Country country = PreferenceStore.getInstance(activity).getCountry();
        Bundle args = createLibraryArgs(8,
                activity.getString(R.string.d96r26p3upivc1b68alype5hgka_nf9l3i2jk4rxi, country.getName()), "0", 0);
        args.putInt("type_playlist", 5);
        openActivityWithExtras(activity, PlaylistActivity.class, args);
    }

    private void openHelpUs() {
        showRatingPrompt();
    }

    /**
     * The static flag, the stored value and the menu check change here. setupServices reads the starting value
     * from PreferenceStore.
     */
    private void toggleAutoCache() {
        if (AppSettings.autoCacheSongs) {
            AppSettings.autoCacheSongs = false;
        } else {
            AppSettings.autoCacheSongs = true;
        }
        PreferenceStore.getInstance(activity).setAutoCacheSong(AppSettings.autoCacheSongs);

        if (autoCacheItem != null) {
            autoCacheItem.setChecked(AppSettings.autoCacheSongs);
        }

    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        // The binder is wrapped in a Messenger, and message 1 with replyTo set is sent at once so
        // the service has a reply channel for its timer ticks.
        serviceMessenger = new Messenger(service);

        try {
            Message msg = Message.obtain(null, 1);
            msg.replyTo = replyMessenger;
            serviceMessenger.send(msg);

        } catch (RemoteException e) {

        }
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        // Cleared so unbindPlayerService skips sending message 2 to a service that is gone.
        serviceMessenger = null;
    }


    private void handleTimerTick(int timeleft) {

        // A multiple of tickInterval counts a tick; tickInterval must not be zero. With
        // tickInterval 10, timeleft 30 counts, -10 also counts because -10 % 10 is 0, and -3
        // leaves remainder -3 and stops the service.
        if (timeleft % AppSettings.tickInterval == 0) {
            AppSettings.showThumbnails = true;
            countPlaybackTick();
        } else if (timeleft < 0) {
            // Finish Service
            stopCountdownService();
        }

    }

    private void countPlaybackTick() {
        // The reset happens only on exact equality while inactive. With maxRetries 3, ticks raise
        // the counter 0, 1, 2, 3, and the next inactive tick finds 3, sets showThumbnails,
        // restores the counter to 0 and enables audio focus handling.
        if (!PlaybackState.isActive && playbackCounter == AppSettings.maxRetries) {

            AppSettings.showThumbnails = true;
            playbackCounter = 0;
            AudioFocusCallback.getInstance(activity).setEnabled(true);
        } else {
            playbackCounter++;
        }
    }

    private void notifyPlaybackChanged() {
        // When the screen is in front (isActive false) audio focus handling is enabled; otherwise
        // only the thumbnail flag is set.
        if (!PlaybackState.isActive) {
            AudioFocusCallback.getInstance(activity).setEnabled(true);
        } else {
            AppSettings.showThumbnails = true;
        }
    }


    /**
     * The service is started before it is bound, so it stays started after the activity unbinds.
     * countdown is reset to the same value here and in stopCountdownService.
     */
    public void startCountdownService() {
        MySerPro1.countdown = AppSettings.minSupportedVersion;
        activity.startService(new Intent(activity, MySerPro1.class));
        bindPlayerService();
        Logger.log("-------Start Service--------");
    }

    public void stopCountdownService() {
        // stopCountdownService resets countdown the same way before unbinding and stopping the
        // service.
        MySerPro1.countdown = AppSettings.minSupportedVersion;
        unbindPlayerService();
        activity.stopService(new Intent(activity, MySerPro1.class));
        Logger.log("-------Stop Service--------");
    }

    private void bindIfRunning() {
        // Rebinds to a service that is already running without starting a new one.
        if (MySerPro1.isRunning()) {
            bindPlayerService();
        }
    }

    private void bindPlayerService() {
        activity.bindService(new Intent(activity, MySerPro1.class), serviceConnection,
                Context.BIND_AUTO_CREATE);
        // isBound becomes true after the call whatever bindService returns, so the later unbind is
        // tried and any exception it throws is swallowed.
        isBound = true;
    }

    private void unbindPlayerService() {
        if (isBound) {
            if (serviceMessenger != null) {
                try {
                    // Message 2 with replyTo is sent before unbinding, while the connection still
                    // exists, so the service can drop this reply channel.
                    Message msg = Message.obtain(null, 2);
                    msg.replyTo = replyMessenger;
                    serviceMessenger.send(msg);
                } catch (RemoteException e) {
                }
            }
            // Cleared before unbindService so a failed unbind still leaves the flag false and
            // later calls skip the whole block.
            isBound = false;
            try {
                activity.unbindService(serviceConnection);
            } catch (Exception e) {

            }
        }
    }

    private void useFullScreenHeight() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The top view takes the display height in pixels, filling the screen for full-screen
        // playback.
        draggablePanel.setTopViewHeight(size.y);

    }

    private void useDefaultHeight() {
        int heightDp = 200;
        // 200 dp is turned into pixels for this screen's density; for example density 2.0 gives
        // 400 px and density 1.5 gives 300 px.
        int heightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp, getResources().getDisplayMetrics());
        draggablePanel.setTopViewHeight(heightPx);
    }

    private void onFullScreenAction(String action) {
        // Only the full-screen action enlarges the top view; any other action from this receiver
        // restores the 200 dp height.
        if (action.equals("ping.topmusic.tubeplayer.DATA_FULL_SCREEN_PING_TOPMUSIC")) {
            useFullScreenHeight();
        } else {
            useDefaultHeight();
        }

    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    private void handleBack() {
        // Back first leaves full screen; then it pops the back stack if the fragment tagged detail
        // is visible; only otherwise does it ask to exit.
        if (isFullScreen) {
            draggablePanel.minimize();
            isFullScreen = false;
        } else {

            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("detail");

            if (fragment != null && fragment.isVisible()) {
                // A visible detail fragment with an empty back stack makes back do nothing.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                }
            } else {
                showExitDialog();
            }
        }
    }

    private void showExitDialog() {


        String defaultTitle = activity.getString(R.string.q1lts6gf4rnubjrvzz97ihc9ez6nqy5frzj5hc4jr);
        String defaultMessage = activity.getString(R.string.kmu99y74hymipsegm_5to6o47v0jjphbgr2hyci25);

        // An empty exit title or message in currentItem falls back to the string resource default;
        // a non-empty one replaces it.
        String title = currentItem.getExitTitle().length() > 0 ? currentItem.getExitTitle() : defaultTitle;
        String message = currentItem.getExitMessage().length() > 0 ? currentItem.getExitMessage() : defaultMessage;


        // The dialog's three buttons go to exitListener, positiveListener and dismissListener.
        DialogHelper.showConfirmDialog(
                activity,
                activity.getString(R.string.papx51_adgknv39ip5le02s9vvrthr0_9otdhu9zp),
                title, true,
                activity.getString(R.string.yk3v8sd9jxi9d8i0bd2p34kwxhq4512_dwhiqmld9), message,
                exitListener, positiveListener, dismissListener);

    }


    private DialogInterface.OnClickListener chooseRegionListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            // regionList is reloaded here and shared with countryClickListener, which indexes into
            // whichever list was loaded last.
            regionList = loadRegions();
            DialogHelper.showRegionDialog(activity, activity.getString(R.string.hiuz1ts3nb4yamj8jng2_w4xfmwtdwjj_qg4rvhme), regionList, countryClickListener);

        }
    };

    private DialogInterface.OnClickListener openTopSongsListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The menu is dismissed first, then the top songs list opens with the stored country.
            DialogHelper.dismissSongMenu();
            openTopSongsList();

        }
    };
    private DialogInterface.OnClickListener refreshTopSongsListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Both first-display flags are set before opening, so the next display is treated as a
            // first one again.
            PreferenceStore.getInstance(activity).setFirstDisplayTop100(true);
            PreferenceStore.getInstance(activity).setFirstDisplayTopYoutube(true);

            DialogHelper.dismissSongMenu();
            openTopSongsList();
        }
    };

    private DialogInterface.OnClickListener chooseYoutubeRegionListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            // The YouTube region list replaces regionList, and its dialog uses
            // youtubeCountryClickListener, which reads that same list.
            regionList = loadYoutubeRegions();
            DialogHelper.showRegionDialog(activity, activity.getString(R.string.vj3gv_1v839crap572a3jg1uvheh3snrs_489vgc3), regionList, youtubeCountryClickListener);

        }
    };

    private DialogInterface.OnClickListener openNewVideosListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            DialogHelper.dismissSongMenu();
            openNewVideosList();

        }
    };

    private DialogInterface.OnClickListener refreshNewVideosListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {


            // The same two flags are set as in refreshTopSongsListener, here before opening the
            // new videos list.
            PreferenceStore.getInstance(activity).setFirstDisplayTopYoutube(true);
            PreferenceStore.getInstance(activity).setFirstDisplayTop100(true);

            DialogHelper.dismissSongMenu();
            openNewVideosList();


        }
    };


    private View.OnClickListener countryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Each region row carries its index into regionList as its tag, so the tag must match
            // the list loaded for this dialog.
            int position = (int) view.getTag();


            DialogHelper.dismissSongMenu();
            DialogHelper.dismissPopup();

            // Earlier selection marks are cleared so only the chosen region stays selected in the
            // shared list.
            clearRegionSelection();
            regionList.get(position).setSelected(true);
            PreferenceStore.getInstance(activity).setCountry(regionList.get(position));

            // The YouTube support flag is stored from whether the chosen country code is a
            // supported YouTube region.
            if (isYoutubeRegionSupported(regionList.get(position).getCode())) {
                PreferenceStore.getInstance(activity).setYoutubeSupport(true);
            } else {
                PreferenceStore.getInstance(activity).setYoutubeSupport(false);
            }

            // The top 100 first-display flag is set so the chart loads again for the new country,
            // then a toast confirms the change.
            PreferenceStore.getInstance(activity).setFirstDisplayTop100(true);
            ToastUtil.showCustomToastRes(activity, R.string.zj9q2n32l5ieesx_frppzo4lqz90uglu0x0rnv8ri);

        }
    };

    private View.OnClickListener youtubeCountryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            int position = (int) view.getTag();

            DialogHelper.dismissSongMenu();
            DialogHelper.dismissPopup();

            clearRegionSelection();
            regionList.get(position).setSelected(true);

            // Only the YouTube country changes here; the main country set by countryClickListener is
            // left as it was.
            PreferenceStore.getInstance(activity).setYoutubeCountry(regionList.get(position));
            // The YouTube first-display flag is set so YouTube lists load again for the new
            // country.
            PreferenceStore.getInstance(activity).setFirstDisplayTopYoutube(true);

            // Only a currentPage from 7 up to catalogItems.size() + 7 triggers onPageSelected;
            // with an empty catalog that range is the single value 7.
            if (currentPage >= 7 && currentPage <= catalogItems.size() + 7) {
                onPageSelected(currentPage);
            }

        }
    };

    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {

        @Override
        public boolean onQueryTextSubmit(String query) {

            // A submitted query shows results, sends a search-key broadcast and counts a tick
            // toward the same counter the service timer uses.
            showSearchResults(query);

            sendSearchKeyUpdateBroadcast();
            countPlaybackTick();
            return true;
        }

        @Override
        public boolean onQueryTextChange(String query) {
            showSearchSuggestions(query);
            // Returning false lets the SearchView go on with its own text handling after the
            // suggestions are updated.
            return false;
        }
    };

    SearchView.OnSuggestionListener suggestionListener = new SearchView.OnSuggestionListener() {
        @Override
        public boolean onSuggestionSelect(int position) {
            return false;
        }

        @Override
        public boolean onSuggestionClick(int position) {
            // The suggestion adapter's item at the clicked position is read as a Cursor, and its
            // first text column holds the suggestion.
            Cursor cursor = (Cursor) suggestionAdapter.getItem(position);
            String txt = cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1));

            searchView.setQuery(txt, true); //submit query now

            // Returning true marks the click handled, since setQuery with submit already runs
            // onQueryTextSubmit.
            return true;
        }
    };

    private DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            DialogHelper.dismissSongMenu();
        }
    };

    private DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {

            String defaultId = activity.getString(R.string.j0lgfx090q52j7et14nzhrpxgbwpm5eg5ie2_vw9_);
            // The market id comes from currentItem; an empty one falls back to the same string
            // resource used for the package lookup in onCreate.
            String id = currentItem.getMarketId().length() > 0 ? currentItem.getMarketId() : defaultId;

            openMarketApp(id);
        }
    };

    private DialogInterface.OnClickListener exitListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            // The stop action is sent to the music service first, then memory is freed, and the
            // process is ended.
            startService(new Intent("ping.topmusic.tubeplayer.musicplayer.action.STOP"));
            freeMemory();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);

        }
    };


}
