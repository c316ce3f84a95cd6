/*
 * Shows one song list, chosen by a numeric list type and a value, inside an activity that only
 * sets up its action bar and header and hosts the list fragment. The fragment reads its type from
 * its arguments and then from the intent extras, builds two adapters and starts a FetchTask with
 * scanCallback. That callback's onRun loads songs from AppDatabase or MediaManager, and its
 * onFinish chooses between the local list (librarySongs in youtubeListView) and the fetched list
 * (topSongs in topListView). For fetched types, onFinish either shows the cached rows or calls a
 * RemoteFetcher method, whose callbacks parse the reply, often save it, and hand topSongs to
 * topAdapter. The list settings are static fields shared by every instance of the fragment, while
 * the per-song menus work through selectedIndex, selectedSong, mode and menuMode, which the
 * more-buttons set before deleteCallback and the menu callbacks read them.
 */
package ping.topmusic.tubeplayer.pagemain;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu.OnMenuItemClickListener;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.OnNavigationListener;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ping.topmusic.tubeplayer.R;
import ping.topmusic.tubeplayer.callback.DataCallback;
import ping.topmusic.tubeplayer.listener.ConfirmListener;
import ping.topmusic.tubeplayer.listener.PlaylistActionListener;
import ping.topmusic.tubeplayer.listener.SongActionListener;
import ping.topmusic.tubeplayer.listener.SongOptionsCallback;
import ping.topmusic.tubeplayer.database.AppDatabase;
import ping.topmusic.tubeplayer.model.YoutubeArtist;
import ping.topmusic.tubeplayer.model.CacheEntry;
import ping.topmusic.tubeplayer.model.Playlist;
import ping.topmusic.tubeplayer.model.Song;
import ping.topmusic.tubeplayer.dialogs.DialogHelper;
import ping.topmusic.tubeplayer.dialogs.MediaManager;
import ping.topmusic.tubeplayer.dialogs.ParserUtil;
import ping.topmusic.tubeplayer.dialogs.PreferenceStore;
import ping.topmusic.tubeplayer.dialogs.RemoteFetcher;
import ping.topmusic.tubeplayer.dialogs.ToastUtil;
import ping.topmusic.tubeplayer.dialogs.ActionLogger;
import ping.topmusic.tubeplayer.fragment.MediaListFragment;
import ping.topmusic.tubeplayer.fragment.PlaybackQueue;
import ping.topmusic.tubeplayer.fragment.PlaylistState;
import ping.topmusic.tubeplayer.lib.loadmore.LoadMoreListView;
import ping.topmusic.tubeplayer.receiver.CacheReceiver;
import ping.topmusic.tubeplayer.receiver.PlaylistUpdateCallback;
import ping.topmusic.tubeplayer.task.ActionCallbacks;
import ping.topmusic.tubeplayer.task.FetchTask;
import ping.topmusic.tubeplayer.ui.adapter.list.PlaylistAdapter;
import ping.topmusic.tubeplayer.ui.adapter.list.SongAdapter;
import ping.topmusic.tubeplayer.utilbase.Logger;
import ping.topmusic.tubeplayer.utilbase.MediaUtils;

/**
 * The activity itself keeps no list state: its onCreate sets the header from the intent and adds
 * the fragment declared inside it.
 */
public class MusicDetailPage extends TubeBaseActivity {



