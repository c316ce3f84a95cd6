/*
 * Drives a player screen that shows the static song queue, controls audio playback in the music
 * service through start-service intents and broadcast receivers, and in video mode searches a
 * video for the current song and plays it in an embedded YouTube player. State is shared through
 * static fields such as songList, currentIndex, listType and libraryId, and through inherited
 * fields such as selectedIndex, subMode and mode, which menu clicks set before dialog callbacks
 * read them. Library dialogs write the library and queue fields, then loadPlaylist refills
 * songList and onPlaylistLoaded rebinds the lists and starts audio or video. Receivers registered
 * in initScreen are released in onDestroy.
 */
package ping.topmusic.tubeplayer.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import java.util.ArrayList;

import ping.topmusic.tubeplayer.R;
import ping.topmusic.tubeplayer.callback.DataCallback;
import ping.topmusic.tubeplayer.database.AppDatabase;
import ping.topmusic.tubeplayer.model.Album;
import ping.topmusic.tubeplayer.model.Artist;
import ping.topmusic.tubeplayer.model.Channel;
import ping.topmusic.tubeplayer.model.Playlist;
import ping.topmusic.tubeplayer.model.Song;
import ping.topmusic.tubeplayer.model.TrackInfo;
import ping.topmusic.tubeplayer.dialogs.DialogHelper;
import ping.topmusic.tubeplayer.dialogs.MediaManager;
import ping.topmusic.tubeplayer.dialogs.ParserUtil;
import ping.topmusic.tubeplayer.dialogs.PreferenceStore;
import ping.topmusic.tubeplayer.dialogs.RemoteFetcher;
import ping.topmusic.tubeplayer.dialogs.ToastUtil;
import ping.topmusic.tubeplayer.dialogs.FadeInAnimation;
import de.hdodenhof.circleimageview.CircleImageView;
import ping.topmusic.tubeplayer.pagemain.AppKeys;
import ping.topmusic.tubeplayer.pagemain.AppSettings;
import ping.topmusic.tubeplayer.pagemain.DelayHandler;
import ping.topmusic.tubeplayer.playback.MusicPlaybackService;
import ping.topmusic.tubeplayer.receiver.BluetoothReceiver;
import ping.topmusic.tubeplayer.receiver.CacheReceiver;
import ping.topmusic.tubeplayer.receiver.ControlCallback;
import ping.topmusic.tubeplayer.receiver.PlaylistUpdateCallback;
import ping.topmusic.tubeplayer.receiver.SongStatusReceiver;
import ping.topmusic.tubeplayer.library.PlaybackState;
import ping.topmusic.tubeplayer.listener.ConfirmListener;
import ping.topmusic.tubeplayer.listener.PlaylistEditCallback;
import ping.topmusic.tubeplayer.listener.RetryCallback;
import ping.topmusic.tubeplayer.listener.SongActionListener;
import ping.topmusic.tubeplayer.listener.SongOptionsCallback;
import ping.topmusic.tubeplayer.task.ActionCallbacks;
import ping.topmusic.tubeplayer.task.FetchTask;
import ping.topmusic.tubeplayer.ui.adapter.list.SongAdapter;
import ping.topmusic.tubeplayer.utilbase.ImageLoader;
import ping.topmusic.tubeplayer.utilbase.Logger;
import ping.topmusic.tubeplayer.utilbase.MediaUtils;

/**
 * Acts as its own listener for view clicks, seek bar changes, action bar navigation, fullscreen
 * changes and YouTube player initialization, so each of those callbacks lands in a method of this
 * class. Most queue state is static and outlives a single instance: a new instance starts from
 * whatever songList, currentIndex and listType the last one left.
 */