	/**
	 * Two list views share one header view, and updateListVisibility makes visible only the one
	 * that matches listType. The fragment is itself the sort spinner's listener, a click listener
	 * and the action-bar navigation listener.
	 */
	public static class MusicListFragment extends MediaListFragment implements OnClickListener,
			OnItemSelectedListener, OnNavigationListener {
		/**
		 * Key used by the current type's database query or fetch, such as the id given to
		 * getSongsByAlbum for type 1 or the keyword for type 33. Because it is static, it keeps
		 * the last value set by any instance.
		 */
		private static String listValue = "0";
		/**
		 * Title set on the action bar and passed on to playback and to the playlist page; it
		 * starts as the app title and is replaced by the "value_name_lib" extra.
		 */
		public static String listName = AppSettings.appTitle;
		/**
		 * Decides both what the scan loads and which list is shown. onCreate and then
		 * setupArguments overwrite it, and setupArguments runs last.
		 */
		public static int listType = 0;
		/**
		 * Read from the "type_playlist" extra. For a non-history local type, onFinish fills
		 * youtubeListView only when this is not 5; with 5 it leaves both lists untouched.
		 */
		public static int listPlaylistType = 3;
		public static int libraryIndex = 0;
		/**
		 * Region code refreshed in setupAdapters before the scan starts, because the type 25
		 * branch of onFinish passes it to fetchPlaylistSongs.
		 */
		public static String countryCode = "us";
		/**
		 * Search text used by scan type 5, taken from the "value_query_search" extra.
		 */
		public static String listSearchQuery = "";

		private TextView emptyText;
		private ListView youtubeListView;
		private LoadMoreListView topListView;
		private FetchTask scanTask;
		private CacheReceiver cacheReceiver;
		private ActionBar supportActionBar;
		private String[] navItems;
		/**
		 * Songs for the local types. The scan, the sort and updateListVisibility assign new lists
		 * here, so every refresh passes the current list to adapter through setSongs instead of
		 * relying on the list the adapter was built with.
		 */
		private ArrayList<Song> librarySongs = new ArrayList<Song>();
		/**
		 * Songs for the fetched types, shown through topAdapter. The scan, the sort and most fetch
		 * callbacks replace it, while fetchTopSongs appends to it in place.
		 */
		private ArrayList<Song> topSongs = new ArrayList<Song>();
		private SongAdapter topAdapter = null;
		private SongAdapter adapter = null;

		/**
		 * Set by topMoreClickListener from listType and passed to showSongMenuFlag; deleteCallback
		 * acts on a mode 1 delete only when this is 2.
		 */
		public int menuMode = 3;
		int songTotal = 0;
		int maxItems = AppSettings.listPageSize;
		boolean isLoading = false;
		/**
		 * Used as a set of top-song ids already added by the top-video fetches; every value stored
		 * is the empty string.
		 */
		private HashMap<String, String> seenIds = new HashMap<String, String>();

		/**
		 * Null when the activity's intent has no extras, in which case setupArguments keeps the
		 * static fields as they are.
		 */
		protected Bundle intentExtras = null;
		protected boolean autoRefresh = true;

		private ArrayList<Playlist> favorites = new ArrayList<Playlist>();
		private PlaylistAdapter playlistAdapterRef = null;
		AppDatabase dbHelper = null;
		/**
		 * Stores the type and id under the keys that onCreate reads back. The hosting activity
		 * builds the fragment with the plain constructor instead, so there getArguments() is null
		 * and the intent extras supply the values.
		 */
		public static MusicListFragment newInstance(int type, String id) {
			MusicListFragment f = new MusicListFragment();
			Bundle args = new Bundle();
			args.putInt("typeLibSelected", type);
			args.putString("valueLibSelected", id);
			f.setArguments(args);
			return f;
		}
		/**
		 * Handed to a new FetchTask by startScan. onStart shows the loading dialog, onRun loads by
		 * listType and onFinish shows the result; the more-menu reload runs it again.
		 */
		private ActionCallbacks scanCallback = new ActionCallbacks() {
			@Override
			public void onStart() {
				Logger.log(tag, "start scan media");
				DialogHelper.showLoading(activity);
			}

			@Override
			public void onRun() {
				// Types 1 to 5 and the history types 7, 12 and 14 fill librarySongs and types 20 and up
				// fill topSongs. Any other type, including the fetch-only types 28, 29, 35 and 38,
				// leaves both lists as they were.
				switch (listType) {
				case 1:
					librarySongs = (ArrayList<Song>) AppDatabase.getInstance(activity).getSongsByAlbum(
							listValue);
					break;
				case 2:
					librarySongs = (ArrayList<Song>) AppDatabase.getInstance(activity).getSongsByArtist(
							listValue);
					break;
				case 3:
					librarySongs = (ArrayList<Song>) AppDatabase.getInstance(activity).getPlaylistSongs(
							listValue);
					break;
				case 4:
					// Genre ids are parsed as long, so a non-numeric listValue throws
					// NumberFormatException here.
					librarySongs = MediaManager.getChannelSongs(activity,
							Long.valueOf(listValue).longValue());
					break;
				case 5:
					// search
					librarySongs = (ArrayList<Song>) AppDatabase.getInstance(activity).searchSongs(
							listSearchQuery);
					break;
				// Types 7, 12 and 14 read marked songs with flags 1, 3 and 0.
				// cleanHistoryDialogListener clears with the same flag for each type, so the two
				// switches must be kept in step.
				case 7:
					librarySongs = (ArrayList<Song>) AppDatabase.getInstance(activity).getMarkedSongs(1);
					break;
				case 12:
					librarySongs = (ArrayList<Song>) AppDatabase.getInstance(activity).getMarkedSongs(3);
					break;
				case 14:
					librarySongs = (ArrayList<Song>) AppDatabase.getInstance(activity).getMarkedSongs(0);
					break;
				case 20:
					// A region change marks the next display as a first one: the kept chart
					// is dropped, so the new region's is fetched.
					if (PreferenceStore.getInstance(activity).getFirstDisplayTop100()) {
						PreferenceStore.getInstance(activity).setFirstDisplayTop100(false);
						AppDatabase.getInstance(activity).clearCachedSongsByType(1);
						seenIds.clear();
					}
					topSongs = AppDatabase.getInstance(activity)
							.getCachedSongsByType(1);
					break;
				case 25:
					// playlist youtube
					topSongs = AppDatabase.getInstance(activity)
							.getCachedSongs(2, listValue);
					break;
				case 30:
					// following
					topSongs = (ArrayList<Song>) AppDatabase
							.getInstance(activity).getFollowedSongs(listValue);
					break;
				case 31:
					topSongs = AppDatabase.getInstance(activity)
							.getSongsByArtistType(6, listValue);
					break;
				case 32:
					topSongs = AppDatabase.getInstance(activity)
							.getCachedSongs(6, listValue);
					break;
				// The region code and listValue together key the search cache. loadSearchSongs
				// writes under the same pair, so a fetched search is found here on the next scan
				// for that region.
				case 33:
					String regionCode = PreferenceStore.getInstance(
							activity).getCountry().getCode();
					// search
					topSongs = AppDatabase.getInstance(activity)
							.getSearchCache(regionCode, listValue);
					break;
				// getSongsByAlbumId is also the query that loadCachedTopSongs falls back to when a
				// reloading fetch fails.
				case 34:
					topSongs = AppDatabase.getInstance(activity).getSongsByAlbumId(
							listValue);
					break;
				// Type 36 reads the same cache as type 25, but onFinish starts a fetch for 36
				// regardless of what was read.
				case 36:
					topSongs = AppDatabase.getInstance(activity)
							.getCachedSongs(2, listValue);
					break;

				default:
					break;
				}
			}

			@Override
			public void onFinish() {
				// The clear-history bar is hidden first; only the history branch below, and only
				// with a non-empty list, shows it again.
				cleanHistoryLayout.setVisibility(LinearLayout.GONE);
				// This set of types is shown from topSongs in topListView, and every other type
				// from librarySongs in youtubeListView. updateListVisibility tests the same set, so a
				// type added to or removed from one test has to change in the other too.
				if (listType == 20
						|| listType == 33
						|| listType == 34
						|| listType == 25
						|| listType == 28
						|| listType == 29
						|| listType == 31
						|| listType == 32
						|| listType == 35
						|| listType == 36
						|| listType == 30
						|| listType == 38) {
					songTotal = topSongs.size();
					// The placeholder is set and shown before any branch runs. showTopList hides
					// it once topSongs has rows, and otherwise leaves it as the list's empty view.
					emptyText
							.setText(activity
									.getString(R.string.ugi3e3h5lmxvcszs26kn1z_9ym9bputvc6hhl5i73));
					emptyText.setVisibility(View.VISIBLE);
					// Types 20, 25, 33, 34, 31 and 32 show the cached topSongs when it is
					// non-empty and go to the network only when it is empty. Types 28, 29, 35, 36 and
					// 38 always fetch, and type 30 always shows the cache, even when it is empty.
					if (listType == 20) {
						if (topSongs.size() == 0) {
							fetchTopSongs();
						} else {
							// show exist list
							updateListVisibility(false);
							showTopList();
							topAdapter.setSongs(topSongs);
							topAdapter.notifyDataSetChanged();
						}
					} else if (listType == 25) {
						if (topSongs.size() == 0) {
							// The playlist fetch uses the region code read in setupAdapters.
							fetchPlaylistSongs(listValue, countryCode);
						} else {
							updateListVisibility(false);
							showTopList();
							topAdapter.setSongs(topSongs);
							topAdapter.notifyDataSetChanged();
						}

					} else if (listType == 33) {
						if (topSongs.size() == 0) {
							loadSearchSongs(listValue);
						} else {
							updateListVisibility(false);
							showTopList();
							topAdapter.setSongs(topSongs);
							topAdapter.notifyDataSetChanged();
						}
					} else if (listType == 34) {
						if (topSongs.size() == 0) {
							// The source numbers 4, 6 and 7 go to parseLookupSongs. The isReload
							// flag also decides whether a failed fetch falls back to
							// loadCachedTopSongs.
							fetchPagedSongs(listValue, 7, true);
						} else {
							updateListVisibility(false);
							showTopList();
							topAdapter.setSongs(topSongs);
							topAdapter.notifyDataSetChanged();
						}

					} else if (listType == 28) {
						// Among the always-fetch types, only 28 passes isReload true, so only it
						// reloads from the album cache on a network error. Types 29, 35, 36 and 38
						// leave the view as it was, apart from a debug message.
						fetchPagedSongs(listValue, 4, true);
					} else if (listType == 29
							|| listType == 35
							|| listType == 36
							|| listType == 38) {
						fetchPagedSongs(listValue, 4, false);
					} else if (listType == 31) {
						if (topSongs.size() == 0) {
							fetchPagedSongs(listValue, 6, false);
						} else {
							updateListVisibility(false);
							showTopList();
							topAdapter.setSongs(topSongs);
							topAdapter.notifyDataSetChanged();
						}
					} else if (listType == 32) {
						if (topSongs.size() == 0) {
							fetchPagedSongs(listValue, 6, true);
						} else {
							updateListVisibility(false);
							showTopList();
							topAdapter.setSongs(topSongs);
							topAdapter.notifyDataSetChanged();
						}
					} else if (listType == 30) {
						// Type 30 is shown straight from the scan result with no network call, so
						// an empty result shows the placeholder through showTopList.
						updateListVisibility(false);
						showTopList();
						topAdapter.setSongs(topSongs);
						topAdapter.notifyDataSetChanged();
					}

				} else {
					if (listType == 7
							|| listType == 14
							|| listType == 12) {
						// history
						updateListVisibility(false);
						// A non-empty history shows the list, the clear bar with a title chosen
						// per type and the song count in parentheses; an empty one shows the
						// placeholder and hides both.
						if (librarySongs.size() > 0) {
							updateSongSummary(librarySongs);
							emptyText.setVisibility(View.GONE);
							youtubeListView.setVisibility(View.VISIBLE);
							cleanHistoryLayout.setVisibility(LinearLayout.VISIBLE);
							String cleanHistoryTitle = activity
									.getString(R.string.xf4xeef_jv3vqj8or7qem9v01cwjd3h64be45_x2l);
							// Type 7 keeps the default title, and 14 and 12 swap in their own;
							// these are the same titles cleanHistoryClickListener uses for its
							// dialog.
							if (listType == 14) {
								cleanHistoryTitle = activity
										.getString(R.string.fp36_59300mdxzhnjep_mtahgzs9ymuuamanord6t);
							} else if (listType == 12) {
								cleanHistoryTitle = activity
										.getString(R.string.vp6x82pzc7x2wjma2h6x6ryk0jz9ic9b790srl3an);
							}
							cleanHistoryText.setText(cleanHistoryTitle);
							songCountText.setText("("
									+ MediaUtils.formatCount(librarySongs
											.size()) + ")");
							adapter.setSongs(librarySongs);
							adapter.notifyDataSetChanged();
						} else {
							emptyText
									.setText(activity
											.getString(R.string.oexwo9vs3l9wmg53wirj0n9oqx5ng8leazz9aqvxh));
							emptyText.setVisibility(View.VISIBLE);
							youtubeListView.setVisibility(View.GONE);
							cleanHistoryLayout.setVisibility(LinearLayout.GONE);
						}

					} else if (listPlaylistType != 5) {
						// normal song
						updateListVisibility(false);
						// Same show-or-placeholder choice as the history branch, without the clear
						// bar.
						if (librarySongs.size() > 0) {
							updateSongSummary(librarySongs);
							emptyText.setVisibility(View.GONE);
							youtubeListView.setVisibility(View.VISIBLE);
							adapter.setSongs(librarySongs);
							adapter.notifyDataSetChanged();
						} else {
							emptyText
									.setText(activity
											.getString(R.string.oexwo9vs3l9wmg53wirj0n9oqx5ng8leazz9aqvxh));
							emptyText.setVisibility(View.VISIBLE);
							youtubeListView.setVisibility(View.GONE);
						}
					}
				}
				// Dismissed here after whichever branch ran, including the branches that only
				// called a fetch method.
				DialogHelper.dismissLoading();
			}
		};

		@Override
		public void onCreate(Bundle icicle) {
			super.onCreate(icicle);
			Bundle args = getArguments();
			if (args != null) {
				// With arguments present, a missing type defaults to 20 and a missing value to
				// "0"; without arguments, the static values stay as they were.
				listType = args.getInt("typeLibSelected", 20);
				listValue = args.getString("valueLibSelected", "0");
			}
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			super.onCreateView(inflater, container, savedInstanceState);

			this.inflater = inflater;
			View rootView = inflater.inflate(R.layout.sr2iqoz_593per0jbn83biyfb5idyd9tf_nvutmzu,
					container, false);

			// The fields set here are read by scanCallback.onFinish and the fetch callbacks, which
			// start from onViewCreated after this method has returned.
			emptyText = (TextView) rootView.findViewById(R.id.noSongTxt);
			cleanHistoryText  = (TextView) rootView.findViewById(R.id.cleanHistoryTxt);
			
			cleanHistoryLayout = (LinearLayout) rootView.findViewById(R.id.cleanHistoryLayout);
			cleanHistoryLayout.setOnClickListener(cleanHistoryClickListener);
			
			songCountText = (TextView) rootView.findViewById(R.id.numberSongHistoryTxt);

			// list 1
			youtubeListView = (ListView) rootView
					.findViewById(R.id.songYoutubeListView);
			youtubeListView.setOnItemClickListener(songClickListener);
			youtubeListView.setFastScrollEnabled(true);
			// contentView is added as a header to both lists, so every list position is one higher
			// than the index of its song. The click listeners subtract 1 to make up for it; the
			// header itself is not selectable, so it gives no click.
			youtubeListView.addHeaderView(contentView, null, false);
			// On this page the clean-song row is hidden and the count, duration and alignment
			// labels are shown; updateListVisibility later writes the count into numberSongText.
			cleanSongLayout.setVisibility(LinearLayout.GONE);
			numberSongText.setVisibility(View.VISIBLE);
			durationText.setVisibility(View.VISIBLE);
			layoutAlignText.setVisibility(View.VISIBLE);
			// The listener is set before the stored sort is selected. When the selection reports
			// back, onItemSelected finds the stored value unchanged and does nothing, so restoring
			// the choice neither re-sorts the lists nor writes the preference.
			sortSpinner.setOnItemSelectedListener(this);
			sortSpinner.setSelection(PreferenceStore.getInstance(
					activity).getSongSort());

			// list 2
			topListView = (LoadMoreListView) rootView
					.findViewById(R.id.songYoutubeTopListView);
			topListView.setOnItemClickListener(topSongClickListener);
			topListView.setFastScrollEnabled(true);
			topListView.addHeaderView(contentView, null, false);
			return rootView;

		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			// setupArguments must run before setupAdapters. It can replace listType from the
			// intent extras, and both adapters and the scan started by setupAdapters read that
			// value.
			setHasOptionsMenu(true);
			setupArguments();
			setupAdapters();
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode,
				Intent intent) {
			super.onActivityResult(requestCode, resultCode, intent);
		}

		private void setupArguments() {
			setupSupportActionBar();
			// Intent extras take precedence over the fragment arguments read in onCreate. A
			// missing int extra reads as 0, so an intent without "type_lib" leaves listType at
			// 0, which no case handles.
			intentExtras = getActivity().getIntent().getExtras();
			if (intentExtras != null) {
				// libraryIndex is reset for every intent that carries extras.
				libraryIndex = 0;
				listName = intentExtras.getString("value_name_lib");
				listType = intentExtras.getInt("type_lib");
				listValue = intentExtras.getString("value_lib_selected");
				// A missing "type_playlist" reads as 0, which onFinish handles like any value
				// other than 5.
				listPlaylistType = intentExtras.getInt("type_playlist");
				listSearchQuery = intentExtras.getString("value_query_search");
			}
			// Without extras the title stays at the static listName, which starts as
			// AppSettings.appTitle.
			supportActionBar.setTitle(listName);
		}

		/**
		 * Acts only when the picked position differs from the stored sort: it stores the new
		 * position, re-sorts both lists and refreshes both adapters. updateListVisibility sorts by
		 * the stored value on every later load, so the choice carries over.
		 */
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			if (PreferenceStore.getInstance(activity)
					.getSongSort() != position) {
				PreferenceStore.getInstance(activity)
						.setSongSort(position);
				librarySongs = sortSongs(librarySongs, position);
				topSongs = sortSongs(topSongs, position);

				adapter.setSongs(librarySongs);
				topAdapter.setSongs(topSongs);
				adapter.notifyDataSetChanged();
				topAdapter.notifyDataSetChanged();

			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}

		@Override
		public void onCreateContextMenu(ContextMenu menu, View v,
				ContextMenuInfo menuInfo) {
			super.onCreateContextMenu(menu, v, menuInfo);
		}

		/**
		 * No items are inflated here; onOptionsItemSelected handles the home, sleep-time and
		 * more-menu ids.
		 */
		@Override
		public void onCreateOptionsMenu(Menu theMenu, MenuInflater inflater) {
		}

		@Override
		public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem menuItem) {

			// Handled ids return false rather than true, and any other id goes to the superclass.
			// Home closes the activity, and the more-menu opens the playlist options dialog with
			// mainMenuCallback.
			switch (menuItem.getItemId()) {
			case android.R.id.home:
				activity.finish();
				break;
			case R.id.actionSleepTime:
				showLoadingDialog();
				break;
			case R.id.actionMoreMenu:
				DialogHelper.showPlaylistOptions(activity, listName, listType,
						mainMenuCallback);
				break;
			default:
				return super.onOptionsItemSelected(menuItem);
			}
			return false;
		}

		@Override
		public boolean onNavigationItemSelected(int itemPosition, long itemId) {

			// Shows a toast naming the chosen entry and reports the selection as handled.
			ToastUtil.showMessage(activity, "Selected: " + navItems[itemPosition]);

			return true;
		}

		private void setupSupportActionBar() {
			supportActionBar = getSherlockActivity().getSupportActionBar();
		}

		private void setupAdapters() {
			// Read before startScan because the type 25 branch of onFinish passes countryCode to
			// fetchPlaylistSongs.
			countryCode = PreferenceStore.getInstance(activity)
					.getCountry().getCode();
			// Both adapters are built with the current listType and with the lists as they are at
			// this moment; later replacements of those lists reach the adapters through setSongs.
			adapter = new SongAdapter(activity, librarySongs, null, moreClickListener,
					listType);
			youtubeListView.setAdapter(adapter);

			topAdapter = new SongAdapter(activity, topSongs, null, topMoreClickListener, listType);
			topListView.setAdapter(topAdapter);
			startScan();

			// The receiver is registered after the scan has started. Its callback only passes
			// topSongs to topAdapter again, so a broadcast refreshes the view without reloading
			// anything.
			cacheReceiver = new CacheReceiver(new PlaylistUpdateCallback() {
				@Override
				public void onAction(String result) {
					topAdapter.setSongs(topSongs);
					topAdapter.notifyDataSetChanged();
				}
			});

			// If registration throws, the receiver is unregistered and registered again; if that
			// also throws, a toast is the only report.
			if (activity != null)
				try {
					activity.registerReceiver(cacheReceiver, new IntentFilter(
							"ping.topmusic.tubeplayer.ACTION_UPDATE_CACHE_PING_TOPMUSIC"));
				} catch (Exception e) {
					try {
						activity.unregisterReceiver(cacheReceiver);
						activity.registerReceiver(cacheReceiver,
								new IntentFilter(
										"ping.topmusic.tubeplayer.ACTION_UPDATE_CACHE_PING_TOPMUSIC"));
					} catch (Exception ex) {
						ToastUtil.showMessage(activity, "UnregisterReceiver fail");
					}
				}
		}