public class PlaylistState extends MediaListFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, ActionBar.OnNavigationListener, YouTubePlayer.OnFullscreenListener, YouTubePlayer.OnInitializedListener {
	/**
	 * The queue behind both list adapters. Loaders and searchItemClick assign a new list object
	 * rather than filling this one, which is why onPlaylistLoaded and refreshQueue call setSongs
	 * again before notifying.
	 */
	public static ArrayList<Song> songList = new ArrayList<Song>();
	/**
	 * Full copy of the queue taken when toggleCollapse collapses it; the expand branch copies it
	 * back into songList.
	 */
	public static ArrayList<Song> hiddenSongs = new ArrayList<Song>();
	private MenuItem collapseItem;
	/**
	 * Library side of the selection, written with listType, listName and queueMode by setLibrary
	 * and passed to the playlist and search pages.
	 */
	public static String libraryValue = "0";
	public static String listName = AppSettings.appTitle;
	/**
	 * listType picks the loader branch in loadCallbacks; currentIndex is the position in songList
	 * that playback, showSong and the video search use; lastIndex keeps the index from before the
	 * latest next, previous or list tap.
	 */
	public static int listType = 0, queueMode = 3, currentIndex = 0, lastIndex = 0;
	/**
	 * Queue side of the selection, written by setQueueLibrary. The loader reads libraryId for its
	 * query, so a load uses listType from the library side and the id from this side.
	 */
	public static String libraryId = "0";
	public static String queueLibraryName = "Music";
	/**
	 * Starts at -1 and is replaced by the first setQueueLibrary call.
	 */
	public static int libraryKind = -1;
	/**
	 * isVideoMode switches the play, next, previous, favourite, add-to-playlist, share and
	 * playlist-button actions between the audio queue and the video player; isListVisible and
	 * isPanelVisible hold the audio layout choices that updateListVisibility applies.
	 */
	public static boolean isSongListMode = true, isListVisible = true, isPanelVisible = true, isCollapsed = false, isVideoMode = false, autoNext = true;
	private static long lastClickTime = 0L, lastUpdateTime = 0L;
	// UI Elements
	private ImageButton playButton, pauseButton, nextButton, prevButton, shuffleButton, repeatButton;
	private TextView songNameText, artistText, albumText, sourceText, indexText, totalText, currentTimeText, songDurationText;
	private ListView songListView;
	private SeekBar progressBar;
	private ImageView playlistButton, backPlayNowButton, upToTopButton, downToBottomButton, videoPlayButton, albumArtBackground, favoriteImage, addPlaylistImage, shareImage, albumRelateImage, artistRelateImage, downloadSongImage, viewCommentImage, moreSongImage, iTunesButton, soundcloudButton;
	private CircleImageView albumArt;
	private RelativeLayout rootPlayerLayout, playInfoLayout, playInfoPanel, playerMediaButtonsFrame;
	private LinearLayout animationLayout, youtubeFrame, poweredByLayout, albumArtLargeLayout;
	private FrameLayout actionMoreFrame, progressbarFrame, containerFrame, playerInfoFrame;
	// Playback
	private AudioManager audioManager;
	/**
	 * fetchTask runs loadCallbacks for a queue load; saveTask runs saveCallbacks when the video
	 * player stops.
	 */
	private FetchTask fetchTask, saveTask;
	/**
	 * The three receivers are registered in initScreen with their action filters and unregistered
	 * in onDestroy.
	 */
	private SongStatusReceiver songAddReceiver;
	private CacheReceiver cacheReceiver;
	private BluetoothReceiver bluetoothReceiver;
	private ImageLoader imageLoader;
	// Menu
	private String[] navItems;
	private MenuItem autoCacheItem;
	// Youtube
	private YouTubePlayerSupportFragment youtubeFragment;
	private LinearLayout youtubeLayout;
	private YouTubePlayer youtubePlayer;
	private Song emptyDataHolder = new Song();
	private PlaylistListener playlistListener;
	private StateListener stateListener;
	private PlaybackListener playbackListener;
	/**
	 * The search result loaded in the YouTube player; set by searchVideo and
	 * StateListener.onError, read by loadVideo and by the share, favourite and add-to-playlist
	 * actions, and saved by saveCallbacks.
	 */
	private TrackInfo currentVideo;
	// Properties
	private boolean skipAutoPlay = false;
	/**
	 * Latest position and duration as read from the playback service; durationValue also becomes
	 * the seek bar's maximum.
	 */
	private int progressValue = 0, durationValue = 0;
	// Helpers
	private DelayHandler progressHandler = new DelayHandler();
	/**
	 * Rows of the library dialogs as last loaded by showPlaylists, showArtists, showAlbums and
	 * showChannels. The item, tag and menu clicks index these by position, so they must match the
	 * dialog on screen.
	 */
	private ArrayList<Playlist> playlistList = new ArrayList<Playlist>();
	private ArrayList<Artist> artistList = new ArrayList<Artist>();
	private ArrayList<Album> albumList = new ArrayList<Album>();
	private ArrayList<Channel> channelList = new ArrayList<Channel>();
	/**
	 * songAdapter feeds songListView with songMenuClick for its row menus; songDragAdapter feeds
	 * songDragListView with songOptionsClick. Both wrap songList.
	 */
	private SongAdapter songAdapter = null, songDragAdapter = null;
	private ListView songDragListView = null;
	private Bundle intentExtras = null;
	/**
	 * Set by scrollListener: scrollingUp follows the direction of the first visible position,
	 * userScrolling is true only while a finger drags the list.
	 */
	boolean scrollingUp = true, userScrolling = false;
	private boolean controlsHidden = false;
	/**
	 * First visible position seen by the previous onScroll call, the reference for the direction
	 * test.
	 */
	int firstVisibleItem = 0;
	/**
	 * Checked by onPlaylistLoaded in audio mode; when false that load skips startPlayback and the
	 * flag is set back to true for the next one.
	 */
	private boolean autoPlayOnLoad = true;
	/**
	 * Video player status: SORT_ARTIST while a video is loading or playing, SORT_ALBUM when paused
	 * and SORT_DURATION when stopped or before a new search. toggleVideoPlayback and
	 * updatePlayButton branch on it, and being static it carries over to a new instance.
	 */
	public static int playerState = MediaManager.SORT_DURATION;
	public int menuType = 3;
	/**
	 * Takes the static currentIndex when the instance is built and is updated by readIntentExtras.
	 */
	private int savedIndex = currentIndex;
	private ArrayAdapter<CharSequence> navAdapter = null;
	/**
	 * Allows one retry with an alternate query when a video search returns nothing; set back to
	 * true after a hit or after the retry also comes back empty.
	 */
	private boolean retryAllowed = true;
	/**
	 * Position of currentVideo in videoTracks; StateListener.onError moves it forward to try the
	 * next result.
	 */
	public int videoIndex = 0;
	private int searchOffset = 0;
	private boolean fullControls = false;
	/**
	 * Results of the last video search that returned anything, parsed by ParserUtil.
	 */
	private ArrayList<TrackInfo> videoTracks = new ArrayList<TrackInfo>();
	/**
	 * Set when loadVideo runs before the YouTube player exists; onInitializationSuccess then
	 * performs the load.
	 */
	private boolean pendingLoad = false;
	private long lastTapTime = 0L;
	private long lastPlayTime = 0L;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		Bundle args = getArguments();
		if (args != null) {
			// A typeLibSelected argument overrides the static listType, with 20 when the bundle
			// lacks the key; with no arguments the previous listType is kept.
			listType = args.getInt("typeLibSelected", 20);
		}
		// fullControls decides which fullscreen flag onInitializationSuccess adds; it is true for
		// every instance once onCreate has run.
		fullControls = true;
	}

	// ======================================
	// Callbacks
	// ======================================
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		super.onCreateView(inflater, container, bundle);
		this.inflater = inflater;
		// The layout is inflated without attaching to container; the fragment framework adds the
		// returned view itself.
		View root = inflater.inflate(R.layout.uxjh880aeqvmn2d0p6x7ewmfxy30gw74hnbw2ilsa, container, false);
		// The activity's action bar is hidden while this screen is built.
		getSherlockActivity().getSupportActionBar().hide();
		// Detail song
		songNameText = (TextView) root.findViewById(R.id.nameSongTxt);
		artistText = (TextView) root.findViewById(R.id.artistSongTxt);
		albumText = (TextView) root.findViewById(R.id.albumSongTxt);
		poweredByLayout = (LinearLayout) root.findViewById(R.id.powerbyLayout);
		sourceText = (TextView) root.findViewById(R.id.sourceFileTxt);
		sourceText.setOnClickListener(this);
		soundcloudButton = (ImageView) root.findViewById(R.id.soundcloudBtn);
		soundcloudButton.setOnClickListener(this);
		iTunesButton = (ImageView) root.findViewById(R.id.iTunesBtn);
		iTunesButton.setOnClickListener(this);

		indexText = (TextView) root.findViewById(R.id.indexSongTxt);
		totalText = (TextView) root.findViewById(R.id.totalSongTxt);

		// setSelected(true) is what lets a TextView with a marquee ellipsize scroll its text, here
		// for long titles and artist names.
		songNameText.setSelected(true);
		artistText.setSelected(true);
		// Buttons
		playButton = (ImageButton) root.findViewById(R.id.playBtn);
		playButton.setOnClickListener(this);
		pauseButton = (ImageButton) root.findViewById(R.id.pauseBtn);
		pauseButton.setOnClickListener(this);
		nextButton = (ImageButton) root.findViewById(R.id.nextBtn);
		nextButton.setOnClickListener(this);
		prevButton = (ImageButton) root.findViewById(R.id.prevBtn);
		prevButton.setOnClickListener(this);
		repeatButton = (ImageButton) root.findViewById(R.id.repeatBtn);
		repeatButton.setOnClickListener(this);
		shuffleButton = (ImageButton) root.findViewById(R.id.shuffleBtn);
		shuffleButton.setOnClickListener(this);

		playlistButton = (ImageView) root.findViewById(R.id.playlistBtn);
		playlistButton.setOnClickListener(this);
		videoPlayButton = (ImageView) root.findViewById(R.id.videoPlayBtn);
		videoPlayButton.setOnClickListener(this);
		backPlayNowButton = (ImageView) root.findViewById(R.id.backPlayNowBtn);
		backPlayNowButton.setOnClickListener(this);
		rootPlayerLayout = (RelativeLayout) root.findViewById(R.id.rootPlayerLayout);
		actionMoreFrame = (FrameLayout) root.findViewById(R.id.actionMoreFrameLayout);
		youtubeFrame = (LinearLayout) root.findViewById(R.id.youtubeFrame);
		progressbarFrame = (FrameLayout) root.findViewById(R.id.progressbarFrame);
		playerMediaButtonsFrame = (RelativeLayout) root.findViewById(R.id.playerMediaButtonsFrame);
		containerFrame = (FrameLayout) root.findViewById(R.id.containerFrame);
		playerInfoFrame = (FrameLayout) root.findViewById(R.id.playerInfoFrame);
		favoriteImage = (ImageView) root.findViewById(R.id.favoriteImg);
		favoriteImage.setOnClickListener(this);
		addPlaylistImage = (ImageView) root.findViewById(R.id.addPlaylistImg);
		addPlaylistImage.setOnClickListener(this);
		shareImage = (ImageView) root.findViewById(R.id.shareImg);
		shareImage.setOnClickListener(this);
		albumRelateImage = (ImageView) root.findViewById(R.id.albumRelateImg);
		albumRelateImage.setOnClickListener(this);
		artistRelateImage = (ImageView) root.findViewById(R.id.artistRelateImg);
		artistRelateImage.setOnClickListener(this);
		downloadSongImage = (ImageView) root.findViewById(R.id.downloadSongImg);
		downloadSongImage.setOnClickListener(this);
		viewCommentImage = (ImageView) root.findViewById(R.id.viewCommentImg);
		viewCommentImage.setOnClickListener(this);
		moreSongImage = (ImageView) root.findViewById(R.id.moreSongImg);
		moreSongImage.setOnClickListener(this);

		albumArtBackground = (ImageView) root.findViewById(R.id.albumArtLargeBg);
		albumArt = (CircleImageView) root.findViewById(R.id.albumArtLarge);
		albumArtLargeLayout = (LinearLayout) root.findViewById(R.id.albumArtLargeLayout);
		playInfoLayout = (RelativeLayout) root.findViewById(R.id.playinfoLayout);
		playInfoPanel = (RelativeLayout) root.findViewById(R.id.playerMediaButtonsFrame);

		animationLayout = (LinearLayout) root.findViewById(R.id.layoutAnimation);
		upToTopButton = (ImageView) root.findViewById(R.id.upToTopBtn);
		upToTopButton.setOnClickListener(this);
		downToBottomButton = (ImageView) root.findViewById(R.id.downToButtomBtn);
		downToBottomButton.setOnClickListener(this);
		// Runs only after the shuffle and repeat buttons are found, since it sets their images
		// from the stored preferences.
		updateShuffleRepeatButtons();

		songListView = (ListView) root.findViewById(R.id.songListView);
		// Both list views share songItemClick and scrollListener, so a tap in either starts audio
		// at the tapped position.
		songListView.setOnItemClickListener(songItemClick);
		songListView.setOnScrollListener(scrollListener);
		songListView.setFastScrollEnabled(true);

		progressBar = (SeekBar) root.findViewById(R.id.progressSeekBar);
		progressBar.setOnSeekBarChangeListener(this);
		currentTimeText = (TextView) root.findViewById(R.id.currentTimeTxt);
		songDurationText = (TextView) root.findViewById(R.id.durationSongTxt);
		audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

		songDragListView = (ListView) root.findViewById(R.id.songDragListView);
		songDragListView.setOnItemClickListener(songItemClick);
		songDragListView.setOnScrollListener(scrollListener);
		songDragListView.setFastScrollEnabled(true);
		// The drag list is the visible queue from the start; updateVideoMode and
		// updateListVisibility keep songListView hidden in every branch.
		songListView.setVisibility(View.GONE);
		songDragListView.setVisibility(View.VISIBLE);
		updateListVisibility();
		// Runs last because it needs youtubeLayout from the inflated view and registers this
		// fragment as the player's init listener.
		initYoutube(root);
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedState) {
		super.onViewCreated(view, savedState);

		// Extras are read before initScreen because initScreen ends in onPlaylistLoaded, whose
		// startPlayback branches on intentExtras and on the index set here.
		readIntentExtras();
		setHasOptionsMenu(true);
		// Also sets isVideoMode to false and points both adapters at the current songList.
		initScreen();

		// Since initScreen just cleared isVideoMode, this call always lays out the audio view and
		// shows its toast; in debug mode it is skipped and the layout from onCreateView stays.
		if (!AppKeys.debugMode) {
			updateVideoMode();
		}
	}

	// Init video
	private void initYoutube(View root) {
		youtubeLayout = (LinearLayout) root.findViewById(R.id.youtubeLayout);
		playlistListener = new PlaylistListener();
		stateListener = new StateListener();
		playbackListener = new PlaybackListener();
		// The player fragment is a child of this fragment, placed in youtubeLayout, so it follows
		// this fragment's lifecycle.
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		youtubeFragment = new YouTubePlayerSupportFragment();
		transaction.add(R.id.youtubeLayout, youtubeFragment);
		transaction.commit();
		// Initialization reports back to onInitializationSuccess or onInitializationFailure on
		// this fragment; until success youtubePlayer stays null and loadVideo only sets
		// pendingLoad.
		youtubeFragment.initialize(AppKeys.youtubeApiKey, this);
		PlaybackState.isActive = false;
	}

	private void updateVideoMode() {
		// The video branch hides the album art, both song lists, the progress bar and the source
		// line and shows the player frames; the audio branch does the reverse. Each call shows a
		// toast and rewrites isListVisible, so returning to audio always sets it true whatever it
		// held before.
		if (isVideoMode) {
			albumArtLargeLayout.setVisibility(View.GONE);
			songListView.setVisibility(View.GONE);
			songDragListView.setVisibility(View.GONE);
			progressbarFrame.setVisibility(View.GONE);
			sourceText.setVisibility(View.GONE);
			actionMoreFrame.setVisibility(View.VISIBLE);
			youtubeFrame.setVisibility(View.VISIBLE);
			youtubeLayout.setVisibility(View.VISIBLE);
			videoPlayButton.setImageResource(R.drawable.q7uiz47_i3iy4s2rj4s2bju5x475tl0yos2o6wjla);
			ToastUtil.showCustomToastRes(activity, R.string.mxkx7jnnhd06xocbg86ue1jaf6d49k48cgdxmmapu);
			isListVisible = false;
			viewCommentImage.setVisibility(View.VISIBLE);
			albumRelateImage.setVisibility(View.GONE);
			moreSongImage.setVisibility(View.GONE);
		}
		else {
			albumArtLargeLayout.setVisibility(View.VISIBLE);
			songListView.setVisibility(View.GONE);
			songDragListView.setVisibility(View.VISIBLE);
			progressbarFrame.setVisibility(View.VISIBLE);
			sourceText.setVisibility(View.VISIBLE);
			actionMoreFrame.setVisibility(View.VISIBLE);
			youtubeFrame.setVisibility(View.GONE);
			youtubeLayout.setVisibility(View.GONE);
			videoPlayButton.setImageResource(R.drawable.s4odf0tipa_ep762xyalnjqaq6uqwk2_ocpv2xfw0);
			ToastUtil.showCustomToastRes(activity, R.string.mcjcam9t0zhyzem4yzw0y5zyb3dfmowist4rf6u4k);
			isListVisible = true;
			viewCommentImage.setVisibility(View.GONE);
			albumRelateImage.setVisibility(View.GONE);
			moreSongImage.setVisibility(View.VISIBLE);
		}
	}

	private void updateListVisibility() {
		// Applies isListVisible in audio mode only: true shows the large album art and lets the
		// action panel follow isPanelVisible, false hides both. In video mode nothing changes,
		// leaving the layout updateVideoMode set.
		if (!isVideoMode) {
			if (isListVisible) {
				albumArtLargeLayout.setVisibility(View.VISIBLE);
				songListView.setVisibility(View.GONE);
				setActionPanelVisible(isPanelVisible);
			}
			else {
				albumArtLargeLayout.setVisibility(View.GONE);
				songListView.setVisibility(View.GONE);
				setActionPanelVisible(false);
			}
		}
	}

	private void setActionPanelVisible(boolean visible) {
		if (visible) {
			actionMoreFrame.setVisibility(View.VISIBLE);
		}
		else {
			actionMoreFrame.setVisibility(View.GONE);
		}
	}

	// Scroll handler
	private void updateScrollButtons() {
		// The buttons show only while a finger drags the list toward its start. With the controls
		// showing, the up button offers to hide them; once hidden, the down button offers to show
		// them again. onScroll calls this on every scroll step, so the fade-in animation restarts
		// on each step of a drag.
		if (userScrolling == true && scrollingUp) {
			FadeInAnimation animation = new FadeInAnimation();
			if (!controlsHidden) {
				upToTopButton.setVisibility(View.VISIBLE);
				downToBottomButton.setVisibility(View.GONE);
			}
			else {
				upToTopButton.setVisibility(View.GONE);
				downToBottomButton.setVisibility(View.VISIBLE);
			}
			animationLayout.setVisibility(View.VISIBLE);
			animationLayout.startAnimation(animation.createAnimation());
		}
		else {
			animationLayout.setVisibility(View.GONE);
		}
	}

	private void readIntentExtras() {
		// Extras come from the host activity's launch intent, so they are read again each time
		// this view is created in the same activity.
		intentExtras = activity.getIntent().getExtras();
		if (intentExtras != null) {
			currentIndex = 0;
			listType = intentExtras.getInt("type_lib");
			libraryValue = intentExtras.getString("value_lib_selected");
			listName = intentExtras.getString("value_name_lib");
			// For type 5 the list name becomes the search text, which loadCallbacks also uses
			// through searchKeyword.
			if (listType == 5) {
				searchKeyword = intentExtras.getString("value_query_search");
				listName = searchKeyword;
			}
			// getInt returns 0 when the key is missing, so the index then falls back to the first
			// song.
			currentIndex = intentExtras.getInt("order_song_playing");
			// The listed types make showSong scroll songDragListView; any other type makes it
			// scroll songListView instead.
			if (listType == 20 || listType == 27 || listType == 22 || listType == 21 || listType == 25
					|| listType == 33 || listType == 28 || listType == 29 || listType == 30
					|| listType == 31 || listType == 32 || listType == 35 || listType == 36
					|| listType == 38 || listType == 37) {
				isSongListMode = true;
			}
			else {
				isSongListMode = false;
			}
			savedIndex = currentIndex;
			// The queue side copies the library side, so a later load reads the id these extras
			// supplied.
			setQueueLibrary(listType, libraryValue, currentIndex, queueMode, listName, skipAutoPlay);
		}
	}

	// Initialize Screen
	private void initScreen() {
		// Audio mode is forced on every build, whatever the static flag held before.
		isVideoMode = false;
		// Both adapters start on the same static songList; noOpClick fills the same constructor
		// slot for both and does nothing.
		songAdapter = new SongAdapter(activity, songList, noOpClick, songMenuClick, true);
		songListView.setAdapter(songAdapter);

		songDragAdapter = new SongAdapter(activity, songList, noOpClick, songOptionsClick, true);
		songDragListView.setAdapter(songDragAdapter);

		mode = 0;

		imageLoader = ImageLoader.getInstance(activity);
		imageLoader.prepare();
		// Song status broadcasts are forwarded to onPlaybackStatus with their action string.
		PlaylistUpdateCallback playlistAdd = new PlaylistUpdateCallback() {
			@Override
			public void onAction(String action) {
				Logger.log("JUKEBOX - Using add song response to update jukebox ui after add song");
				onPlaybackStatus(action);
			}
		};

		songAddReceiver = new SongStatusReceiver(playlistAdd);
		// Cache broadcasts only redraw the drag list.
		PlaylistUpdateCallback callback = new PlaylistUpdateCallback() {
			@Override
			public void onAction(String action) {
				songDragAdapter.notifyDataSetChanged();
			}
		};

		cacheReceiver = new CacheReceiver(callback);
		bluetoothReceiver = new BluetoothReceiver(controlCallback);
		if (activity != null) {
			// If registration throws, the catch unregisters all three receivers and registers them
			// again; a failure of that second round only shows a toast.
			try {
				activity.registerReceiver(songAddReceiver, new IntentFilter("ping.topmusic.tubeplayer.ACTION_STATUS_SONG_PLAYING_PING_TOPMUSIC"));
				activity.registerReceiver(bluetoothReceiver, new IntentFilter("ping.topmusic.tubeplayer.ACTION_BLUETOOTH_CONTROL_PING_TOPMUSIC"));
				activity.registerReceiver(cacheReceiver, new IntentFilter("ping.topmusic.tubeplayer.ACTION_UPDATE_CACHE_PING_TOPMUSIC"));
			} catch (Exception e) {
				try {
					activity.unregisterReceiver(songAddReceiver);
					activity.unregisterReceiver(bluetoothReceiver);
					activity.unregisterReceiver(cacheReceiver);
					// Try to re-register on fail
					activity.registerReceiver(songAddReceiver, new IntentFilter("ping.topmusic.tubeplayer.ACTION_STATUS_SONG_PLAYING_PING_TOPMUSIC"));
					activity.registerReceiver(bluetoothReceiver, new IntentFilter("ping.topmusic.tubeplayer.ACTION_BLUETOOTH_CONTROL_PING_TOPMUSIC"));
					activity.registerReceiver(cacheReceiver, new IntentFilter("ping.topmusic.tubeplayer.ACTION_UPDATE_CACHE_PING_TOPMUSIC"));
				} catch (Exception ex) {
					ToastUtil.showMessage(activity, "UnregisterReceiver fail");
				}
			}
		}
		// Time labels start at zero until onPlaybackStatus or startPlayback fills them.
		currentTimeText.setText("00:00");
		songDurationText.setText("00:00");
		// Uses the songList already in memory; no load task runs here, so the screen opens on the
		// queue a previous instance or loader left.
		onPlaylistLoaded();
	}

	@Override
	public void onPause() {
		// PlaybackState.isActive is true while this screen is paused and false once it resumes;
		// PlaybackListener also sets it while a video plays or buffers.
		PlaybackState.isActive = true;
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		PlaybackState.isActive = false;
	}

	// Request current playlist
	private void loadPlaylist() {
		// A new task is built for each load with loadCallbacks; its onStart shows the loading
		// dialog and onFinish ends in onPlaylistLoaded, which dismisses it.
		fetchTask = new FetchTask(loadCallbacks);
		fetchTask.execute();
	}

	private void onPlaylistLoaded() {
		// setSongs comes before notify because loaders replace songList with a new object that the
		// adapter would otherwise not see.
		songAdapter.setSongs(songList);
		songAdapter.notifyDataSetChanged();
		refreshQueue();
		DialogHelper.dismissLoading();
		// Video mode searches a video for currentIndex; audio mode calls startPlayback unless
		// autoPlayOnLoad was cleared, in which case the flag is restored for the next load.
		if (isVideoMode) {
			playVideoAtIndex();
		}
		else if (autoPlayOnLoad) {
			startPlayback();
		}
		else {
			autoPlayOnLoad = true;
		}
	}

	private void refreshQueue() {
		songDragAdapter.setSongs(songList);
		songDragAdapter.notifyDataSetChanged();
	}

	private void updateShuffleRepeatButtons() {
		// Shuffle shows one image for SCAN_FORCED and another for any other stored value; repeat
		// shows one image each for MODE_ALL and MODE_GENRE and a third for anything else, the same
		// images toggleRepeat sets.
		if (PreferenceStore.getInstance(activity).getShuffle() == MediaManager.SCAN_FORCED) {
			shuffleButton.setImageResource(R.drawable.n6wwh8snjqg4kj1rzl7sof_c8b9t1wxf5sc63xjzl);
		}
		else {
			shuffleButton.setImageResource(R.drawable.yex1dsf5gr_502d8zxfiq1evzpz1md5pus2ltw_9o);
		}

		if (PreferenceStore.getInstance(activity).getRepeat() == MediaManager.MODE_ALL) {
			repeatButton.setImageResource(R.drawable.r3i9b17aq2qwqyt3omqeveot0cvwa5i94czl0wvnq);
		}
		else if (PreferenceStore.getInstance(activity).getRepeat() == MediaManager.MODE_GENRE) {
			repeatButton.setImageResource(R.drawable.tv402q0ibazjq_mp9sbakl2k6nizseb86l0ecnf5t);
		}
		else {
			repeatButton.setImageResource(R.drawable.g3kdyr4bu1xy8u6o3szpgx5e23on9pk83ga3no2ds);
		}
	}

	private void onPlaybackStatus(String action) {
		// Maps each status broadcast to a UI update. Play starts the progress timer from 0 and
		// resume from the service's resumePosition, both through updateProgress; pause, complete
		// and stop cancel the timer. Next and previous only refresh the song details, and an
		// unknown action changes nothing.
		if (action.equals("ping.topmusic.tubeplayer.DATA_SONG_PLAY_PING_TOPMUSIC")) {
			songAdapter.setPlaying(true);
			showSong(MusicPlaybackService.currentSong);
			updateProgress(0);
			playButton.setImageResource(R.drawable.vbai36i5wzmi29g9thq6j7fiaq97mt2pyuoyj0i3x);
			albumArt.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.spin));
		}
		else if (action.equals("ping.topmusic.tubeplayer.DATA_SONG_RESUME_PING_TOPMUSIC")) {
			songAdapter.setPlaying(true);
			showSong(MusicPlaybackService.currentSong);
			updateProgress(MusicPlaybackService.resumePosition);
			playButton.setImageResource(R.drawable.vbai36i5wzmi29g9thq6j7fiaq97mt2pyuoyj0i3x);
			albumArt.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.spin));
		}
		else if (action.equals("ping.topmusic.tubeplayer.DATA_SONG_PAUSE_PING_TOPMUSIC")) {
			songAdapter.setPlaying(false);
			showSong(MusicPlaybackService.currentSong);
			stopProgressTimer();
			playButton.setImageResource(R.drawable.vuhodlhs_yqw172rn4h_zzt_azqc38a2lqs2sssug);
			albumArt.clearAnimation();
			// A pause from the service also pauses the embedded player when one exists.
			if (youtubePlayer != null) {
				youtubePlayer.pause();
			}
		}
		else if (action.equals("ping.topmusic.tubeplayer.DATA_SONG_COMPLETE_PING_TOPMUSIC")) {
			songAdapter.setPlaying(false);
			showSong(MusicPlaybackService.currentSong);
			stopProgressTimer();
			resetProgress();
			updatePlayButton();
		}
		else if (action.equals("ping.topmusic.tubeplayer.DATA_SONG_NEXT_PING_TOPMUSIC")) {
			songAdapter.setPlaying(false);
			showSong(MusicPlaybackService.currentSong);
		}
		else if (action.equals("ping.topmusic.tubeplayer.DATA_SONG_PREV_PING_TOPMUSIC")) {
			songAdapter.setPlaying(false);
			showSong(MusicPlaybackService.currentSong);
		}
		else if (action.equals("ping.topmusic.tubeplayer.DATA_SONG_STOP_PING_TOPMUSIC")) {
			songAdapter.setPlaying(false);
			playButton.setImageResource(R.drawable.vuhodlhs_yqw172rn4h_zzt_azqc38a2lqs2sssug);
			albumArt.clearAnimation();
			stopProgressTimer();
			resetProgress();
			// The song's own duration is scaled by 1000 before formatting, while the position and
			// duration read from the service are formatted as they come.
			songDurationText.setText(MediaUtils.formatTime(MusicPlaybackService.currentSong.getDuration() * 1000));
			currentTimeText.setText(MediaUtils.formatTime(0));
		}
		else if (action.equals("ping.topmusic.tubeplayer.DATA_UPDATE_QUEUE_PING_TOPMUSIC")) {
			refreshQueue();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_player, menu);
		// Both items are kept for toggleCollapse and toggleAutoCache, which change their icon and
		// check mark.
		collapseItem = menu.findItem(R.id.actionCollapse);
		autoCacheItem = menu.findItem(R.id.actionAutoCachePlaying);
	}

	// Menu Action
	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		ToastUtil.showMessage(activity, "Selected: " + this.navItems[itemPosition]);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Items handled here return false; any other id goes to the superclass.
		switch (item.getItemId()) {

			case android.R.id.home:
				activity.finish();
				break;
			case R.id.backPlayNowBtn:
				activity.finish();
				break;
			case R.id.actionSleepTime:
				showLoadingDialog();
				break;
			case R.id.actionSavePlaying:
				saveQueue();
				break;
			case R.id.actionAutoCachePlaying:
				toggleAutoCache();
				break;
			case R.id.actionCollapse:
				toggleCollapse();
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return false;
	}

	protected void toggleAutoCache() {
		// Flips the app-wide auto-cache setting and mirrors it in the check mark; autoCacheItem is
		// set in onCreateOptionsMenu, which runs before any menu item can be picked.
		if (AppSettings.autoCacheSongs) {
			AppSettings.autoCacheSongs = false;
		}
		else {
			AppSettings.autoCacheSongs = true;
		}
		autoCacheItem.setChecked(AppSettings.autoCacheSongs);
	}

	private void saveQueue() {
		// listSource is set either way; an empty queue shows a toast instead of calling
		// loadPlaylists.
		listSource = 50;
		if (songList.size() > 0) {
			loadPlaylists();
		}
		else {
			ToastUtil.showCustomToastRes(activity, R.string.otuuch6y0uz7esvcxq6r8y20vsv6dpwc5_mtwb_9a);
		}
	}

	private void toggleCollapse() {

		// Collapsing copies every song into hiddenSongs and keeps in songList only those whose
		// getYear() is 1. The i-- after a removal re-reads the element that shifted into slot i:
		// with years [1, 0, 1], slot 1 is removed, i goes back to 0 and then to 1, where the third
		// song now sits and stays, leaving two songs and a three-song backup.
		if (!isCollapsed) {
			isCollapsed = true;
			hiddenSongs.clear();
			for (int i = 0; i < songList.size(); i++) {
				Song song = songList.get(i);
				hiddenSongs.add(song);
				if (songList.get(i).getYear() != 1) {
					songList.remove(i);
					i--;
				}
			}
			refreshQueue();
			ToastUtil.showMessage(activity, activity.getString(R.string.fielmvv2n_eqtni7paat1q3k1tc8sd8a_ag5xd_hr));
			collapseItem.setIcon(R.drawable.xxf4xgy8y3amcd80744yxvs4wqpgdfx2labr4ibk0);

		}
		else {
			// The list is restored only when hiddenSongs holds something. With an empty backup,
			// isCollapsed stays true and the list is left as it is.
			if (hiddenSongs.size() != 0) {
				isCollapsed = false;

				songList.clear();
				for (Song song : hiddenSongs) {
					songList.add(song);
				}
				refreshQueue();
			}
			collapseItem.setIcon(R.drawable.xxf4xgy8y3amcd80744yxvs4wqpgdfx2labr4ibk0);
		}
		// Both directions end with isListVisible false, so in audio mode the album art and action
		// panel are hidden afterwards.
		isListVisible = false;
		updateListVisibility();
	}

	// Playlist
	private void showChannels() {
		// Each show method reloads its field before opening the dialog, so positions reported by
		// the dialog's listeners index the fresh list.
		channelList = MediaManager.getChannels(activity);
		DialogHelper.showChannelList(activity, channelList, channelItemClick, channelMenuClick, channelTagClick, true);
	}

	private void showAlbums() {
		albumList = AppDatabase.getInstance(activity).getAlbums();
		DialogHelper.showAlbumList(activity, albumList, albumItemClick, albumMenuClick, albumTagClick, true);
	}

	private void showArtists() {
		artistList = AppDatabase.getInstance(activity).getArtists();
		DialogHelper.showArtistList(activity, artistList, artistItemClick, artistMenuClick, artistTagClick, true);
	}

	private void showPlaylists() {
		playlistList = AppDatabase.getInstance(activity).getPlaylists();
		// The playlist dialog gets two sets of item, menu and tag listeners; the drag set adds the
		// count of type 0 playlists to its positions before indexing playlistList.
		DialogHelper.showPlaylistList(activity, playlistList, playlistItemClick, playlistDragItemClick, playlistMenuClick, playlistDragMenuClick, playlistTagClick, playlistDragTagClick, addClick, true);
	}

	private void setLibrary(int mode, String id, int index, int queue, String name, boolean skip) {
		// Writes the library side, listType, libraryValue and listName, plus queueMode,
		// skipAutoPlay and currentIndex, which both sides share. Calling it after setQueueLibrary
		// therefore overrides those shared fields.
		listType = mode;
		libraryValue = id;
		queueMode = queue;
		listName = name;
		skipAutoPlay = skip;
		currentIndex = index;

	}

	private void setQueueLibrary(int mode, String id, int index, int queue, String name, boolean skip) {
		// Writes the queue side, libraryKind, libraryId and queueLibraryName, with the same three
		// shared fields as setLibrary. Example: playlistItemClick passes the playlist's type as
		// queueMode to setLibrary and then 3 here, so queueMode ends as 3.
		libraryKind = mode;
		libraryId = id;
		queueMode = queue;
		queueLibraryName = name;
		skipAutoPlay = skip;
		currentIndex = index;

	}

	private void playSelectedVideo() {
		DialogHelper.dismissSongMenu();
		// selectedIndex comes from the row whose menu was opened, so the video plays for that row
		// rather than for the song in progress.
		currentIndex = selectedIndex;
		if (!isVideoMode) {
			isVideoMode = true;
			updateVideoMode();
			// A playing audio track is paused first through togglePlayback, which sends the pause
			// intent.
			if (MusicPlaybackService.state == MusicPlaybackService.PlayerState.Playing) {
				togglePlayback();
			}
			playVideoAtIndex();
		}
		else {
			playVideoAtIndex();
		}
	}

	private void showMoveDialog() {
		String title = activity.getString(R.string.n_1f77v0b40k0ktbjk2mfvcdix3x9glz1gx33tu9h);
		String message = activity.getString(R.string.y5wdnntr3t7cn9ie6a27ezq4qj1uf1ugds60junie);
		// subMode was set by the menu click that opened the actions: artistMenuClick 1,
		// playlistMenuClick 2, albumMenuClick 3, channelMenuClick 4 and playlistDragMenuClick 6; 0
		// and 5 keep the default texts, and 2 and 6 share theirs.
		switch (subMode) {
			case 1:
				title = activity.getString(R.string.i63eea34_ggor_6e9cdq9rymxr249yvf7ujmr_vwf);
				message = activity.getString(R.string.qn1wv3pbnh6o13zqsoixads9h6kr_v6dsq4ku2493);
				break;
			case 2:
				title = activity.getString(R.string.ge02vqett172kocu1gj53xd77rl48s2mae6bz0ihi);
				message = activity.getString(R.string.ul1zza4id27ei0x497qv1fv7t9btwvovkejm_xv3i);
				break;
			case 3:
				title = activity.getString(R.string.sj36f8z5xgc61jvqjojri17vkhhp4s4mq1rccb3nv);
				message = activity.getString(R.string.ndfajpfihyjoprxu8uh7hcd4i5xste4aojvecmtbt);
				break;
			case 4:
				title = activity.getString(R.string.ecbauwbz1f2x9wikrymfdzefz_ws8w10upxwyncce);
				message = activity.getString(R.string.dsithtn512o60xf3lrlkiv9dradpch3pek5od9lcz);
				break;
			case 6:
				title = activity.getString(R.string.ge02vqett172kocu1gj53xd77rl48s2mae6bz0ihi);
				message = activity.getString(R.string.ul1zza4id27ei0x497qv1fv7t9btwvovkejm_xv3i);
				break;
			default:
				break;
		}
		// Only subMode 6 uses the prompt dialog; both dialogs report to moveCallback.
		if (subMode != 6) {
			DialogHelper.showConfirmDialog(activity, title, message, moveCallback);
		}
		else {
			DialogHelper.showPromptDialog(activity, title, message, moveCallback);
		}
	}

	// Song queue changed
	private void changeQueue(boolean reload) {
		// subMode chooses which selection becomes the library, read at selectedIndex from the list
		// the dialog showed; case 0 copies the current queue side back to the library side.
		switch (subMode) {
			case 0:
				setLibrary(libraryKind, libraryId, currentIndex, 3, queueLibraryName, true);
				break;
			case 1:
				setLibrary(1, artistList.get(selectedIndex).getName(), 0, 3, artistList.get(selectedIndex).getName(), true);
				break;
			case 2: {
				Playlist playlist = playlistList.get(selectedIndex);
				setLibrary(2, playlist.getId(), 0, 3, playlist.getName(), true);
				break;
			}
			case 3: {
				Album album = albumList.get(selectedIndex);
				setLibrary(3, album.getName(), 0, 3, album.getName(), true);
				break;
			}
			case 4: {
				Channel channel = channelList.get(selectedIndex);
				setLibrary(4, channel.getId(), 0, 3, channel.getName(), true);
				break;
			}
			case 6: {
				Playlist playlist = playlistList.get(selectedIndex);
				setLibrary(2, playlist.getId(), 0, 5, playlist.getName(), true);
				break;
			}
			default:
				break;
		}
		DialogHelper.dismissLibraryDialog();
		DialogHelper.dismissSongMenu();
		if (!reload) {
			// The loader reads libraryId, so the queue follows the library just set.
			setQueueLibrary(listType, libraryValue, currentIndex, queueMode, listName, true);
			loadPlaylist();
		}
	}

	// Change queue and turn shuffle off
	private void playShuffled() {
		// Mirror of changeQueue: the selection goes to the queue side first and is then copied to
		// the library side. Case 0 selects type 0 with id "0", which loadCallbacks answers with
		// every song.
		switch (subMode) {
			case 0:
				setQueueLibrary(0, "0", 0, 3, activity.getString(R.string.z3hb1zu7bnol82o71trdcm7gqs_o9vh7zkq0vqtxo), true);
				break;
			case 1:
				setQueueLibrary(1, artistList.get(selectedIndex).getName(), 0, 3, artistList.get(selectedIndex).getName(), true);
				break;
			case 2: {
				Playlist playlist = playlistList.get(selectedIndex);
				// An empty playlist stops here with a toast, before any field changes and with the
				// dialogs still open.
				if (playlist.getSongCount() > 0) {
					setQueueLibrary(2, playlist.getId(), 0, 3, playlist.getName(), true);
					break;
				}
				ToastUtil.showCustomToastRes(activity, R.string.b6qzgwsgreig2u3h7tveawhuig02mzo6tr1p_na08);
				return;
			}
			case 3: {
				Album album = albumList.get(selectedIndex);
				setQueueLibrary(3, album.getName(), 0, 3, album.getName(), true);
				break;
			}
			case 4: {
				Channel channel = channelList.get(selectedIndex);
				setQueueLibrary(4, channel.getId(), 0, 3, channel.getName(), true);
				break;
			}
			case 6: {
				Playlist playlist = playlistList.get(selectedIndex);
				setQueueLibrary(2, playlist.getId(), 0, 5, playlist.getName(), true);
				break;
			}
			default:
				break;
		}
		// The loader switches on listType, so the library follows the queue just set.
		setLibrary(libraryKind, libraryId, 0, queueMode, queueLibraryName, true);
		DialogHelper.dismissLibraryDialog();
		DialogHelper.dismissSongMenu();
		// Shuffle is stored as SCAN_ENABLED and the button gets the image toggleShuffle also shows
		// for that value.
		PreferenceStore.getInstance(activity).setShuffle(Boolean.valueOf(MediaManager.SCAN_ENABLED));
		shuffleButton.setImageResource(R.drawable.yex1dsf5gr_502d8zxfiq1evzpz1md5pus2ltw_9o);
		ToastUtil.showCustomToastRes(activity, R.string.ouqyhvliju26kup90ctajfwb5mqa_2v8cfdf_pa2s);
		loadPlaylist();
	}

	/**
	 * Routes each view id to its handler. The source, link, download, favourite, share and related
	 * actions in audio mode read songList at currentIndex, so they need a non-empty queue with the
	 * index in range.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.albumArtLarge:
				togglePanel();
				break;
			case R.id.backPlayNowBtn:
				activity.finish();
				break;
			case R.id.videoPlayBtn:
				toggleVideo();
				break;
			case R.id.playlistBtn:
				onPlaylistClick();
				break;
			case R.id.repeatBtn:
				toggleRepeat();
				break;
			case R.id.prevBtn:
				onPrevClick();
				break;
			case R.id.playBtn:
				onPlayClick();
				break;
			case R.id.pauseBtn:
				onPauseClick();
				break;
			case R.id.nextBtn:
				onNextClick();
				break;
			case R.id.shuffleBtn:
				toggleShuffle();
				break;

			case R.id.soundcloudBtn:
				openSource();
				break;

			case R.id.iTunesBtn:
				openSongLink(songList.get(currentIndex));
				break;

			case R.id.sourceFileTxt:
				openSource();
				break;

			case R.id.upToTopBtn:
				hideControls();
				break;
			case R.id.downToButtomBtn:
				showControls();
				break;

			case R.id.favoriteImg:
				onFavoriteClick();
				break;
			case R.id.addPlaylistImg:
				onAddPlaylistClick();
				break;
			case R.id.downloadSongImg:
				downloadSong();
				break;
			case R.id.shareImg:
				onShareClick();
				break;
			case R.id.moreSongImg:
				selectedSong = songList.get(currentIndex);
				showRelated(selectedSong);
				break;
			case R.id.albumRelateImg:
				onAlbumRelateClick();
				break;
			case R.id.artistRelateImg:
				onArtistRelateClick();
				break;
			case R.id.viewCommentImg:
				showTrackOptions(currentVideo);
				break;
			default:
				break;
		}
	}

	private void openSource() {
		// getGenreId() is the same value showSong prints in the source line next to getRegion();
		// it is handed to openUrl as it is.
		openUrl(songList.get(currentIndex).getGenreId());
	}

	private void downloadSong() {
		// Runs only for a song with a non-empty title, and then opens the same link as the link
		// button.
		if (songList.get(currentIndex) != null && songList.get(currentIndex).getSongTitle().length() > 0) {
			openSongLink(songList.get(currentIndex));
		}
	}

	private void toggleShuffle() {
		// Two-state switch: SCAN_FORCED becomes SCAN_ENABLED and any other stored value becomes
		// SCAN_FORCED.
		if (PreferenceStore.getInstance(activity).getShuffle() == MediaManager.SCAN_FORCED) {
			PreferenceStore.getInstance(activity).setShuffle(Boolean.valueOf(MediaManager.SCAN_ENABLED));
			shuffleButton.setImageResource(R.drawable.yex1dsf5gr_502d8zxfiq1evzpz1md5pus2ltw_9o);
		}
		else {
			PreferenceStore.getInstance(activity).setShuffle(Boolean.valueOf(MediaManager.SCAN_FORCED));
			shuffleButton.setImageResource(R.drawable.jmonreomczn17c0ij126324ab0l67rwrhcbe71gqa);
		}
	}

	private void toggleRepeat() {
		// Cycles MODE_ALL, MODE_GENRE, MODE_PLAYLIST and back to MODE_ALL; an unrecognised stored
		// value also lands on MODE_ALL. moveToNextIndex reads the result when a video ends.
		if (PreferenceStore.getInstance(activity).getRepeat() == MediaManager.MODE_ALL) {
			PreferenceStore.getInstance(activity).setRepeatMode(MediaManager.MODE_GENRE);
			repeatButton.setImageResource(R.drawable.tv402q0ibazjq_mp9sbakl2k6nizseb86l0ecnf5t);
		}
		else if (PreferenceStore.getInstance(activity).getRepeat() == MediaManager.MODE_GENRE) {
			PreferenceStore.getInstance(activity).setRepeatMode(MediaManager.MODE_PLAYLIST);
			repeatButton.setImageResource(R.drawable.g3kdyr4bu1xy8u6o3szpgx5e23on9pk83ga3no2ds);
		}
		else {
			PreferenceStore.getInstance(activity).setRepeatMode(MediaManager.MODE_ALL);
			repeatButton.setImageResource(R.drawable.r3i9b17aq2qwqyt3omqeveot0cvwa5i94czl0wvnq);
		}
	}

	private void togglePanel() {
		// isPanelVisible is static, so the choice carries over to later instances and to
		// updateListVisibility.
		if (isPanelVisible) {
			isPanelVisible = false;
		}
		else {
			isPanelVisible = true;
		}
		setActionPanelVisible(isPanelVisible);
	}

	private void onFavoriteClick() {
		// Audio mode acts on the queue entry at currentIndex; video mode copies currentVideo into
		// selectedTrack before marking it.
		if (!isVideoMode) {
			toggleSongFavorite(songList.get(currentIndex));
		}
		else {
			selectedTrack = currentVideo;
			markTrackFavorite();
		}
	}

	private void onAddPlaylistClick() {
		if (!isVideoMode) {
			selectedSong = songList.get(currentIndex);
			// mode records the kind of item for the playlist picker: 0 for a song whose getOrder()
			// is 100, 1 for other songs and 2 for a video.
			if (selectedSong.getOrder() == 100) {
				mode = 0;
			}
			else {
				mode = 1;
			}
			loadSongPlaylists(selectedSong);
		}
		else {
			mode = 2;
			selectedTrack = currentVideo;
			loadPlaylists();
		}
	}

	private void onShareClick() {
		if (!isVideoMode) {
			showSongVideoLink(songList.get(currentIndex));
		}
		else {
			selectedTrack = currentVideo;
			showTrackInfo();
		}
	}

	private void onAlbumRelateClick() {
		selectedSong = songList.get(currentIndex);
		openAlbumPage();
	}

	private void onArtistRelateClick() {
		selectedSong = songList.get(currentIndex);
		openArtistPage();
	}

	private void onPrevClick() {
		previous();
	}

	private void onNextClick() {
		next();
	}

	private void onPauseClick() {}

	private void onPlayClick() {
		// Audio state comes from the service, video state from playerState, so each mode has its
		// own toggle.
		if (!isVideoMode) {
			togglePlayback();
		}
		else {
			toggleVideoPlayback();
		}
	}

	private void toggleVideo() {
		if (isVideoMode) {
			isVideoMode = false;
			updateVideoMode();
			// A playing video is paused before audio takes over at currentIndex.
			if (playerState == MediaManager.SORT_ARTIST) {
				toggleVideoPlayback();
			}
			// The service then starts audio for currentIndex, which video navigation may have
			// moved while video mode was on.
			startPlaybackService();
		}
		else {
			isVideoMode = true;
			updateVideoMode();
			// A playing track pauses before the video search for the same index starts.
			if (MusicPlaybackService.state == MusicPlaybackService.PlayerState.Playing) {
				togglePlayback();
			}
			playVideoAtIndex();
		}
	}

	private void onPlaylistClick() {
		// In audio mode the button hides or shows the album art and panel; in video mode, where
		// the lists are hidden, it opens the queue dialog with songSelectClick, which plays the
		// picked song as a video.
		if (!isVideoMode) {
			if (isListVisible) {
				isListVisible = false;
			}
			else {
				isListVisible = true;
			}
			updateListVisibility();
		}
		else {
			DialogHelper.showQueue(activity, songList, true, currentIndex, songSelectClick, songOptionsClick);
		}
	}

	private void hideControls() {
		// controlsHidden decides which scroll button updateScrollButtons offers next.
		controlsHidden = true;
		playInfoLayout.setVisibility(View.GONE);
		playInfoPanel.setVisibility(View.GONE);
	}

	private void showControls() {
		controlsHidden = false;
		playInfoLayout.setVisibility(View.VISIBLE);
		playInfoPanel.setVisibility(View.VISIBLE);
	}

	// Toggles audio playback
	private void togglePlayback() {
		// Drives the service from its current state: Stopped goes through startPlayback, Paused
		// sends the resume intent and Playing the pause intent. An empty queue only shows a toast;
		// any exception shows an error toast and is logged.
		try {
			if (songList.size() > 0) {
				if (MusicPlaybackService.state == MusicPlaybackService.PlayerState.Stopped) {
					startPlayback();
				}
				else if (MusicPlaybackService.state == MusicPlaybackService.PlayerState.Paused) {
					activity.startService(new Intent("ping.topmusic.tubeplayer.musicplayer.action.RESUME"));
					updatePlayButton();
				}
				else if (MusicPlaybackService.state == MusicPlaybackService.PlayerState.Playing) {
					activity.startService(new Intent("ping.topmusic.tubeplayer.musicplayer.action.PAUSE"));
					updatePlayButton();
				}
			}
			else {
				ToastUtil.showCustomToastRes(activity, R.string.cyg0yjetvaxm1nllaxxrozn0cehuntqbbaj47vpic);
			}
		}
		catch (Exception e) {
			ToastUtil.showMessage(activity, activity.getString(R.string.b5bhqgnmryflarj6oraq6jl7esvs7avz56j366ew6));
			Logger.error(tag, e.toString());
		}
	}

	/**
	 * Toggles video playback.
	 */
	private void toggleVideoPlayback() {
		try {
			// SORT_DURATION means no video is active, so it searches one for currentIndex;
			// SORT_ARTIST pauses and SORT_ALBUM resumes, flipping playerState to match. If the
			// player has not initialized, the call on null lands in the catch and shows the error
			// toast.
			if (playerState == MediaManager.SORT_DURATION) {
				playVideoAtIndex();
			}
			else if (playerState == MediaManager.SORT_ARTIST) {
				youtubePlayer.pause();
				playerState = MediaManager.SORT_ALBUM;
				updatePlayButton();
			}
			else if (playerState == MediaManager.SORT_ALBUM) {
				youtubePlayer.play();
				playerState = MediaManager.SORT_ARTIST;
				updatePlayButton();
			}
		}
		catch (Exception e) {
			ToastUtil.showMessage(activity, activity.getString(R.string.b5bhqgnmryflarj6oraq6jl7esvs7avz56j366ew6));
		}
	}

	private void startPlayback() {
		// Acts only when currentIndex is inside a non-empty queue; otherwise it resets the index
		// to 0 and shows the first song if there is one.
		if ((currentIndex < songList.size()) && (songList.size() > 0) && (currentIndex >= 0)) {
			try {
				// Launch extras or a library change made in this class start the service for
				// currentIndex. Without either, the screen only mirrors the service: it shows the
				// selected song with the service position when the service holds a song, or zeroes
				// the labels and marks the service Paused so the next play tap sends the resume
				// intent.
				if (intentExtras != null || skipAutoPlay) {
					startPlaybackService();
				}
				else {
					selectedSong = songList.get(currentIndex);
					if (MusicPlaybackService.currentSong != null) {
						showSong(selectedSong);
						MusicPlaybackService.getInstance(activity).getCurrentPosition();
						MusicPlaybackService.getInstance(activity).getDuration();
						updateProgress(MusicPlaybackService.getInstance(activity).getCurrentPosition());
					}
					else {
						songDurationText.setText(MediaUtils.formatTime(0));
						currentTimeText.setText(MediaUtils.formatTime(0));
						progressBar.setProgress(progressValue);
						MusicPlaybackService.state = MusicPlaybackService.PlayerState.Paused;
					}
					updatePlayButton();
				}
			}
			catch (Exception e) {
				Logger.log(activity.getString(R.string.wie3fc1n7q7cofsl7fosoxkjghtm6200gmxmf3yg9));
				ToastUtil.showCustomToastRes(activity, R.string.wie3fc1n7q7cofsl7fosoxkjghtm6200gmxmf3yg9);
			}
		}
		else {
			currentIndex = 0;
			if (songList.size() > 0) {
				showSong(songList.get(currentIndex));
			}
		}
	}

	public void updateProgress(int progress) {
		// Sets the labels and bar maximum from the service duration, then restarts the timer so
		// updateCurrentTime keeps the position moving.
		progressValue = progress;
		durationValue = MusicPlaybackService.getInstance(activity).getDuration();
		songDurationText.setText(MediaUtils.formatTime(durationValue));
		currentTimeText.setText(MediaUtils.formatTime(progressValue));
		progressBar.setMax(durationValue);
		progressBar.setProgress(progressValue);
		startProgressTimer();
	}

	public void resetProgress() {
		progressValue = 0;
		durationValue = MusicPlaybackService.getInstance(activity).getDuration();
		// A duration above 36000 seconds (in milliseconds here) is shown and used as zero, which
		// also sets the bar's maximum to zero.
		if (durationValue > 36000 * 1000) {
			durationValue = 0;
		}
		songDurationText.setText(MediaUtils.formatTime(durationValue));
		currentTimeText.setText(MediaUtils.formatTime(progressValue));
		progressBar.setMax(durationValue);
		progressBar.setProgress(progressValue);
	}

	private void next() {
		// lastIndex records where the queue was before the audio skip or the video search moves
		// on.
		lastIndex = currentIndex;
		if (!isVideoMode) {
			skipNext();
		}
		else {
			nextVideo();
		}
	}

	private void previous() {
		lastIndex = currentIndex;
		if (!isVideoMode) {
			skipPrevious();
		}
		else {
			previousVideo();
		}
	}

	// Progress timer
	private void startProgressTimer() {
		// Removing first keeps a second chain of runs from starting when this is called while one
		// is pending.
		stopProgressTimer();
		if (progressHandler != null) {
			progressHandler.postDelayedTask(progressRunnable, AppSettings.loadDelay);
		}
	}

	// Stop timer
	public void stopProgressTimer() {
		if (progressHandler != null) {
			progressHandler.removeCallbacks(progressRunnable);
		}
	}

	/**
	 * Each run updates the position and posts itself again after AppSettings.loadDelay; only
	 * stopProgressTimer ends the chain.
	 */
	private Runnable progressRunnable = new Runnable() {
		@Override
		public void run() {
			updateCurrentTime();
			try {
				progressHandler.postDelayedTask(progressRunnable, AppSettings.loadDelay);
			}
			catch (Exception e) {
				Logger.error(e.toString());
			}
		}
	};

	private void updateCurrentTime() {
		try {
			// If reading the position fails, the method returns before moving the bar, leaving the
			// last shown value.
			progressValue = MusicPlaybackService.getInstance(activity).getCurrentPosition();
			currentTimeText.setText(MediaUtils.formatTime(progressValue));
		}
		catch (Exception e) {
			return;
		}
		progressBar.setProgress(progressValue);
	}

	// Set buttons state: play / pause
	private void updatePlayButton() {
		// Audio mode reads the service state: Paused or Stopped shows the image the pause
		// broadcast sets and stops the spin, any other state shows the image the play broadcast
		// sets and spins the art. Video mode reads playerState, and a value outside the three
		// known ones leaves the image alone.
		if (!isVideoMode) {
			if (MusicPlaybackService.state == MusicPlaybackService.PlayerState.Paused || MusicPlaybackService.state == MusicPlaybackService.PlayerState.Stopped) {
				playButton.setImageResource(R.drawable.vuhodlhs_yqw172rn4h_zzt_azqc38a2lqs2sssug);
				albumArt.clearAnimation();
			}
			else {
				playButton.setImageResource(R.drawable.vbai36i5wzmi29g9thq6j7fiaq97mt2pyuoyj0i3x);
				albumArt.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.spin));
			}
		}
		else {
			if (playerState == MediaManager.SORT_ARTIST) {
				playButton.setImageResource(R.drawable.vbai36i5wzmi29g9thq6j7fiaq97mt2pyuoyj0i3x);
			}
			else if (playerState == MediaManager.SORT_ALBUM || playerState == MediaManager.SORT_DURATION) {
				playButton.setImageResource(R.drawable.vuhodlhs_yqw172rn4h_zzt_azqc38a2lqs2sssug);
			}
		}
	}

	private void showSong(Song selectedSong) {
		// The detail texts come from the given song, but the album art branch and the index label
		// use songList at currentIndex, so callers set currentIndex first.
		songNameText.setText(selectedSong.getSongTitle());
		artistText.setText(selectedSong.getArtist());
		albumText.setText(selectedSong.getAlbum());

		// The source credit row is hidden for songs whose getOrder() is 100 and for every song
		// while in video mode.
		if (selectedSong.getOrder() == 100 || isVideoMode) {
			poweredByLayout.setVisibility(View.GONE);
		}
		else {
			poweredByLayout.setVisibility(View.VISIBLE);
		}
		// An empty getGenreId() blanks the source line instead of formatting it.
		if (selectedSong.getGenreId().length() > 0) {
			sourceText.setText(activity.getString(R.string.hh3zi0m_8bemlxmz9ehh1tg2zpfaa60omj6zq7m4b, selectedSong.getRegion(), selectedSong.getGenreId()));
		}
		else {
			sourceText.setText("");
		}
		indexText.setText(String.valueOf(currentIndex + 1));
		totalText.setText(String.valueOf(songList.size()));
		// Songs whose getOrder() is not 100 pass getAlbumArtist() to imageLoader when it is
		// non-empty; songs with 100 read the picture embedded in the file at getUri(), or show a
		// fixed drawable when the uri is empty.
		if (songList.get(currentIndex).getOrder() != 100) {
			if (imageLoader != null && !selectedSong.getAlbumArtist().equals("")) {
				imageLoader.displayImage(selectedSong.getAlbumArtist(), albumArt);
			}
		}
		else {
			if (songList.get(currentIndex).getUri().length() > 0) {
				try {
					MediaMetadataRetriever retriever = new MediaMetadataRetriever();
					retriever.setDataSource(songList.get(currentIndex).getUri());
					// getEmbeddedPicture returns null for a file without a picture; the exception
					// that follows is swallowed and the previous art stays.
					byte[] rawArt = retriever.getEmbeddedPicture();
					retriever.release();
					Bitmap art = BitmapFactory.decodeByteArray(rawArt, 0, rawArt.length);
					albumArt.setImageBitmap(art);
				} catch (Exception e) {
				}
			}
			else {
				albumArt.setImageResource(R.drawable.bkxgt93vbgjugatersc7eer5pwhymzfqugg8syf1d);
			}
		}
		// The drag adapter highlights currentIndex and the list scrolls to it; the block below
		// repeats the scroll on whichever list isSongListMode picks.
		songDragAdapter.setSelectedIndex(currentIndex);
		songDragAdapter.notifyDataSetChanged();
		songDragListView.setSelection(currentIndex);

		try {
			if (isSongListMode) {
				songDragListView.setSelection(currentIndex);
			}
			else {
				songListView.setSelection(currentIndex);
			}
		}
		catch (Exception e) {
		}
	}

	// Seekbar
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
		// The bar also calls back for progress set in code, such as the timer's updates; only
		// changes with fromTouch seek the player and store resumePosition for a later resume. With
		// no media player, any change shows a toast and pushes the bar back to 0.
		try {
			if (MusicPlaybackService.mediaPlayer != null) {
				if (fromTouch) {
					MusicPlaybackService.mediaPlayer.seekTo(progress);
					MusicPlaybackService.resumePosition = progress;
					progressValue = progress;
					currentTimeText.setText(MediaUtils.formatTime(progressValue));
				}
			}
			else if (MusicPlaybackService.mediaPlayer == null) {
				ToastUtil.showLongToastRes(activity, R.string.tznqy6_egbi1qrtmv4fusazj1o81hfuvi_d1a93ma);
				progressBar.setProgress(0);
			}
		}
		catch (Exception e) {
			Logger.log("seek bar", "" + e);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onDestroy() {
		// The timer stops before teardown so no later run touches this screen's views; each
		// receiver is unregistered only if initScreen created it.
		stopProgressTimer();
		if (activity != null && songAddReceiver != null) {
			activity.unregisterReceiver(songAddReceiver);
		}
		if (activity != null && bluetoothReceiver != null) {
			activity.unregisterReceiver(bluetoothReceiver);
		}
		if (activity != null && cacheReceiver != null) {
			activity.unregisterReceiver(cacheReceiver);
		}
		// On the way out in video mode with the continue-on-exit preference set, skipNext is
		// called.
		if (isVideoMode && PreferenceStore.getInstance(activity).isContinueOnExit()) {
			skipNext();
		}
		PlaybackState.isActive = false;
		super.onDestroy();
	}

	// Create a new playlist
	private void showCreatePlaylist() {
		// mode is set to 0 and passed to the dialog, whose save callback creates the playlist.
		mode = 0;
		DialogHelper.showCreatePlaylist(activity, new PlaylistEditCallback() {
			@Override
			public void onSave(String name, int type) {
				createPlaylist(name, type);
			}
		}, mode);
	}

	private void createPlaylist(String name, int type) {
		Playlist playlist = new Playlist();
		// The id is the current time in milliseconds as text.
		playlist.setId(String.valueOf(System.currentTimeMillis()));
		playlist.setName(name);
		// Dialog type 0 maps to playlist type 3, type 1 to 4, and anything else to 5.
		if (type == 0) {
			playlist.setType(3);
		}
		else if (type == 1) {
			playlist.setType(4);
		}
		else {
			playlist.setType(5);
		}
		long id = AppDatabase.getInstance(activity).insertPlaylist(playlist);
		// An id above -1 counts as success; only then does sendPlaylistUpdate run and the playlist
		// dialog reload from the database.
		if (id > -1L) {
			sendPlaylistUpdate();
			showPlaylists();
		}
		ToastUtil.showToastIf(activity, id, activity.getString(R.string.m3j03u86s6tbw3pm8z195s06v9sqth8dfmi14bn71), activity.getString(R.string.mpasjpzde17nugk7lxb1vw95l6gfruk2b5ottpnzh));
		DialogHelper.dismissPlaylistEditDialog();
	}

	// Search song
	@Override
	public void searchSubmit(String query) {
		// Searches the database for the query, shows the results with taps going to
		// searchItemClick and row menus to songPlaylistMenuClick, then stores the query through
		// saveSearchKeyword.
		searchKeyword = query;
		songs = (ArrayList) AppDatabase.getInstance(activity).searchSongs(searchKeyword);
		DialogHelper.showSearchResults(activity, songs, searchItemClick, songPlaylistMenuClick, searchResultClick, true);
		saveSearchKeyword(query);
	}

	// Youtube
	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean restored) {
		this.youtubePlayer = player;
		// addFullscreenControlFlag adds to the flag set, so the later call adds to 4 rather than
		// replacing it; fullControls is true after onCreate, so 15 is the branch taken.
		player.addFullscreenControlFlag(4);
		player.setOnFullscreenListener(this);
		if (fullControls) {
			player.addFullscreenControlFlag(15);
		}
		else {
			player.addFullscreenControlFlag(11);
		}
		player.setPlayerStateChangeListener(stateListener);
		player.setPlaybackEventListener(playbackListener);
		// A video requested before init was kept as pendingLoad and is loaded now.
		if (pendingLoad) { // Load and play pending video
			loadVideo();
		}
		Logger.log("youtube init");
	}

	// Moves the index according to the repeat and shuffle settings
	public void moveToNextIndex() {
		// Called when a video ends. MODE_PLAYLIST leaves the index alone, so the same song's video
		// is searched again. MODE_GENRE wraps: with 3 songs at index 2 the index goes to 3 and
		// back to 0, or jumps to a random index when shuffle is SCAN_ENABLED. Any other mode only
		// increments, so past the end playVideoAtIndex resets to 0 without playing.
		if (PreferenceStore.getInstance(activity).getRepeat() != MediaManager.MODE_PLAYLIST) {
			if (PreferenceStore.getInstance(activity).getRepeat() == MediaManager.MODE_GENRE) {
				if (PreferenceStore.getInstance(activity).getShuffle() == MediaManager.SCAN_ENABLED) {
					pickRandomIndex();
				}
				else {
					incrementIndex();
					if (currentIndex >= songList.size()) {
						resetIndex();
					}
				}
			}
			else {
				incrementIndex();
			}
		}
	}

	// Loads the current video, or defers it until the player is ready
	private void loadVideo() {
		try {
			// currentVideo.getAlbumId() is passed as the video id, and playerState becomes
			// SORT_ARTIST at once, before the player reports onPlaying.
			if (youtubePlayer != null) {
				pendingLoad = false;
				youtubePlayer.loadVideo(currentVideo.getAlbumId());
				playerState = MediaManager.SORT_ARTIST;
			}
			else {
				pendingLoad = true;
				Logger.log("Error play youtube  Player is null");
			}
		}
		catch (Exception e) {
			ToastUtil.showLongToastRes(activity, R.string.z81dvvhmza36h3ox5_59n4fjbw2_srvssbirt756k);
		}
	}

	// Selects a random song index
	private void pickRandomIndex() {
		currentIndex = MediaUtils.randomIndex(songList.size());
	}

	// Moves to the next song index
	private void incrementIndex() {
		currentIndex++;
	}

	// Moves to the previous song index
	private void decrementIndex() {
		currentIndex--;
	}

	// Next video
	private void nextVideo() {
		// Before the player exists only playerState changes. With a player, stepping past the last
		// song lets playVideoAtIndex reset the index to 0 without starting a search.
		playerState = MediaManager.SORT_DURATION;
		if (youtubePlayer != null) {
			incrementIndex();
			playVideoAtIndex();
		}
	}

	// Previous video
	private void previousVideo() {
		playerState = MediaManager.SORT_DURATION;
		if (youtubePlayer != null) {
			// The old video is rewound and paused before the search for the previous song; from
			// index 0 the index goes to -1 and playVideoAtIndex resets it to 0 without playing.
			youtubePlayer.seekToMillis(0);
			playbackListener.onSeekTo(0);
			youtubePlayer.pause();
			decrementIndex();
			playVideoAtIndex();
		}
	}

	// Wraps back to the first song
	private void resetIndex() {
		currentIndex = 0;
	}

	// Searches a video for the song at the current index
	private void playVideoAtIndex() {
		// In range, the service's currentSong, which onPlaybackStatus shows, is set to the song
		// whose video is searched; out of range the index is only reset to 0.
		if (currentIndex >= 0 && currentIndex < songList.size()) {
			MusicPlaybackService.currentSong = songList.get(currentIndex);
			showSong(songList.get(currentIndex));

			searchVideo(MediaUtils.songSearchText(songList.get(currentIndex)), 0);
		}
		else {
			currentIndex = 0;
		}
	}

	// Searches videos for the query and plays the first result
	public void searchVideo(String query, final int source) {
		// Fetches results for the query at searchOffset and plays the first one; only responses
		// for source 0 are handled. An empty result triggers one search with the alternate query
		// for the current song, and a second empty result shows a toast and re-arms the retry. A
		// first result with an empty title is not played.
		RemoteFetcher.fetchVideos(activity, source, "", "", new DataCallback() {
			@Override
			public void onSuccess(String response) {
				if (source == 0) {
					videoTracks = ParserUtil.parseTracks(response);
					if (videoTracks.size() > 0) {
						retryAllowed = true;
						videoIndex = 0;
						if (!videoTracks.get(videoIndex).getTitle().equalsIgnoreCase("")) {
							currentVideo = videoTracks.get(videoIndex);
							loadVideo();
						}
						else {
							ToastUtil.showLongToastRes(activity, R.string.z81dvvhmza36h3ox5_59n4fjbw2_srvssbirt756k);
						}
					}
					else if (retryAllowed) {
						retryAllowed = false;

						searchVideo(MediaUtils.buildAlternateQuery(songList.get(currentIndex)), 0);
					}
					else {
						retryAllowed = true;
						ToastUtil.showCustomToastRes(activity, R.string.lfi85y4mxcmpc_z39kpdiyh8jfwnxjsxvzyrmbs1_);
					}
				}
			}

			@Override
			public void onError(int reason) {
				// Errors only show a debug toast; retryAllowed and playerState keep their values.
				ToastUtil.showDebugToast(activity, activity.getString(R.string.urwlmzon2tfvj3tk5o8_an1bix961buuuzq0jc092));
			}
		}, query, searchOffset);
	}

	// Video view modes
	private void enterFullscreenLayout() {
		// The player fills its parent with no margins on a black background while the panel,
		// button, container and info frames are hidden.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) youtubeLayout.getLayoutParams();
		params.width = LinearLayout.LayoutParams.MATCH_PARENT;
		params.height = LinearLayout.LayoutParams.MATCH_PARENT;
		params.setMargins(0, 0, 0, 0);
		youtubeFrame.setBackgroundColor(activity.getResources().getColor(R.color.text_black));
		youtubeLayout.setBackgroundColor(activity.getResources().getColor(R.color.text_black));
		actionMoreFrame.setVisibility(View.GONE);
		playerMediaButtonsFrame.setVisibility(View.GONE);
		containerFrame.setVisibility(View.GONE);
		playerInfoFrame.setVisibility(View.GONE);
	}

	private void exitFullscreenLayout() {
		// Restores wrap-content height with a 50 pixel bottom margin and shows the frames again;
		// the black backgrounds set on entry stay.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) youtubeLayout.getLayoutParams();
		params.width = LinearLayout.LayoutParams.MATCH_PARENT;
		params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		params.setMargins(0, 0, 0, 50);
		actionMoreFrame.setVisibility(View.VISIBLE);
		playerMediaButtonsFrame.setVisibility(View.VISIBLE);
		containerFrame.setVisibility(View.VISIBLE);
		playerInfoFrame.setVisibility(View.VISIBLE);
	}

	// Switches the video to fullscreen in landscape
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rotation maps to the player's fullscreen only in video mode with a player; the
		// surrounding layout itself changes in onFullscreen.
		if (isVideoMode) {
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && youtubePlayer != null) {
				youtubePlayer.setFullscreen(true);
			}
			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && youtubePlayer != null) {
				youtubePlayer.setFullscreen(false);
			}
		}
	}

	// == YOUTUBE HELPER CLASSES ==
	private final class PlaylistListener implements YouTubePlayer.PlaylistEventListener {
		@Override
		public void onNext() { }

		@Override
		public void onPrevious() { }

		@Override
		public void onPlaylistEnded() { }
	}

	@Override
	public void onFullscreen(boolean isFullscreen) {
		// Outside video mode the layout is left as it is.
		if (isVideoMode) {
			if (isFullscreen) {
				enterFullscreenLayout();
			}
			else {
				exitFullscreenLayout();
			}
		}
	}

	/**
	 * Mirrors the player's events into playerState and the play button, and raises
	 * PlaybackState.isActive while a video plays or buffers.
	 */
	private final class PlaybackListener implements YouTubePlayer.PlaybackEventListener {
		@Override
		public void onPlaying() {
			playerState = MediaManager.SORT_ARTIST;
			updatePlayButton();
			PlaybackState.isActive = true;
		}

		@Override
		public void onBuffering(boolean isBuffering) {
			PlaybackState.isActive = true;
		}

		@Override
		public void onStopped() {
			playerState = MediaManager.SORT_DURATION;
			updatePlayButton();

			// Each stop with a video loaded saves currentVideo through a new saveTask.
			if (currentVideo != null) {
				saveTask = new FetchTask(saveCallbacks);
				saveTask.execute();
			}
			PlaybackState.isActive = false;
		}

		@Override
		public void onPaused() {
			playerState = MediaManager.SORT_ALBUM;
			updatePlayButton();
		}

		@Override
		public void onSeekTo(int position) { }
	}

	private final class StateListener implements YouTubePlayer.PlayerStateChangeListener {
		/**
		 * Keeps a label of the last player state; only onVideoEnded and onError act on playback.
		 */
		String stateName = "UNINITIALIZED";

		@Override
		public void onLoading() {
			stateName = "LOADING";
		}

		@Override
		public void onLoaded(String videoId) {
			stateName = String.format("LOADED %s", videoId);
		}

		@Override
		public void onAdStarted() {
			stateName = "AD_STARTED";
		}

		@Override
		public void onVideoStarted() {
			stateName = "VIDEO_STARTED";
		}

		@Override
		public void onVideoEnded() {
			stateName = "VIDEO_ENDED";
			// The next index follows repeat and shuffle, any open queue dialog is closed, and the
			// search for the next video starts.
			moveToNextIndex();
			DialogHelper.dismissQueueDialog();
			playVideoAtIndex();
		}

		@Override
		public void onError(YouTubePlayer.ErrorReason reason) {
			ToastUtil.showCustomToastRes(activity, R.string.kztxl1mvhndl87vhesteu3o58v7lqwfwxddkc8nh0);
			// A failing video falls back to the next search result; after the last one the song
			// title is shown in a message and nothing else is loaded.
			if (videoIndex < videoTracks.size() - 1) { // Found more videos to play, grab the next one
				videoIndex++;
				currentVideo = videoTracks.get(videoIndex);
				loadVideo();
			}
			else {
				ToastUtil.showMessage(activity, activity.getString(R.string.wgu9n3_1tfzuh0g8p_txwhby3t0kff6n2122g1kbe, songList.get(currentIndex).getSongTitle()));
			}
		}
	}

	// == INTERFACE CALLBACKS ==
	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Only an active finger drag counts; flinging and idle clear userScrolling, which
			// makes updateScrollButtons hide the buttons.
			if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
				userScrolling = true;
			}
			else {
				userScrolling = false;
			}
			updateScrollButtons();
		}

		@Override
		public void onScroll(AbsListView view, int firstVisible, int visibleItemCount, int totalItemCount) {
			Logger.debug("firstVisibleItem", String.valueOf(firstVisible));
			// firstVisible is the first visible position here. A larger value than last time means the list
			// moved toward its end.
			if (firstVisible > firstVisibleItem) {
				scrollingUp = false;
			}
			else if (firstVisible < firstVisibleItem) {
				scrollingUp = true;
			}
			if (firstVisibleItem != firstVisible) {
				firstVisibleItem = firstVisible;
			}
			updateScrollButtons();
		}
	};

	// Media button controls
	ControlCallback controlCallback = new ControlCallback() {

		// Play, pause, play-pause and stop all toggle audio playback through togglePlayback, even
		// in video mode; next and previous follow the current mode through next() and previous().
		@Override
		public void onPlayButton() {
			togglePlayback();
		}

		@Override
		public void onPauseButton() {
			togglePlayback();
		}

		@Override
		public void onPlayPauseButton() {
			togglePlayback();
		}

		@Override
		public void onStopButton() {
			togglePlayback();
		}

		@Override
		public void onPreviousButton() {
			previous();
		}

		@Override
		public void onNextButton() {
			next();
		}
	};

	private AdapterView.OnItemClickListener playlistItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Playlist playlist = playlistList.get(position);

			// Only a playlist with songs loads: the library side gets the playlist's type as
			// queueMode, the queue side then sets it to 3, and the load reads the libraryId set
			// here.
			if (playlist.getSongCount() > 0) {
				setLibrary(2, playlist.getId(), 0, playlist.getType(), playlist.getName(), true);
				setQueueLibrary(2, playlist.getId(), 0, 3, playlist.getName(), true);
				loadPlaylist();
				DialogHelper.dismissLibraryDialog();
			}
			else {
				ToastUtil.showCustomToastRes(activity, R.string.b6qzgwsgreig2u3h7tveawhuig02mzo6tr1p_na08);
			}
		}
	};

	private AdapterView.OnItemClickListener playlistDragItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			DialogHelper.dismissLibraryDialog();
			// The drag list counts positions after the type 0 playlists, so their count is added
			// to reach the entry in playlistList.
			int browserSize = AppDatabase.getInstance(activity).getPlaylistsByType(0).size();
			selectedIndex = browserSize + position;

			Playlist playlist = playlistList.get(selectedIndex);
			// Only the library side changes before openPlaylistPage; the queue side is left
			// untouched.
			setLibrary(2, playlist.getId(), 0, 5, playlist.getName(), true);
			openPlaylistPage(listType, listName, libraryValue, queueMode);
		}
	};

	private View.OnClickListener playlistTagClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			DialogHelper.dismissLibraryDialog();
			// The tag holds the row position; queueMode is 3 here where the drag variants use 5.
			int position = (Integer) view.getTag();
			Playlist playlist = playlistList.get(position);
			setLibrary(2, playlist.getId(), 0, 3, playlist.getName(), true);

			openPlaylistPage(listType, listName, libraryValue, queueMode);
		}
	};

	private View.OnClickListener playlistDragTagClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			DialogHelper.dismissLibraryDialog();

			// The tag position is shifted by the number of type 0 playlists. With two of them, tag
			// 0 maps to index 2 of playlistList.
			int browserSize = AppDatabase.getInstance(activity).getPlaylistsByType(0).size();
			int position = ((Integer) view.getTag()).intValue() + browserSize;
			Playlist playlist = playlistList.get(position);
			setLibrary(2, playlist.getId(), 0, 5, playlist.getName(), true);
			openPlaylistPage(listType, listName, libraryValue, queueMode);
		}
	};

	private AdapterView.OnItemClickListener artistItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			DialogHelper.dismissLibraryDialog();
			Artist artist = artistList.get(position);

			// The artist name serves as both id and display name on both sides before the load.
			setLibrary(1, artistList.get(position).getName(), 0, 3, artistList.get(position).getName(), true);
			setQueueLibrary(1, artistList.get(position).getName(), 0, 3, artistList.get(position).getName(), true);

			loadPlaylist();
		}
	};

	private View.OnClickListener artistTagClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			DialogHelper.dismissLibraryDialog();
			int position = (Integer) view.getTag();

			// Only the library side is set before the artist page opens, so the loaded queue stays
			// as it was.
			setLibrary(1, artistList.get(position).getName(), 0, 3, artistList.get(position).getName(), true);
			openPlaylistPage(listType, listName, libraryValue, queueMode);
		}
	};

	// Album detail
	private AdapterView.OnItemClickListener albumItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			DialogHelper.dismissLibraryDialog();
			Album album = albumList.get(position);

			// Albums are keyed by name, which loadCallbacks passes to getSongsByAlbum.
			setLibrary(3, album.getName(), 0, 3, album.getName(), true);
			setQueueLibrary(3, album.getName(), 0, 3, album.getName(), true);

			loadPlaylist();
		}
	};

	private View.OnClickListener albumTagClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			DialogHelper.dismissLibraryDialog();
			int position = (Integer) view.getTag();
			Album album = albumList.get(position);
			setLibrary(3, album.getName(), 0, 3, album.getName(), true);
			openPlaylistPage(listType, listName, libraryValue, queueMode);
		}
	};

	private AdapterView.OnItemClickListener channelItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			DialogHelper.dismissLibraryDialog();
			Channel channel = channelList.get(position);
			// Channel ids must parse as numbers, because loadCallbacks converts libraryId with
			// Long.valueOf for type 4.
			setLibrary(4, channel.getId(), 0, 3, channel.getName(), true);
			setQueueLibrary(4, channel.getId(), 0, 3, channel.getName(), true);
			loadPlaylist();
		}
	};

	private View.OnClickListener channelTagClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			DialogHelper.dismissLibraryDialog();
			int position = (Integer) view.getTag();

			Channel channel = channelList.get(position);
			setLibrary(4, channel.getId(), 0, 3, channel.getName(), true);
			openPlaylistPage(listType, listName, libraryValue, queueMode);
		}
	};

	private View.OnClickListener libraryClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Reads songList at the tag position and opens the search page with the queue side's
			// kind and id together with the library list name.
			selectedIndex = (Integer) view.getTag();
			selectedSong = songList.get(selectedIndex);
			openSearchPage(libraryKind, listName, libraryId, queueMode);
		}
	};

	private View.OnClickListener searchResultClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The tag indexes songs, the search results. setLibrary stores that index as
			// currentIndex, which is why the page receives currentIndex as its id string.
			selectedIndex = (Integer) view.getTag();
			selectedSong = songs.get(selectedIndex);

			setLibrary(5, String.valueOf(selectedIndex), selectedIndex, 3, searchKeyword, true);
			openSearchPage(5, searchKeyword, String.valueOf(currentIndex), queueMode);
		}
	};

	private View.OnClickListener songOptionsClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The row tag is comma separated and its second field is the row position: a tag of
			// "a,4" selects index 4.
			String rowTag = (String) view.getTag();
			String[] parts = rowTag.split(",");

			selectedIndex = Integer.valueOf(parts[1]);
			mode = 2;

			switch (listType) {
				case 20:
					menuType = 3;
					break;
				case 22:
					menuType = 0;
					break;
				case 27:
					menuType = 1;
					break;
				case 30:
					menuType = 5;
					break;
				case 39:
					menuType = 6;
					break;
				default:
					menuType = 3;
					break;
			}

			selectedSong = songList.get(selectedIndex);
			DialogHelper.showSongOptions(activity, selectedSong, menuType, songOptionsCallback);
		}
	};

	/**
	 * Acts on selectedSong as set by songOptionsClick just before the options dialog opened.
	 */
	private SongOptionsCallback songOptionsCallback = new SongOptionsCallback() {
		@Override
		public void onAddToPlaylist() {
			loadSongPlaylists(selectedSong);
		}

		@Override
		public void onFavorite() {
			toggleSongFavorite(selectedSong);
		}

		@Override
		public void onDelete() {
			deleteSongFromLibrary(selectedSong);
		}

		@Override
		public void onViewArtist() {
			// pageTitle is filled from the song title before the artist page opens; onViewAlbum
			// does the same for the album page.
			pageTitle = activity.getString(R.string.k8qdwou1joyrjwop9xnpygokgxsdw2aeow0ifn_zb, selectedSong.getSongTitle());
			openArtistPage();
		}

		@Override
		public void onViewAlbum() {
			pageTitle = activity.getString(R.string.inaykv78xhkr93r0160_128nmn7oqrkkhwc_aqzx5, selectedSong.getSongTitle());
			openAlbumPage();
		}

		@Override
		public void onShare() {
			showSongVideoLink(selectedSong);
		}

		@Override
		public void onPlayVideo() {
			playSelectedVideo();
		}

		@Override
		public void onViewLyrics() {
		}

		@Override
		public void onMoreSongs() {
			showRelated(selectedSong);
		}

		@Override
		public void onDownloadOnITunes() {
			DialogHelper.dismissSongMenu();
			openSongLink(selectedSong);
		}

		@Override
		public void onFollowing() {
		}

		@Override
		public void onAddToPlayNext() {
		}

		@Override
		public void onAddToQueue() {
		}

		@Override
		public void onCached() {
		}
	};

	private View.OnClickListener songMenuClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Same tag format as songOptionsClick; subMode 0 sends the actions dialog's later
			// callbacks to the song cases of changeQueue, playShuffled and moveCallback.
			selectedIndex = Integer.valueOf(((String) view.getTag()).split(",")[1]);
			selectedSong = songList.get(selectedIndex);
			subMode = 0; // Song
			mode = 0;
			DialogHelper.showItemActions(activity, selectedSong.getSongTitle(), subMode, songActionListener);
		}
	};

	private View.OnClickListener songPlaylistMenuClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// These rows come from the search results, so the index reads songs rather than
			// songList, and subMode 5 makes moveCallback remove the row from songs.
			selectedIndex = Integer.valueOf(((String) view.getTag()).split(",")[1]);
			selectedSong = songs.get(selectedIndex);
			subMode = 5;
			mode = 1;
			DialogHelper.showItemActions(activity, selectedSong.getSongTitle(), subMode, songActionListener);
		}
	};

	private View.OnClickListener playlistMenuClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			selectedIndex = (Integer) view.getTag();
			playlistItem = playlistList.get(selectedIndex);
			subMode = 2; // Playlist
			mode = 0;
			DialogHelper.showItemActions(activity, playlistItem.getName(), subMode, songActionListener);
		}
	};

	private View.OnClickListener playlistDragMenuClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Same offset as playlistDragItemClick: the tag counts from the end of the type 0
			// playlists.
			int browserSize = AppDatabase.getInstance(activity).getPlaylistsByType(0).size();
			selectedIndex = ((Integer) view.getTag()).intValue() + browserSize;
			playlistItem = playlistList.get(selectedIndex);
			subMode = 6; // Playlist drag
			mode = 2;
			DialogHelper.showItemActions(activity, playlistItem.getName(), subMode, songActionListener);
		}
	};

	private View.OnClickListener artistMenuClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			selectedIndex = (Integer) view.getTag();
			// artistSelection, albumSelection and channelSelection are what moveCallback deletes
			// for subModes 1, 3 and 4.
			artistSelection = artistList.get(selectedIndex);
			subMode = 1; // Artist
			mode = 0;
			DialogHelper.showItemActions(activity, artistSelection.getName(), subMode, songActionListener);
		}
	};

	private View.OnClickListener albumMenuClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			selectedIndex = (Integer) view.getTag();
			albumSelection = albumList.get(selectedIndex);
			subMode = 3; // Album
			mode = 0;
			DialogHelper.showItemActions(activity, albumSelection.getName(), subMode, songActionListener);
		}
	};

	private View.OnClickListener channelMenuClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			selectedIndex = (Integer) view.getTag();
			channelSelection = channelList.get(selectedIndex);
			subMode = 4; // Channel
			mode = 0;
			DialogHelper.showItemActions(activity, channelSelection.getName(), subMode, songActionListener);
		}
	};

	/**
	 * Callbacks of the actions dialog; each reads subMode and the selection that the opening menu
	 * click stored.
	 */
	private SongActionListener songActionListener = new SongActionListener() {
		@Override
		public void onPlayVideo() {
			changeQueue(false);
		}

		@Override
		public void onPlayAudio() {
			playShuffled();
		}

		@Override
		public void onDelete() {
			showMoveDialog();
		}

		@Override
		public void onAddToPlaylist() {
			// A song row (subMode 0 or 5) goes in as the selected track.
			if (subMode == 0 || subMode == 5) {
				loadSongPlaylists(selectedSong);
			}
			else {
				loadPlaylists();
			}
		}

		@Override
		public void onResetScore() {
			// The confirmation goes to retryCallback, which clears the cache for selectedSong.
			showInputDialog(retryCallback, activity.getString(R.string.i_k7grvht50epps3qaxykdujaczv3klmv_akzhg_2), activity.getString(R.string.uf3s6iabw9aw4n2fxr6s__6ezgaizf92btobwq6ct));
		}

		@Override
		public void onFavorite() {
			toggleSongFavorite(selectedSong);
		}

		@Override
		public void onMoreSongs() {
			showRelated(selectedSong);
		}

		@Override
		public void onViewArtist() {
			pageTitle = activity.getString(R.string.k8qdwou1joyrjwop9xnpygokgxsdw2aeow0ifn_zb, selectedSong.getSongTitle());
			openArtistPage();
		}

		@Override
		public void onViewAlbum() {
			pageTitle = activity.getString(R.string.inaykv78xhkr93r0160_128nmn7oqrkkhwc_aqzx5, selectedSong.getSongTitle());
			openAlbumPage();
		}

		@Override
		public void onRename() {
		}

		@Override
		public void onProperties() {
		}
	};

	// Clears the cached file of the selected song
	protected RetryCallback retryCallback = new RetryCallback() {
		@Override
		public void onConfirm() {
			// A positive result marks the entry at selectedIndex with year 0, so a later collapse
			// drops it from the visible queue, and redraws songAdapter; the confirm dialog closes
			// whatever the result.
			int result = AppDatabase.getInstance(activity).clearSongCache(selectedSong);
			ToastUtil.showToastIf(activity, result, activity.getString(R.string.h12g6a12jru9qx5g_ro7g26c3lakycojx75f29rio), activity.getString(R.string.pdyobbg5wov_cii0n17bmqttlezrmsxv961i6slnv));

			if (result > 0) {
				songList.get(selectedIndex).setYear(0);
				songAdapter.setSongs(songList);
				songAdapter.notifyDataSetChanged();
				DialogHelper.dismissSongMenu();
			}
			DialogHelper.dismissConfirmDialog();
		}
	};

	// Removes the selected item, optionally copying its songs first
	protected ConfirmListener moveCallback = new ConfirmListener() {
		// Deletes the selection that subMode names, then refreshes the matching dialog. Any result
		// above -1 counts as success; case 6 and the default set the result without copying.
		@Override
		public void onConfirm(boolean copyFirst) {
			long result;
			switch (subMode) {
				case 0:
					// With copyFirst, each affected song is copied and re-inserted before anything
					// is deleted; the first failed copy shows a toast and returns with nothing
					// deleted and the dialog still open.
					if (copyFirst) {
						if (MediaManager.copySongFile(activity, selectedSong) < 0L) {
							ToastUtil.showCustomToastRes(activity, R.string.rr0_828fhi4hfr7u6lhx4rbhuuk1vw4aifz9a0lr6);
							return;
						}
						AppDatabase.getInstance(activity).insertSong(selectedSong);
					}
					// Only in case 0 does a delete of at least one row also remove the entry from
					// songList and redraw both lists.
					result = AppDatabase.getInstance(activity).deleteSong(selectedSong);
					if (result > 0L) {
						songList.remove(selectedIndex);
						songAdapter.setSongs(songList);
						songAdapter.notifyDataSetChanged();
						refreshQueue();
					}
					break;
				case 1:
					if (copyFirst) {
						for (Song song : (ArrayList<Song>) AppDatabase.getInstance(activity).getSongsByArtist(artistSelection.getName())) {
							if (MediaManager.copySongFile(activity, song) < 0L) {
								ToastUtil.showCustomToastRes(activity, R.string.rr0_828fhi4hfr7u6lhx4rbhuuk1vw4aifz9a0lr6);
								return;
							}
							AppDatabase.getInstance(activity).insertSong(song);
						}
					}
					result = AppDatabase.getInstance(activity).deleteArtist(artistSelection.getName());
					break;
				case 2:
					if (copyFirst) {
						for (Song song : (ArrayList<Song>) AppDatabase.getInstance(activity).getPlaylistSongs(playlistItem.getId())) {
							if (MediaManager.copySongFile(activity, song) < 0L) {
								ToastUtil.showCustomToastRes(activity, R.string.rr0_828fhi4hfr7u6lhx4rbhuuk1vw4aifz9a0lr6);
								return;
							}
							AppDatabase.getInstance(activity).insertSong(song);
						}
					}
					AppDatabase.getInstance(activity).deletePlaylistSongs(playlistItem.getId());
					result = AppDatabase.getInstance(activity).deletePlaylist(playlistItem.getId());
					break;
				case 3:
					if (copyFirst) {
						for (Song song : (ArrayList<Song>) AppDatabase.getInstance(activity).getSongsByAlbum(albumSelection.getName())) {
							if (MediaManager.copySongFile(activity, song) < 0L) {
								ToastUtil.showCustomToastRes(activity, R.string.rr0_828fhi4hfr7u6lhx4rbhuuk1vw4aifz9a0lr6);
								return;
							}
							AppDatabase.getInstance(activity).insertSong(song);
						}
					}
					result = AppDatabase.getInstance(activity).deleteAlbum(albumSelection.getName());
					break;
				case 4:
					if (copyFirst) {
						for (Song song : MediaManager.getChannelSongs(activity, Long.valueOf(channelSelection.getId()).longValue())) {
							if (MediaManager.copySongFile(activity, song) < 0L) {
								ToastUtil.showCustomToastRes(activity, R.string.rr0_828fhi4hfr7u6lhx4rbhuuk1vw4aifz9a0lr6);
								return;
							}
							AppDatabase.getInstance(activity).insertSong(song);
						}
					}
					result = MediaManager.deleteGenre(activity, channelSelection);
					break;
				case 5:
					if (copyFirst) {
						if (MediaManager.copySongFile(activity, selectedSong) < 0L) {
							ToastUtil.showCustomToastRes(activity, R.string.rr0_828fhi4hfr7u6lhx4rbhuuk1vw4aifz9a0lr6);
							return;
						}
						AppDatabase.getInstance(activity).insertSong(selectedSong);
					}
					result = AppDatabase.getInstance(activity).deleteSong(selectedSong);
					// Case 5 removes the row from the search results whatever deleteSong returned.
					songs.remove(selectedIndex);
					break;
				case 6:
					// Case 6 deletes the playlist's songs before the playlist itself and ignores
					// copyFirst.
					AppDatabase.getInstance(activity).deletePlaylistSongs(playlistItem.getId());
					result = AppDatabase.getInstance(activity).deletePlaylist(playlistItem.getId());
					break;
				default:
					result = -1L;
					break;
			}
			// A result of 0 rows also passes. On success the menu closes, sendPlaylistUpdate runs
			// and the dialog for subMode is rebuilt from fresh data; for example, deleting an
			// artist (subMode 1) reopens the artist list through showArtists.
			if (result > -1L) {
				DialogHelper.dismissSongMenu();
				ToastUtil.showCustomToastRes(activity, R.string.ki6sqm1_px70slu8pbkruz2_za6i6xiighb2_2ly6);
				sendPlaylistUpdate();
				switch (subMode) {
					case 1:
						showArtists();
						break;
					case 2:
						showPlaylists();
						break;
					case 3:
						showAlbums();
						break;
					case 4:
						showChannels();
						break;
					case 5:
						DialogHelper.showSearchResults(activity, songs, searchItemClick, songPlaylistMenuClick, libraryClick, true);
						break;
					case 6:
						showPlaylists();
						break;
					default:
						break;
				}
			}
			else {
				ToastUtil.showCustomToastRes(activity, R.string.uc6kzhzmy0xl9ewbpj6nyxiy7ojozy0l_z5b0xyvg);
			}
			DialogHelper.dismissConfirmDialog();
		}
	};

	private ActionCallbacks loadCallbacks = new ActionCallbacks() {
		@Override
		public void onStart() {
			Logger.log(tag, "start scan media");
			DialogHelper.showLoading(activity);
		}

		@Override
		public void onRun() {

			// Replaces songList according to listType, reading libraryId for the id. Types not
			// listed, such as 20, leave songList as it was, and onFinish still runs
			// onPlaylistLoaded.
			switch (listType) {
				case 0:
					songList = (ArrayList) AppDatabase.getInstance(activity).getAllSongs();
					break;
				case 1:
					songList = (ArrayList) AppDatabase.getInstance(activity).getSongsByArtist(libraryId);
					break;
				case 2:
					songList = (ArrayList) AppDatabase.getInstance(activity).getPlaylistSongs(libraryId);
					break;
				case 3:
					songList = (ArrayList) AppDatabase.getInstance(activity).getSongsByAlbum(libraryId);
					break;
				case 4:
					songList = MediaManager.getChannelSongs(activity, Long.valueOf(libraryId).longValue());
					break;
				case 5:
					songList = (ArrayList) AppDatabase.getInstance(activity).searchSongs(searchKeyword);
					break;
				case 10:
					songList = (ArrayList) AppDatabase.getInstance(activity).getMarkedSongs(1);
					break;
				default:
					break;
			}
		}

		@Override
		public void onFinish() {
			onPlaylistLoaded();
		}
	};

	private ActionCallbacks saveCallbacks = new ActionCallbacks() {
		@Override
		public void onStart() {}

		@Override
		public void onRun() {
			// Before saving, the track gets kind 0 and the current time in milliseconds as its
			// credit string.
			currentVideo.setKind(0);
			currentVideo.setCredit(String.valueOf(System.currentTimeMillis()));
			AppDatabase.getInstance(activity).saveTrack(currentVideo);
		}

		@Override
		public void onFinish() {}
	};

	ActionCallbacks searchCallbacks = new ActionCallbacks() {
		@Override
		public void onStart() {
			DialogHelper.showLoading(activity);
		}

		@Override
		public void onRun() {
			songs = (ArrayList) AppDatabase.getInstance(activity).searchSongs(searchKeyword);
		}

		@Override
		public void onFinish() {
			DialogHelper.dismissLoading();
			DialogHelper.showSearchResults(activity, songs, searchItemClick, songMenuClick, libraryClick, true);
		}
	};

	private AdapterView.OnItemClickListener searchItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			DialogHelper.dismissLibraryDialog();
			// position indexes songs, the result list just shown, and both sides of the selection
			// become type 5 with that position as id.
			currentIndex = position;

			setQueueLibrary(5, String.valueOf(currentIndex), currentIndex, 3, searchKeyword, true);
			setLibrary(5, String.valueOf(currentIndex), currentIndex, 3, searchKeyword, true);
			// songList now refers to the same list object as songs, so later removals from
			// one show in the other. skipAutoPlay was just set true, so startPlayback plays at
			// once.
			songList = songs;
			songAdapter.setSongs(songList);
			songAdapter.notifyDataSetChanged();
			refreshQueue();
			startPlayback();
		}
	};

	private View.OnClickListener noOpClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {}
	};

	private AdapterView.OnItemClickListener songSelectClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Used by the queue dialog in video mode: the tapped song is shown and its video
			// searched.
			currentIndex = position;
			showSong(songList.get(currentIndex));
			lastIndex = currentIndex;
			playVideoAtIndex();
			DialogHelper.dismissQueueDialog();
		}
	};

	private AdapterView.OnItemClickListener songItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The timer stops before the service starts the tapped song; the play broadcast
			// restarts it through updateProgress.
			stopProgressTimer();
			currentIndex = position;
			showSong(songList.get(currentIndex));
			lastIndex = currentIndex;
			startPlaybackService();
		}
	};

	View.OnClickListener addClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showCreatePlaylist();
		}
	};

	SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
		@Override
		public boolean onQueryTextSubmit(String query) {
			// Returning false leaves the SearchView's default submit handling in place after the
			// search runs here.
			searchSubmit(query);
			return false;
		}

		@Override
		public boolean onQueryTextChange(String newText) {
			updateSuggestions(newText);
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
			// The suggestion text is read from the standard suggest_text_1 column, put into the
			// search box with submit set, and searched; returning true marks the click as handled.
			Cursor cursor = (Cursor) suggestionAdapter.getItem(position);
			String suggestion = cursor.getString(cursor.getColumnIndex("suggest_text_1"));
			searchView.setQuery(suggestion, true);
			searchSubmit(suggestion);
			return true;
		}
	};
}