		private void startScan() {
			// A new FetchTask is built for every scan; onReload in mainMenuCallback calls
			// startScan again to rerun the load for the current type.
			scanTask = new FetchTask(scanCallback);
			scanTask.execute(new String[0]);
		}

		@Override
		public void onPause() {
			super.onPause();
		}

		@Override
		public void onResume() {
			super.onResume();
		}

		@Override
		public void onDestroy() {
			// cacheReceiver is non-null only after setupAdapters has run, so a fragment destroyed
			// before its view was set up skips the unregister.
			if (activity != null && cacheReceiver != null)
				activity.unregisterReceiver(cacheReceiver);
			super.onDestroy();
		}

		@Override
		public void onDestroyView() {
			super.onDestroyView();

		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			default:
				break;
			}
		}

		@Override
		protected void followTrackArtist() {
			// The request URL is AppSettings.channelIdPrefix followed by the channel id, or the
			// track's URI when the id is empty. A parsed artist is stored only when its channel id
			// is non-empty, with typeArtist set to 0, and showToastIf picks one of two messages
			// from the insert result. The song menu is dismissed right after the request call.
			String artistId = this.selectedTrack.getYoutubeChannelId();
			String apiUrl = AppSettings.channelIdPrefix + artistId;
			if (artistId.equalsIgnoreCase("")) {
				apiUrl = this.selectedTrack.getUri();
			}
			RemoteFetcher.fetchArtistByCode(activity, new DataCallback() {
				@Override
				public void onSuccess(String result) {
					YoutubeArtist artist = ParserUtil.parseArtist(result);
					if (!artist.getChannelId().equalsIgnoreCase("")) {
						artist.setTypeArtist(0);
						long rowId = AppDatabase
								.getInstance(activity).insertArtist(artist);
						ToastUtil.showToastIf(
								activity,
								rowId,
								activity.getString(R.string.iomis6olgtke9rbea35rri2j_uz47jmlkz25xglln),
								activity.getString(R.string.wsaqfuxuekb4zow1ssfzpjjo7ypsxsi0b39x5mxro));

					}
				}

				@Override
				public void onError(int result) {
					ToastUtil.showDebugToast(
							activity,
							activity.getString(R.string.wsaqfuxuekb4zow1ssfzpjjo7ypsxsi0b39x5mxro));
				}

			}, apiUrl);
			DialogHelper.dismissSongMenu();
		}

		@Override
		protected void showRemoveConfirm(ConfirmListener callback) {
			// Uses the same title and message that moreActionCallback.onDelete passes to
			// showTextPrompt, and sends the answer to the given callback.
			DialogHelper.showConfirmDialog(
					activity,
					activity.getString(R.string.n_1f77v0b40k0ktbjk2mfvcdix3x9glz1gx33tu9h),
					activity.getString(R.string.y5wdnntr3t7cn9ie6a27ezq4qj1uf1ugds60junie),
					callback);
		}

		private OnClickListener emptyClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		};

		private OnItemClickListener songClickListener = new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clears song-list mode and plays the whole librarySongs list from the clicked
				// song, passing along the current type, name and value.
				PlaylistState.isSongListMode = false;
				playSongsChecked(librarySongs, position - 1, listType,
						listName, listValue, false);
			}

		};

		private OnItemClickListener topSongClickListener = new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// In debug mode a top song plays the same way as a local one. Otherwise
				// PlaybackQueue.sourceTracks is pointed at the same topSongs object, and later changes to
				// topSongs are seen there too.
				if (AppKeys.debugMode) {
					PlaylistState.isSongListMode = false;
					playSongsChecked(topSongs, position - 1, listType,
							listName, listValue, false);
				} else {
					PlaybackQueue.sourceTracks = topSongs;
					// The clicked index minus the header is stored with the type, name, value and
					// playlist type before sendYoutubePlaying and sendYoutubePlayingUi are called
					// with the same action string.
					setArtistPlaybackState(listType, listName, listValue,
							position - 1, listPlaylistType);

					sendYoutubePlaying("ping.topmusic.tubeplayer.DATA_YOUTUBE_PLAY_PING_TOPMUSIC");

					sendYoutubePlayingUi("ping.topmusic.tubeplayer.DATA_YOUTUBE_PLAY_PING_TOPMUSIC");
				}

			}

		};

		private OnClickListener moreClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The view tag is expected to hold at least two comma-separated fields, the second
				// being the index into librarySongs. A non-numeric field throws NumberFormatException,
				// and a tag without a comma throws ArrayIndexOutOfBoundsException.
				String info = (String) v.getTag();
				String[] splitInfo = info.split(",");
				selectedIndex = Integer.valueOf(splitInfo[1]).intValue();
				// deleteCallback later removes the row at selectedIndex from librarySongs, so the
				// index must still fit that list when the chosen action runs.
				selectedSong = librarySongs.get(selectedIndex);
				playlistName = activity.getString(R.string.z3hb1zu7bnol82o71trdcm7gqs_o9vh7zkq0vqtxo);
				// mode 0 sends a later delete down the library branch of deleteCallback; subMode 0
				// is what showItemActions receives.
				subMode = 0;
				mode = 0;
				listSource = 0;

				DialogHelper.showItemActions(activity, selectedSong.getSongTitle(),
						subMode, moreActionCallback);
			}
		};

		private OnClickListener topMoreClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				String info = (String) v.getTag();
				String[] splitInfo = info.split(",");
				selectedIndex = Integer.valueOf(splitInfo[1]).intValue();
				// mode 1 sends a later delete to the top-list branch of deleteCallback.
				mode = 1;
				// Types 22 and 23 pick from librarySongs and every other type picks from topSongs.
				// menuMode 2 (type 30) is the only mode that deleteCallback removes from under
				// mode 1.
				switch (listType) {
				case 20:
					menuMode = 3;
					selectedSong = topSongs.get(selectedIndex);
					break;
				case 21:
					menuMode = 3;
					selectedSong = topSongs.get(selectedIndex);
					break;
				case 22:
					menuMode = 0;
					selectedSong = librarySongs.get(selectedIndex);
					break;
				case 23:
					menuMode = 1;
					selectedSong = librarySongs.get(selectedIndex);
					break;
				case 30:
					// following
					menuMode = 2;
					selectedSong = topSongs.get(selectedIndex);
					break;
				case 33:
					menuMode = 3;
					selectedSong = topSongs.get(selectedIndex);
					break;
				default:
					menuMode = 3;
					selectedSong = topSongs.get(selectedIndex);
				}
				// listSource records the type the menu was opened from.
				listSource = listType;
				showSongMenuFlag(v, menuMode, menuItemListener, false);
			}
		};

		protected OnMenuItemClickListener menuItemListener = new OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Each item acts on selectedSong or opens a page for it. Unknown ids do nothing,
				// and every click is reported as handled.
				switch (item.getItemId()) {
				case R.id.addToPlaylistMenu:
					loadSongPlaylists(selectedSong);
					break;
				case R.id.addToFavoriteMenu:
					toggleSongFavorite(selectedSong);
					break;
				case R.id.viewArtistRelateMenu:
					openArtistPage();
					break;
				case R.id.addToFollowingMenu:
					lookUpSongLink(selectedSong);
					break;
				case R.id.viewAlbumRelateMenu:
					openAlbumPage();
					break;
				case R.id.shareSongMenu:
					showSongVideoLink(selectedSong);
					break;
				case R.id.downloadITunesMenu:
					openSongLink(selectedSong);
					break;
				case R.id.moreSongMenu:
					addSongToPlaylist();
					break;
				}
				return true;
			}
		};
		private SongActionListener moreActionCallback = new SongActionListener() {

			@Override
			public void onProperties() {
				ActionLogger
						.logEvent("view info more action Ping TopMusic");
				addSongToQueueEnd(selectedSong);
			}

			@Override
			public void onRename() {
			}

			@Override
			public void onPlayVideo() {
				ActionLogger
						.logEvent("play video more action Ping TopMusic");
				PlaylistState.isVideoMode = true;
				playSongsChecked(librarySongs, selectedIndex, 0, listName,
						listValue, false);
			}

			@Override
			public void onPlayAudio() {
			}

			@Override
			public void onDelete() {
				ActionLogger
						.logEvent("delete more action Ping TopMusic");
				showTextPrompt(
						deleteCallback,
						activity.getString(R.string.n_1f77v0b40k0ktbjk2mfvcdix3x9glz1gx33tu9h),
						activity.getString(R.string.y5wdnntr3t7cn9ie6a27ezq4qj1uf1ugds60junie));
			}

			@Override
			public void onAddToPlaylist() {
				ActionLogger
						.logEvent("add playlist more action Ping TopMusic");
				loadSongPlaylists(selectedSong);
			}

			@Override
			public void onResetScore() {
			}

			@Override
			public void onFavorite() {
				toggleSongFavorite(selectedSong);
			}

			@Override
			public void onMoreSongs() {
				DialogHelper.dismissSongMenu();
				addSongToPlaylist();
			}

			@Override
			public void onViewArtist() {
				pageTitle = activity.getString(
						R.string.k8qdwou1joyrjwop9xnpygokgxsdw2aeow0ifn_zb,
						selectedSong.getSongTitle());
				openArtistPage();
			}

			@Override
			public void onViewAlbum() {
				pageTitle = activity.getString(
						R.string.inaykv78xhkr93r0160_128nmn7oqrkkhwc_aqzx5,
						selectedSong.getSongTitle());
				openAlbumPage();
			}

		};
		private SongOptionsCallback songOptionsCallback = new SongOptionsCallback() {

			@Override
			public void onAddToPlaylist() {
				loadSongPlaylists(selectedSong);
			}

			@Override
			public void onFavorite() {
				toggleSongFavorite(selectedSong);
			}

			public void onShowInfo() {
				openQueuePage();
			}

			@Override
			public void onViewArtist() {
				pageTitle = activity.getString(
						R.string.k8qdwou1joyrjwop9xnpygokgxsdw2aeow0ifn_zb,
						selectedSong.getSongTitle());
				openArtistPage();
			}

			@Override
			public void onViewAlbum() {
				pageTitle = activity.getString(
						R.string.inaykv78xhkr93r0160_128nmn7oqrkkhwc_aqzx5,
						selectedSong.getSongTitle());
				openAlbumPage();
			}

			@Override
			public void onCached() {
			}

			@Override
			public void onShare() {
				showSongVideoLink(selectedSong);
			}

			@Override
			public void onPlayVideo() {
				DialogHelper.dismissSongMenu();
				PlaylistState.isVideoMode = true;
				playSongsChecked(topSongs, selectedIndex, listType,
						listName, listValue, false);
			}

			@Override
			public void onDelete() {
				showRemoveConfirm(deleteCallback);
			}

			public void onOpenVideo() {
				showRelated(selectedSong);
			}

			public void onOpenAudio() {
				openSongLink(selectedSong);
			}

			public void onCopyLink() {
				lookUpSongLink(selectedSong);
			}

			@Override
			public void onMoreSongs() {
				DialogHelper.dismissSongMenu();
				addSongToPlaylist();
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
			public void onViewLyrics() {
			}

			@Override
			public void onAddToPlayNext() {
			}

			@Override
			public void onAddToQueue() {
			}
		};
		/**
		 * Passed to the playlist options dialog by the more-menu item; these actions work on the
		 * whole list rather than on one song.
		 */
		private PlaylistActionListener mainMenuCallback = new PlaylistActionListener() {

			// Copies the type and value into listSource and selectedValue, then reruns the scan,
			// which replaces the shown list.
			public void onReload() {
				listSource = listType;
				selectedValue = listValue;
				startScan();
			}

			@Override
			public void onShuffle() {
				playPlaylist(playlistItem);
			}

			@Override
			public void onAddToPlaylist() {
				loadPlaylists();
			}

			public void onQueueAll() {
				playPlaylistSongs(playlistItem, false);
			}

			@Override
			public void onGotoArtist() {
				listSource = listType;
				if (listType != 30) {
					pageTitle = listName;
					if (albumItem.getAlbumName().length() > 0) {
						listValue = playlistItem.getId();
						pageTitle = playlistItem.getName();
					}
					openPlaylistPage(listType, pageTitle, listValue, listPlaylistType);
				} else {
					pageTitle = artistItem.getName();
					listValue = artistItem.getArtistId();
					openPlaylistPage(listType, pageTitle, listValue, listPlaylistType);
				}
			}

			@Override
			public void onPlayVideo() {
				if (listType != 30) {
					if (playlistItem.getUri().length() > 0) {
						openUrl(playlistItem.getUri());
					} else {
						searchKeyword(listValue);
					}
				} else {
					searchKeyword(artistItem.getName());
				}
			}

			@Override
			public void onShare() {
				String link = ShareLinkBuilder.build(selectedTrack.getAlbumId());
				showMessage(
						activity.getString(R.string.y2hkzimzwdrr1_d9af5etyfdyem94wvrgrmi53rzo),
						link);
				DialogHelper.dismissSongMenu();
			}

			@Override
			public void onAddToQueue() {
				playPlaylistSongs(playlistItem, false);
			}

			@Override
			public void onAddToPlayNext() {
				playPlaylistSongs(playlistItem, true);
			}

			@Override
			public void onDelete() {
				deletePlaylist(false);
			}

			public void onDismiss() {
				DialogHelper.dismissSongMenu();
			}

			@Override
			public void onRename() {
			}

			@Override
			public void onAddToSubscribe() {
			}

			@Override
			public void onCached() {
			}
		};
		protected ConfirmListener deleteCallback = new ConfirmListener() {

			@Override
			public void onConfirm(boolean deleteFiles) {
				// Starts at -1, which the toast choice below reads as failure. A mode 1 delete
				// with any menuMode other than 2 therefore changes nothing and shows the failure
				// toast; for example, menuMode 3 from a type 20 list leaves -1.
				long deleted = -1;
				if (mode == 1) {

					if (menuMode == 2) {
						deleted = AppDatabase
								.getInstance(activity).removeFromList(listValue,
										selectedSong.getSongId());
						// The row is removed by selectedIndex, so the index must still point into
						// the same topSongs as when the menu opened.
						topSongs.remove(selectedIndex);
						topAdapter.setSongs(topSongs);
						topAdapter.notifyDataSetChanged();
					}
				} else if (mode == 0) {
					// When file deletion is asked for, the file goes first and the database row
					// after it.
					if (deleteFiles) {
						MediaManager.deleteSongFile(activity,
								selectedSong);
					}
					deleted = AppDatabase.getInstance(activity).deleteSong(selectedSong);
					// For type 2 the song is also removed from the list named by listValue.
					// deleted then holds that result instead of the deleteSong result.
					if (listType == 2) {
						deleted = AppDatabase
								.getInstance(activity).removeFromList(listValue,
										selectedSong.getSongId());
						librarySongs.remove(selectedIndex);
						adapter.setSongs(librarySongs);
						adapter.notifyDataSetChanged();
					} else {
						librarySongs.remove(selectedIndex);
						adapter.setSongs(librarySongs);
						adapter.notifyDataSetChanged();
					}

				}

				// Any result of 0 or more counts as success.
				if (deleted > -1) {
					ToastUtil.showCustomToastRes(activity, R.string.ki6sqm1_px70slu8pbkruz2_za6i6xiighb2_2ly6);
				} else {
					ToastUtil.showCustomToastRes(activity, R.string.uc6kzhzmy0xl9ewbpj6nyxiy7ojozy0l_z5b0xyvg);
				}
				// Both dialogs are closed whatever the result.
				DialogHelper.dismissConfirmDialog();
				DialogHelper.dismissSongMenu();
			}
		};
		
		/**
		 * Requests the top videos, filters them, saves them and shows them; onFinish calls it when
		 * the type 20 cache is empty.
		 */
		private void fetchTopSongs() {
			RemoteFetcher.fetchTopVideos(activity, new DataCallback() {
				@Override
				public void onSuccess(String result) {
					ToastUtil.showDebugMessage(activity,
							R.string.k6s0nwkgw48xja5oa3_vcb7rsoaa51xxqgwgjdxou);

					List<Song> videoList = ParserUtil.parseSongs(result, 1);
					for (Song song : videoList) {
						// Songs with blank titles are skipped, and so are video ids already seen.
						// seenIds lasts as long as the fragment (a region change clears it), so
						// repeated fetches only append
						// new ids. For example, if page one has A and B and page two has A and C,
						// only C is added.
						if (!song.getSongTitle().trim().equals("") && !seenIds.containsKey(song.getSongId())) {
							topSongs.add(song);
							seenIds.put(song.getSongId(), "");
						}
					}
					updateListVisibility(false);
					showTopList();

					// Unlike fetchMoreTopSongs, this fetch saves the whole list. topSongs may be
					// another list than the adapter's (the scan and the sort replace it), so the
					// adapter is handed it.
					AppDatabase.getInstance(activity).saveSongs(topSongs);

					topAdapter.setSongs(topSongs);
					topAdapter.notifyDataSetChanged();
					topListView.onLoadMoreComplete();
				}

				// On failure the current topSongs is shown as it is, so rows already loaded stay
				// visible, and onLoadMoreComplete is still called.
				@Override
				public void onError(int error) {
					showTopList();
					ToastUtil.showDebugMessage(activity, R.string.mmjpx0iyy1c41p6rvigavs3lyf_b3ol14_b4hvpqz);
					topListView.onLoadMoreComplete();
				}
			});
		}

		private void fetchMoreTopSongs() {
			RemoteFetcher.fetchTopVideos(activity, new DataCallback() {
				@Override
				public void onSuccess(String result) {
					ToastUtil.showDebugMessage(activity,
							R.string.k6s0nwkgw48xja5oa3_vcb7rsoaa51xxqgwgjdxou);
					List<Song> videoList = ParserUtil.parseSongs(result, 1);
					for (Song song : videoList) {
						if (!song.getSongTitle().trim().equals("") && !seenIds.containsKey(song.getSongId())) {
							topSongs.add(song);
							seenIds.put(song.getSongId(), "");
						}
					}

					updateListVisibility(false);
					showTopList();
					topAdapter.setSongs(topSongs);
					topAdapter.notifyDataSetChanged();
					topListView.onLoadMoreComplete();
				}

				@Override
				public void onError(int error) {
					showTopList();
					ToastUtil.showDebugMessage(activity, R.string.mmjpx0iyy1c41p6rvigavs3lyf_b3ol14_b4hvpqz);
					topListView.onLoadMoreComplete();
				}
			});
		}

		/**
		 * Replaces topSongs with the parsed playlist without the seenIds filter, then saves and
		 * shows it. The playlist id is final so that the callback can pass it to the parser.
		 */
		private void fetchPlaylistSongs(final String playlistId, String regionCode) {
			RemoteFetcher.fetchPlaylist(activity,playlistId, regionCode,new DataCallback() {
				@Override
				public void onSuccess(String result) {
					ToastUtil
							.showDebugMessage(activity,
									R.string.k6s0nwkgw48xja5oa3_vcb7rsoaa51xxqgwgjdxou);
					topSongs = ParserUtil.parsePlaylistSongs(result, playlistId);
					updateListVisibility(false);
					showTopList();

					AppDatabase.getInstance(activity).saveSongs(topSongs);
					topAdapter.setSongs(topSongs);
					topAdapter.notifyDataSetChanged();
					topListView.onLoadMoreComplete();
				}

				@Override
				public void onError(int result) {
					showTopList();
					ToastUtil.showDebugMessage(activity, R.string.mmjpx0iyy1c41p6rvigavs3lyf_b3ol14_b4hvpqz);
					topListView.onLoadMoreComplete();
				}
			});
		}

		/**
		 * Fetches results for the keyword, stores their order and any songs not yet cached, then
		 * shows what the search cache returns for this region and keyword.
		 */
		private void loadSearchSongs(final String keyword) {
			RemoteFetcher.fetchSongInfo(activity, keyword,
					new DataCallback() {
						@Override
						public void onSuccess(String result) {
							ToastUtil
									.showDebugMessage(activity,
											R.string.k6s0nwkgw48xja5oa3_vcb7rsoaa51xxqgwgjdxou);

							ArrayList<Song> items = ParserUtil.parseSearchSongs(
									result, 1, keyword);

							// The loop below records every result's position but caches only
							// unseen songs. For example, results A, B and C with B already cached
							// give cacheItems A and C and entries for A at 0, B at 1 and C at 2.
							ArrayList<CacheEntry> arrangement = new ArrayList<CacheEntry>();
							ArrayList<Song> cacheItems = new ArrayList<Song>();

							HashMap<String, String> existingIds = AppDatabase
									.getInstance(activity)
									.getCachedIds();
							// The region is read again here instead of taken from countryCode.
							String regionCode = PreferenceStore
									.getInstance(activity)
									.getCountry().getCode();
							for (int i = 0; i < items.size(); i++) {
								Song song = items.get(i);
								if (!existingIds.containsKey(song.getSongId())) {
									cacheItems.add(song);
								}
								arrangement.add(new CacheEntry(song.getSongId(), i,
										regionCode, keyword));
							}
							updateListVisibility(false);
							showTopList();

							// The old ranking for this region and keyword is cleared before the
							// new one is saved, so positions from an earlier search do not mix in.
							// The rows are then read back through getSearchCache, the same query
							// scan case 33 uses.
							AppDatabase
									.getInstance(activity).clearSearchCache(
											regionCode, keyword);
							AppDatabase
									.getInstance(activity).saveCacheEntries(arrangement);
							AppDatabase
									.getInstance(activity).saveSongs(cacheItems);
							topSongs = AppDatabase
									.getInstance(activity).getSearchCache(regionCode,
											keyword);
							topAdapter.setSongs(topSongs);
							topAdapter.notifyDataSetChanged();
							topListView.onLoadMoreComplete();
						}

						@Override
						public void onError(int result) {
							showTopList();
							ToastUtil
									.showDebugMessage(activity, R.string.mmjpx0iyy1c41p6rvigavs3lyf_b3ol14_b4hvpqz);
							topListView.onLoadMoreComplete();
						}
					});
		}

		/**
		 * Replaces topSongs with the parsed suggestions. Only types 31, 32 and 34 save them; 28,
		 * 29, 35, 36 and 38 just show them.
		 */
		private void fetchPagedSongs(final String value, final int source,
				final boolean isReload) {
			RemoteFetcher.fetchSongSuggestions(activity, value,
					new DataCallback() {
						@Override
						public void onSuccess(String result) {
							ToastUtil
									.showDebugMessage(activity,
											R.string.k6s0nwkgw48xja5oa3_vcb7rsoaa51xxqgwgjdxou);
							topSongs = ParserUtil.parseLookupSongs(result,
									value, source, isReload);
							updateListVisibility(false);
							showTopList();

							if (listType == 31
									|| listType == 32
									|| listType == 34) {
								AppDatabase
										.getInstance(activity).saveSongs(topSongs);
							}
							topAdapter.setSongs(topSongs);
							topAdapter.notifyDataSetChanged();
							topListView.onLoadMoreComplete();
						}

						// On failure a debug message is shown, and loadCachedTopSongs decides by
						// isReload whether to fall back.
						@Override
						public void onError(int result) {
							ToastUtil
									.showDebugMessage(activity,
											R.string.n4istz9z0bfbdrn3b7m1yals03bmw4xjlptamw6bl);
							loadCachedTopSongs(value, source, isReload);
						}
					});
		}

		/**
		 * Only reloads read the fallback: rows found by album id fill topSongs when there are any,
		 * and otherwise the placeholder is shown. With isReload false the method does nothing.
		 */
		private void loadCachedTopSongs(String value, int source,
				boolean isReload) {
			if (isReload) {
				topSongs = AppDatabase
						.getInstance(activity).getSongsByAlbumId(value);
				if (topSongs.size() > 0) {
					updateListVisibility(false);
					showTopList();
					topAdapter.setSongs(topSongs);
					topAdapter.notifyDataSetChanged();
				} else {
					showTopList();
				}
				topListView.onLoadMoreComplete();
			}
		}



		/**
		 * With rows, the summary is updated and the placeholder hidden. Without rows, the list
		 * stays visible with emptyText as its empty view, so the placeholder text shows in place
		 * of rows.
		 */
		private void showTopList() {
			if (topSongs.size() > 0) {
				updateSongSummary(topSongs);
				// show playlist
				emptyText.setVisibility(View.GONE);
				topListView.setVisibility(View.VISIBLE);
			} else {
				// empty
				topListView.setVisibility(View.VISIBLE);
				emptyText.setText(activity
						.getString(R.string.oexwo9vs3l9wmg53wirj0n9oqx5ng8leazz9aqvxh));
				topListView.setEmptyView(emptyText);
			}
		}

		/**
		 * Hides both lists, then shows the one that matches listType. The shown list is re-sorted
		 * by the stored sort and assigned back, so callers pass the list to the adapter after
		 * calling this, as onFinish and every fetch success callback do.
		 */
		private void updateListVisibility(boolean isTopList) {
			hideLists();

			if (listType == 20
					|| listType == 33
					|| listType == 34
					|| listType == 25
					|| listType == 28
					|| listType == 29
					|| listType == 31
					|| listType == 32
					|| listType == 35
					|| listType == 36
					|| listType == 30
					|| listType == 38) {
				topSongs = sortSongs(topSongs,
						PreferenceStore.getInstance(activity)
								.getSongSort());
				topListView.setVisibility(View.VISIBLE);
				// The count label shows the size of the list that was just sorted.
				numberSongText.setText(MediaUtils.formatCount(topSongs.size()));
			} else {
				librarySongs = sortSongs(librarySongs,
						PreferenceStore.getInstance(activity)
								.getSongSort());
				youtubeListView.setVisibility(View.VISIBLE);
				numberSongText.setText(MediaUtils.formatCount(librarySongs.size()));
			}
		}

		private void hideLists() {
			youtubeListView.setVisibility(View.GONE);
			topListView.setVisibility(View.GONE);
		}
		
		/**
		 * Set in onCreateView; used by the history branch of onFinish and by
		 * cleanHistoryDialogListener.
		 */
		TextView cleanHistoryText;
		TextView songCountText;
		LinearLayout cleanHistoryLayout;
		private View.OnClickListener cleanHistoryClickListener  = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds the dialog's title and message from the history type; any other type
				// leaves both empty. The dialog's answer goes to cleanHistoryDialogListener.
				String title = "";
				String message = "";

				switch (listType) {
				case 7:
					title = activity.getString(R.string.xf4xeef_jv3vqj8or7qem9v01cwjd3h64be45_x2l);
					message = activity.getString(R.string.cxwvvl7yf6qoi3ewrl9j336qungr_wdps9xybn2tc);
					break;
				
				case 12:
					title = activity.getString(R.string.vp6x82pzc7x2wjma2h6x6ryk0jz9ic9b790srl3an);
					message = activity.getString(R.string.gfsmrwz_ixeine9q76p32m5d40vdolch24qk96bxw);
					break;
				case 14:
					title = activity.getString(R.string.fp36_59300mdxzhnjep_mtahgzs9ymuuamanord6t);
					message = activity.getString(R.string.ouo_u57_jea7nzu9ecjfxlb8yo18ibv8pwfglrj2p);
					break;
				}
				DialogHelper.showConfirmDialog(activity, title,
						message, true,
						cleanHistoryDialogListener);
			}
		};
		private DialogInterface.OnClickListener cleanHistoryDialogListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Clears the history flagged 1, 3 or 0 for types 7, 12 and 14, the same flags the
				// scan reads with; any other type leaves -1 and shows the failure toast. On
				// success librarySongs is emptied in place and the count shows a formatted zero.
				long deleted = -1;
				switch (listType) {
				case 7:
					deleted = AppDatabase
							.getInstance(activity).clearHistory(1);
					break;
				case 12:
					deleted = AppDatabase
							.getInstance(activity).clearHistory(3);
					break;
				case 14:
					deleted = AppDatabase
							.getInstance(activity).clearHistory(0);
					break;
				}
				if (deleted > -1) {
					ToastUtil
							.showCustomToastRes(activity, R.string.hqr5ven28la6x5yosykn9flsavpgkkqqdfcvq0736);
					songCountText.setText("("
							+ MediaUtils.formatCount(0) + ")");
					librarySongs.clear();
					adapter.setSongs(librarySongs);
					adapter.notifyDataSetChanged();
				} else {
					ToastUtil
							.showCustomToastRes(activity, R.string.c_fx1_w_j1ev9j22xkygefksjaphiev96z2a6gdft);
				}
			}
		};
		private LoadMoreListView.OnLoadMoreListener loadMoreListener = new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				new LoadSongsTask().execute();
			}
		};

		private class LoadSongsTask extends AsyncTask<Void, Void, Void> {
			@Override
			protected Void doInBackground(Void... arg0) {
				if (!this.isCancelled()) {
					try {
						Thread.sleep(AppSettings.scrollDelay);
					} catch (InterruptedException e) {
					}
					if (listType == 11) {
						songTotal = topSongs.size();
						fetchTopSongs();
					} else {
						if (listType == 13) {
							songTotal = topSongs.size();
							fetchMoreTopSongs();
						}
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				publishResult(result);
			}

			protected void publishResult(Void result) {
				topAdapter.notifyDataSetChanged();
				super.onPostExecute(result);
			}

			@Override
			protected void onCancelled() {
				topListView.onLoadMoreComplete();
			}
		}

	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// initArguments runs first so that the header is set before the fragment appears.
		initArguments();
		FragmentManager fm = getSupportFragmentManager();
		// A fragment is added only when the content container has none, so a recreated activity
		// keeps the fragment the FragmentManager restored rather than adding a second one.
		if (fm.findFragmentById(android.R.id.content) == null) {
			MusicListFragment fragment = new MusicListFragment();
			fm.beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}
	
	private void initArguments() {
		// Without extras libraryName keeps its earlier value, and the header title is set from it
		// in either case.
		pendingArgs = activity.getIntent().getExtras();
		if (pendingArgs != null) {
			libraryName = pendingArgs.getString("value_name_lib");
		}
		setupActionBarAlt();
		setHeaderTitle(libraryName);
	}
}
