/*
 * Shows one music library list: a playlist or all tracks read from the app database, or a remote
 * song or playlist chart fetched page by page. The host activity attaches a single
 * LibraryFragment. When that fragment creates its view, it runs initCallback, which wires the
 * views, reads the selection values from the launching intent, builds the adapters and an update
 * receiver, and then starts listLoadCallback. listLoadCallback uses the static libType and
 * valueSelected to pick a source: it either fills localTracks or resets paging and requests the
 * first remote page, and the page callbacks append de-duplicated tracks to moreSongs. Row clicks
 * queue the matching list for playback, and row menus act on the track they pick.
 */
package ping.topmusic.tubeplayer.library;

import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;

import java.util.ArrayList;
import java.util.HashMap;

import ping.topmusic.tubeplayer.R;
import ping.topmusic.tubeplayer.callback.DataCallback;
import ping.topmusic.tubeplayer.listener.ConfirmListener;
import ping.topmusic.tubeplayer.listener.PlayerCallback;
import ping.topmusic.tubeplayer.database.AppDatabase;
import ping.topmusic.tubeplayer.dialogs.DialogHelper;
import ping.topmusic.tubeplayer.dialogs.ParserUtil;
import ping.topmusic.tubeplayer.dialogs.PreferenceStore;
import ping.topmusic.tubeplayer.dialogs.RemoteFetcher;
import ping.topmusic.tubeplayer.dialogs.ToastUtil;
import ping.topmusic.tubeplayer.fragment.MediaListFragment;
import ping.topmusic.tubeplayer.lib.loadmore.LoadMoreListView;
import ping.topmusic.tubeplayer.model.YoutubeArtist;
import ping.topmusic.tubeplayer.model.TrackInfo;
import ping.topmusic.tubeplayer.pagemain.ApiUrls;
import ping.topmusic.tubeplayer.pagemain.AppSettings;
import ping.topmusic.tubeplayer.pagemain.TubeBaseActivity;
import ping.topmusic.tubeplayer.receiver.PlaylistUpdateCallback;
import ping.topmusic.tubeplayer.receiver.PlaylistUpdateReceiver;
import ping.topmusic.tubeplayer.task.ActionCallbacks;
import ping.topmusic.tubeplayer.task.FetchTask;
import ping.topmusic.tubeplayer.ui.adapter.list.TrackAdapter;
import ping.topmusic.tubeplayer.utilbase.Logger;
import ping.topmusic.tubeplayer.utilbase.MediaUtils;

/**
 * Thin host whose only work is placing LibraryFragment as the whole content view.
 */
public class LibraryActivity extends TubeBaseActivity {
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(android.R.id.content);
        // After a configuration change the fragment manager restores the earlier fragment, so a
        // new one is added only when none is present; this keeps two lists from stacking.
        if (fragment == null) {
            fragment = new LibraryFragment();
            fm.beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
    
    
    /**
     * Holds two lists that share one empty-state text view: songListView, which has a header row
     * and shows localTracks, and loadMoreListView, which shows remote pages. showList decides
     * which of the two is visible.
     */
    public static class LibraryFragment extends MediaListFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

        private View rootView;
        private LoadMoreListView loadMoreListView;
        /**
         * Tracks read from the database for the selected playlist or for value "1002"; the field
         * is replaced on each reload and each re-sort, not changed in place.
         */
        private ArrayList<TrackInfo> localTracks = new ArrayList<TrackInfo>();
        /**
         * Remote tracks accumulated across pages for values "1000" and "1001"; cleared only when
         * listLoadCallback restarts paging.
         */
        private ArrayList<TrackInfo> moreSongs = new ArrayList<TrackInfo>();
        private TrackAdapter adapter = null;
        private TrackAdapter moreAdapter = null;
    	/**
    	 * Set by menuClickListener: 3 when the chosen row comes from moreSongs, 5 when it comes
    	 * from localTracks; deleteCallback removes a track only in the 5 case.
    	 */
    	public int playType = 3;
    	protected Bundle intentExtras = null;
        private ListView songListView;
        private TextView noSongText;
        private FetchTask initTask, listLoadTask;
        private PlaylistUpdateReceiver updateReceiver;
        /**
         * These selection fields are static, so every LibraryFragment instance in the process
         * shares and overwrites them; onCreate sets them from arguments, and readArguments may
         * overwrite them again from the intent.
         */
        private static String valueSelected = "0";
        public static String libName = "LibMusic";
        public static int libType = 2 , libPlaylistType = 5;
        public static int startIndex = 0;

        /**
         * Create a new instance of LibraryFragment for the given library type and value.
         */
        public static LibraryFragment newInstance(int typeLib, String valueSelect) {
        	LibraryFragment f = new LibraryFragment();

            Bundle args = new Bundle();
            // These keys must match the ones read back in onCreate.
            args.putInt("typeLibSelected", typeLib);
            args.putString("valueLibSelected", valueSelect);
            f.setArguments(args);

            return f;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Arguments are optional; without them the static selection keeps whatever value the
            // field initializer or an earlier instance left.
            Bundle bd = getArguments();
            if (bd != null) {
            	libType = bd.getInt("typeLibSelected", 2);
            	valueSelected = bd.getString("valueLibSelected", "0");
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
			rootView = inflater.inflate(R.layout.rbrdymijv5_s8r5psl_m0pko796su2c_t7392c7up, container, false);
			// View setup is deferred to initCallback, which reads rootView, so rootView has to be
			// assigned before this call.
			startInit(rootView);
			return rootView;
        }
        
        private void startInit(View view){
        	initTask = new FetchTask(initCallback);
			initTask.execute();
        }
        
        private void setupViews(){
            noSongText = (TextView)rootView.findViewById(R.id.noSongTxt);
            songListView = (ListView) rootView.findViewById(R.id.songYoutubeListView);
            songListView.setOnItemClickListener(songClickListener);
            // The header is added to songListView only, which is why songClickListener shifts
            // positions by one for local lists but not for remote ones.
            songListView.addHeaderView(contentView, null, false);
            cleanSongLayout.setVisibility(View.VISIBLE);
            numberSongText.setVisibility(View.VISIBLE);
            durationText.setVisibility(View.VISIBLE);
            cleanSongText.setText(activity.getString(R.string.s2_k5rivly9fpt4b1ih4ugu5qu24xhb_jnpkb8m2f));
            cleanSongLayout.setOnClickListener(clearClickListener);
            sortSpinner.setOnItemSelectedListener(this);
            // Restoring the stored sort index here means that when the spinner reports this
            // initial position, onItemSelected finds it equal to the stored value and skips
            // re-sorting.
            sortSpinner.setSelection(PreferenceStore.getInstance(activity).getSongSort());
            
            loadMoreListView = (LoadMoreListView)rootView.findViewById(R.id.songYoutubeLoadMoreListView);
            loadMoreListView.setOnItemClickListener(songClickListener);
            loadMoreListView.setOnLoadMoreListener(loadMoreListener);
            
        	
        }
        
        private void readArguments(){
            // Intent extras win over fragment arguments because they are read later, inside
            // initCallback.onRun. startIndex is reset only when extras exist, and a missing key
            // yields null for strings and 0 for ints.
            intentExtras = getActivity().getIntent().getExtras();
            if (intentExtras != null) {
                startIndex = 0;
                libName = intentExtras.getString("value_name_lib");
                libType = intentExtras.getInt("type_lib");
                valueSelected = intentExtras.getString("value_lib_selected");
                libPlaylistType = intentExtras.getInt("type_playlist");
            }        	
        }
        
        private void registerReceiver(){
            // The adapters wrap the current list objects; later code that replaces localTracks or
            // moreSongs passes the new list through updateItems.
            adapter = new TrackAdapter(activity, localTracks, null, menuClickListener, 2);
            moreAdapter = new TrackAdapter(activity, moreSongs, null, menuClickListener, 15);
            updateReceiver = new PlaylistUpdateReceiver(new PlaylistUpdateCallback() {
				@Override
				public void onAction(String playlistName) {
					// Any playlist update reloads the whole list from scratch through
					// listLoadCallback.
					loadYoutubeSongs();
					
				}
			});
            if (activity!=null) {
    			  try {
   		    	  // If registering throws, the receiver is unregistered and registered once more;
   		    	  // an exception from that second attempt is not caught.
   		    	  activity.registerReceiver(updateReceiver, new IntentFilter("ping.topmusic.tubeplayer.ACTION_UPDATE_PLAYLIST_SONG_PING_TOPMUSIC"));
    		      } catch (Exception e) {
    		    	 activity.unregisterReceiver(updateReceiver);
    		    	 activity.registerReceiver(updateReceiver, new IntentFilter("ping.topmusic.tubeplayer.ACTION_UPDATE_PLAYLIST_SONG_PING_TOPMUSIC"));
    		      } 
    		    }       	
        }
        
        
        private void loadYoutubeSongs(){
        	// Each call creates a new FetchTask and overwrites listLoadTask, so the field refers
        	// only to the latest reload.
        	listLoadTask = new FetchTask(listLoadCallback);
        	listLoadTask.execute();
        }
        

        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public void onPause() {
            super.onPause();
        }

        @Override
        public void onDestroy() {
            // Pairs with the registration in registerReceiver; updateReceiver is still null if
            // initCallback.onRun never ran.
            if (activity!=null && updateReceiver!=null) {
            	activity.unregisterReceiver(updateReceiver);
            }
            super.onDestroy();
        }

    	/**
    	 * Prepare the actions before Youtube init
    	 */
    	private ActionCallbacks initCallback = new ActionCallbacks() {

    		@Override
    		public void onStart() {
    			Logger.info("PlayerYoutube", "start scan media");
    			DialogHelper.showLoading(activity);
    		}

    		@Override
    		public void onRun() {
    			// Order matters: setupViews looks up views in rootView, readArguments settles the
    			// selection values used by the later reload, and registerReceiver creates the
    			// adapters that onFinish attaches.
    			setupViews(); readArguments(); registerReceiver();
    		}

    		@Override
    		public void onFinish() {
    			// The adapters can be set only here, after onRun has created them; the reload
    			// started below then decides which of the two lists becomes visible.
    			songListView.setAdapter(adapter);
    			songListView.setFastScrollEnabled(true);
    			loadMoreListView.setAdapter(moreAdapter);
    			loadMoreListView.setFastScrollEnabled(true);
    			loadMoreListView.setOnLoadMoreListener(loadMoreListener);
    			loadYoutubeSongs();
    			DialogHelper.dismissLoading();
    		}
    		
    	};

    	private DialogInterface.OnClickListener refreshConfirmListener = new DialogInterface.OnClickListener() {

    		@Override
    		public void onClick(DialogInterface dialog, int which) {
    			// A confirmed refresh rescans media and then rebuilds the list through
    			// listLoadCallback.
    			new FetchTask(refreshCallback).execute();
    		}
    	};

    	/**
    	 * Scan media, then reload the song list
    	 */
    	protected ActionCallbacks refreshCallback = new ActionCallbacks() {

    		@Override
    		public void onStart() {
    			DialogHelper.showLoading(activity);
    		}

    		@Override
    		public void onRun() {
    			// The scan completes before onFinish starts the reload, so the rebuilt list comes
    			// after it.
    			new ping.topmusic.tubeplayer.dialogs.MediaManager(activity).scanSongs(activity);
    		}

    		@Override
    		public void onFinish() {
    			// Starts a separate FetchTask; the loading dialog is dismissed right after,
    			// without waiting for that task.
    			listLoadTask = new FetchTask(listLoadCallback);
    			listLoadTask.execute();
    			DialogHelper.dismissLoading();
    			ToastUtil.showCustomToastRes(activity, R.string.phktr154vuyli0o51y928joq8tce882fxb7jmq4n2);
    		}
    	};
        
        
    	private View.OnClickListener clearClickListener = new View.OnClickListener() {

    		@Override
    		public void onClick(View v) {
    			String title = ""; 
    			String message = "";
    			// Value "1002" has its own dialog texts and, on confirm, calls clearHistory(0)
    			// instead of deleting one playlist's songs.
    			if (valueSelected.equals("1002")) {
    				title = activity.getString(R.string.fp36_59300mdxzhnjep_mtahgzs9ymuuamanord6t);
    				message = activity.getString(R.string.ouo_u57_jea7nzu9ecjfxlb8yo18ibv8pwfglrj2p);
				} else {
					title = activity.getString(R.string.nqm3e69qseri_hj4l4doyps64ls5tey7wl_vi1o1o);
					message = activity.getString(R.string.g73esljuignq4t0wr08ewej72ce73yp68mn6hz78p);
				}
    			DialogHelper.showConfirmDialog(activity, title, message, true, clearConfirmListener);
    		}
    	};
    	
    	private DialogInterface.OnClickListener clearConfirmListener = new DialogInterface.OnClickListener() {

    		@Override
    		public void onClick(DialogInterface dialog, int which) {
    			// Both database calls return a count, and -1 stays the failure marker, so a count
    			// of zero or more counts as success and clears the list on screen.
    			long count = -1;
    			if (valueSelected.equals("1002")) {
    				 count = AppDatabase.getInstance(activity).clearHistory(0);
				} else {
					count = AppDatabase.getInstance(activity).deletePlaylistSongs(valueSelected);
				}
	    		 
	    	     if(count > -1)
	    	     {
	    	    	 ToastUtil.showCustomToastRes(activity, R.string.hqr5ven28la6x5yosykn9flsavpgkkqqdfcvq0736);
	    	    	 numberSongText.setText("("+MediaUtils.formatCount(0)+")");
	    	    	 numberSongText.setText(MediaUtils.formatCount(0));
			    	 durationText.setText(MediaUtils.formatDuration(0));
	    	    	 // The same list object is cleared, so the field and the adapter both see it
	    	    	 // empty; the summary texts show a count and a duration of zero.
	    	    	 localTracks.clear();
			    	 adapter.updateItems(localTracks);
			    	 adapter.notifyDataSetChanged();
			    	 
	    	     }
	    	     else
	    	         ToastUtil.showCustomToastRes(activity, R.string.c_fx1_w_j1ev9j22xkygefksjaphiev96z2a6gdft);
    		}
    	};
    	
    	/*
    	 * Reload sorted list
    	 */
    	@Override
    	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    		// Re-sorts only when the choice differs from the stored one, and stores the choice
    		// first so later reloads in listLoadCallback use the new order. For example, moving
    		// from stored sort 0 to position 2 sorts both lists by 2, while picking 2 again does
    		// nothing.
    		if (PreferenceStore.getInstance(activity).getSongSort()!=position) {
    			PreferenceStore.getInstance(activity).setSongSort(position);
    			localTracks = sortTracks(localTracks, position);
    			moreSongs = sortTracks(moreSongs, position);
    			adapter.updateItems(localTracks);
    			moreAdapter.updateItems(moreSongs);
    			adapter.notifyDataSetChanged();
    			moreAdapter.notifyDataSetChanged();
    		}
    		
    	}

    	@Override
    	public void onNothingSelected(AdapterView<?> parent) {
    		
    	}

    	@Override
    	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
    		super.onCreateContextMenu(menu, view, menuInfo);
    	}

    	@Override
    	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    	}

    	@Override
    	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
    		// Handled items return false rather than true; only unhandled ids go to the
    		// superclass.
    		switch (item.getItemId()) {
    		case android.R.id.home:
    			activity.finish();
    			break;
    		case R.id.actionSleepTime:
    			showLoadingDialog();
    			break;
    		case R.id.actionMoreMenu:
    			break;
    		default:
    			return super.onOptionsItemSelected(item);
    		}
    		return false;
    	}

    	@Override
    	public void onClick(View v) {
    	}

    	/**
    	 * Remove the selected track after delete is confirmed
    	 */
        protected ConfirmListener deleteCallback = new ConfirmListener() {

    		@Override
    		public void onConfirm(boolean result) {
    			// count starts at -1, so a delete on a remote row (playType 3), or with mode other
    			// than 2, never touches the database and ends in the failure toast. For example, a
    			// local row at selectedIndex 4 is removed from the stored playlist by its album id
    			// and then from localTracks at index 4.
    			long count = -1;
    		    //Delete from database
    		    if(mode == 2 && playType == 5)
    		    {
    		        count = AppDatabase.getInstance(activity).removeFromList(valueSelected, selectedTrack.getAlbumId());
    		        localTracks.remove(selectedIndex);
    		        adapter.updateItems(localTracks);
    		        adapter.notifyDataSetChanged();
    		    }
    		    
    	    	if(count > -1)
    	    	{
    	    	    ToastUtil.showCustomToastRes(activity, R.string.ki6sqm1_px70slu8pbkruz2_za6i6xiighb2_2ly6);
    	    	    DialogHelper.dismissConfirmDialog();
    	    	}
    	    	else
    	    		ToastUtil.showCustomToastRes(activity, R.string.uc6kzhzmy0xl9ewbpj6nyxiy7ojozy0l_z5b0xyvg);
    	    	
    	    	// The loading dialog is dismissed in both outcomes, while the confirm dialog is
    	    	// dismissed only on success.
    	    	DialogHelper.dismissLoading();
    		}
        	
        };
        private View.OnClickListener menuClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                // The row tag must be a comma-separated String whose second field is the row's
                // index into the backing list; for a tag "x,4", selectedIndex becomes 4.
                String[] indexes = ((String)v.getTag()).split(",");
                selectedIndex = Integer.valueOf(indexes[1]);
                // deleteCallback checks for this mode value before it removes anything.
                mode = 2;
                
                // Values "1000" and "1001" show the remote list (moreSongs); every other value
                // shows the local list (localTracks). playType records which list the index refers to.
                if (valueSelected.equals("1000") || valueSelected.equals("1001") ) {
                	playType = 3;
                	selectedTrack = moreSongs.get(selectedIndex);
				} else {
					playType = 5;
					selectedTrack = localTracks.get(selectedIndex);
				}
                // The popup's items reach trackMenuListener, which works on the selectedTrack and
                // selectedIndex set above.
                showSongMenu(v, playType, trackMenuListener);
			}
		};

        protected PopupMenu.OnMenuItemClickListener trackMenuListener =
            	new PopupMenu.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Each case acts on the selectedTrack chosen in menuClickListener; the share item
				// and the more-songs item both show the video link, and unknown ids are still
				// reported as handled.
				switch (item.getItemId()) {
				case R.id.addToPlaylistMenu:
					loadPlaylists();
					break;
				case R.id.addToFavoriteMenu:
					markTrackFavorite();
					break;
				case R.id.viewArtistRelateMenu:
					openArtistPage();
					break;
				case R.id.viewAlbumRelateMenu:
					openAlbumPage();
					break;
				case R.id.deleteSongMenu:
					showRemoveConfirm(deleteCallback);
					break;
				case R.id.shareSongMenu:
					showTrackVideoLink(selectedTrack);
					break;
				case R.id.downloadITunesMenu:
					sendYoutubePlaying("ping.topmusic.tubeplayer.DATA_YOUTUBE_PLAY_PING_TOPMUSIC");
					break;
				case R.id.moreSongMenu:
					showTrackVideoLink(selectedTrack);
					break;
				case R.id.viewComment:
					showTrackOptions(selectedTrack);
					break;
				case R.id.addToFollowingMenu:
					followTrackArtist();
					break;
				}
				return true;
			}
		};

		/**
		 * Callbacks for a track options view; favorite, follow, delete and add-to-playlist reuse
		 * the same actions as the popup menu.
		 */
		private PlayerCallback trackOptionListener = new PlayerCallback() {

			@Override
			public void onFavorite() {
				markTrackFavorite();
			}

			@Override
			public void onProperties() {
				showTrackInfo();
			}

			@Override
			public void onFollowing() {
				followTrackArtist();
			}

			public void onOpen() {
				showTrackInfo();
			}

			@Override
			public void onMarkReview() {
			}

			@Override
			public void onDelete() {
				showRemoveConfirm(deleteCallback);
			}

			@Override
			public void onAddToPlaylist() {
				loadPlaylists();
			}

			@Override
			public void onShare() {
				// Tracks whose source is not "10" get a watch link built from their album id and
				// shown as a message; the others go through showTrackVideoLink.
				if (!"10".equals(selectedTrack.getSource())) {
					String link = ApiUrls.youtubeWatchUrl(selectedTrack.getAlbumId());
					showMessage(activity.getString(R.string.y2hkzimzwdrr1_d9af5etyfdyem94wvrgrmi53rzo), link);
					DialogHelper.dismissLoading();
				} else {
					showTrackVideoLink(selectedTrack);
				}
			}
		};
		

        /**
     	 * Listener for song click event
     	 */
     	private AdapterView.OnItemClickListener songClickListener = new AdapterView.OnItemClickListener() {

     		@Override
     		public void onItemClick(AdapterView<?> parent, View view,
     				int position, long id) {
     			// Remote lists have no header row, so their click position is already an index
     			// into moreSongs.
     			if (valueSelected.equals("1000") || valueSelected.equals("1001")) {
             	    setTrackQueue(moreSongs, loadedIds);
				} else  {
					// The song list has a header row
					position--;
		            setTrackQueue(localTracks, loadedIds);
				}
     			// The static selection values and the corrected position go to setPlaybackState
     			// before the two play broadcasts are sent.
     			setPlaybackState(libType, libName, valueSelected, position, libPlaylistType);
     			sendYoutubePlaying("ping.topmusic.tubeplayer.DATA_YOUTUBE_PLAY_PING_TOPMUSIC");
				sendYoutubePlayingUi("ping.topmusic.tubeplayer.DATA_YOUTUBE_PLAY_PING_TOPMUSIC");
   		 
     		}
     	};
        
        private AdapterView.OnItemClickListener playlistClickListener = new AdapterView.OnItemClickListener() {

     		@Override
     		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
     			// Opens the PlaybackState page with the selection values, the raw row position and
     			// the playlist type, instead of playing in place.
     			Bundle args = createBundle(libType, libName, valueSelected, position);
     			args.putInt("type_playlist", libPlaylistType);
     			startPage(activity, PlaybackState.class, args);
     		}
     	};
        
        
    	
     	@Override
     	protected void followTrackArtist() {
    		// A non-empty playlist id, prefixed as a channel id, is used as the lookup code; an
    		// empty playlist id falls back to getQuality().
    		String channelId = AppSettings.channelIdPrefix + selectedTrack.getPlaylistId();
    		String code = selectedTrack.getPlaylistId().equalsIgnoreCase("") ?
    				selectedTrack.getQuality() : channelId;
    		DataCallback callback = new DataCallback() {

    			@Override
    			public void onSuccess(String result) {
    				YoutubeArtist artist = ParserUtil.parseArtist(result);
    				// An empty artist id means nothing usable was parsed, so nothing is stored and
    				// no toast is shown.
    				if (!artist.getArtistId().equalsIgnoreCase("")) {
    					artist.setTypeArtist(0);
    					long count = AppDatabase.getInstance(activity).insertArtist(artist);
    					// showToastIf uses the insert count to choose between the two messages.
    					ToastUtil.showToastIf(activity, count, 
    							activity.getString(R.string.iomis6olgtke9rbea35rri2j_uz47jmlkz25xglln),
    							activity.getString(R.string.wsaqfuxuekb4zow1ssfzpjjo7ypsxsi0b39x5mxro));
					
    				}
    			}

    			@Override
    			public void onError(int err) {
    				ToastUtil.showDebugToast(activity, activity.getString(R.string.wsaqfuxuekb4zow1ssfzpjjo7ypsxsi0b39x5mxro));
    				
    			}
    		};
    		RemoteFetcher.fetchArtistByCode(activity, callback, code);
    		// The loading dialog is dismissed as soon as the request starts, not when the callback
    		// runs.
    		DialogHelper.dismissLoading();
    	}
     	
         //Load more songs state
         int loadedCount = 0, pageSize = AppSettings.listPageSize;
         boolean allLoaded = false;
         /**
          * Used as a set, where only the keys matter and every value is an empty string; it is
          * also passed to setTrackQueue on song clicks.
          */
         private HashMap<String, String> loadedIds = new HashMap<String, String>();
 		 private String pageToken = "";

    	 /**
     	 * Handle load and add data
     	 */
     	DataCallback songPageCallback = new DataCallback() {

     		@Override
     		public void onSuccess(String result) {
     			// Each response replaces the token, so the next request continues from this page.
     			pageToken = ParserUtil.parsePageToken(result);
     			ArrayList<TrackInfo> tracks = ParserUtil.parseTracks(result);
     			for (TrackInfo track : tracks) {
     				// A track is kept only if its song id is not blank and its album id has not
     				// been seen before, so duplicates across pages are dropped. For example, a
     				// page of 20 tracks with 3 repeated album ids adds 17.
     				if (!track.getSongId().trim().equals("") && !loadedIds.containsKey(track.getAlbumId())) {
     					moreSongs.add(track);
             			loadedIds.put(track.getAlbumId(), "");
     				}
     			}
     			// loadedCount advances by pageSize whatever the number of tracks added;
     			// LoadMoreTask resets it to moreSongs.size() before requesting the next page.
     			loadedCount += pageSize;
         		showList(true);
         		updateMoreEmptyState();
     			moreAdapter.updateItems(moreSongs);
     			moreAdapter.notifyDataSetChanged();
     			// Called on both success and error so the list leaves its loading-more state.
     			loadMoreListView.onLoadMoreComplete();
     			
     		}

     		@Override
     		public void onError(int err) {
     			updateMoreEmptyState();
     			ToastUtil.showDebugMessage(activity, R.string.mmjpx0iyy1c41p6rvigavs3lyf_b3ol14_b4hvpqz);
     			loadMoreListView.onLoadMoreComplete();
     		}
     	};

    	 /**
     	 * Handle load and add data
     	 */
     	DataCallback playlistPageCallback = new DataCallback() {

     		@Override
     		public void onSuccess(String result) {
     			pageToken = ParserUtil.parsePageToken(result);
     			ArrayList<TrackInfo> tracks = ParserUtil.parseTracks(result);
     			for (TrackInfo track : tracks) {
     				// Same de-duplication rule as songPageCallback: skip blank song ids and album ids
     				// already seen.
     				if (!track.getSongId().trim().equals("") && !loadedIds.containsKey(track.getAlbumId())) {
     					moreSongs.add(track);
             			loadedIds.put(track.getAlbumId(), "");
     				}
     			}
     			loadedCount += pageSize;
         		showList(true);
         		updateMoreEmptyState();
     			moreAdapter.updateItems(moreSongs);
     			moreAdapter.notifyDataSetChanged();
     			loadMoreListView.onLoadMoreComplete();
     			
     		}

     		@Override
     		public void onError(int err) {
     			updateMoreEmptyState();
     			ToastUtil.showDebugMessage(activity, R.string.mmjpx0iyy1c41p6rvigavs3lyf_b3ol14_b4hvpqz);
     			loadMoreListView.onLoadMoreComplete();
     		}
     	};

        
    	private void showList(boolean more){
    		hideLists();
    		// true shows loadMoreListView and false shows songListView; the other list stays
    		// hidden.
    		if(more){
    			songListView.setVisibility(View.GONE);
    			loadMoreListView.setVisibility(View.VISIBLE);
    		}else{
    			songListView.setVisibility(View.VISIBLE);
    			loadMoreListView.setVisibility(View.GONE);
    		}
    	}
    	
    	private void hideLists(){
    		songListView.setVisibility(View.GONE);
    		loadMoreListView.setVisibility(View.GONE);
    	}
    	
        
         private void loadArtistByName(String keyword){
         }
         
         private void updateSongsEmptyState() {
        	 // With no local tracks the list stays visible and noSongText becomes its empty view,
        	 // so the ListView decides when the text appears.
        	 if(localTracks.size() > 0){
		   		noSongText.setVisibility(View.GONE);
		   		songListView.setVisibility(View.VISIBLE);
			}else{
				songListView.setVisibility(View.VISIBLE);
				noSongText.setText(activity.getString(R.string.u0jblmxdpad6uayvxf159f6qgd_n43_ao1fghgjc_));
				songListView.setEmptyView(noSongText);
			}
			
		}
	
		private void updateMoreEmptyState() {
			if(moreSongs.size() > 0){
				// The summary is refreshed only when remote tracks exist.
				updateTrackSummary(loadMoreListView, moreSongs);
				noSongText.setVisibility(View.GONE);
				loadMoreListView.setVisibility(View.VISIBLE);
			}else{
				loadMoreListView.setVisibility(View.VISIBLE);
				noSongText.setText(activity.getString(R.string.u0jblmxdpad6uayvxf159f6qgd_n43_ao1fghgjc_));
				loadMoreListView.setEmptyView(noSongText);
			}
		}

    	private ActionCallbacks listLoadCallback = new ActionCallbacks() {
  
    		@Override
    		public void onStart() {
    			Logger.info(tag, "start scan media");
    			DialogHelper.showLoading(activity);		
    		}    		
  
    		@Override
    		public void onRun() {
    			// Only libType 2 reads from the database. "1002" loads all tracks, and any value
    			// other than "1000", "1001" and "1002" is treated as a playlist id. "1000" and
    			// "1001" leave localTracks unchanged here and page remotely in onFinish.
    			if (libType == 2) {
    				if(!valueSelected.equals("1000") && !valueSelected.equals("1001") && !valueSelected.equals("1002")){
        	    		//Load from local database
    					localTracks = (ArrayList<TrackInfo>) AppDatabase.getInstance(activity).getPlaylistTracks(valueSelected);
    				}else if(valueSelected.equals("1002")){
        	    		//Load from local database
    					localTracks = (ArrayList<TrackInfo>) AppDatabase.getInstance(activity).getAllTracks();
    				}
        	    	
    			}
    		}
  
  
    		@Override
    		public void onFinish() {
    			// Any libType other than 2 shows the local list with a message and clears the
    			// shared playback queue.
    			if(libType != 2){
    				showList(false);
        			PlaybackState.playQueue.clear();
        			noSongText.setText(activity.getString(R.string.ugi3e3h5lmxvcszs26kn1z_9ym9bputvc6hhl5i73));
        			noSongText.setVisibility(View.VISIBLE);
     				loadArtistByName(valueSelected);
    			}else if(!valueSelected.equals("1000") && !valueSelected.equals("1001")){
					// Covers stored playlists and "1002". The summary is computed before sorting,
					// and the sorted list replaces localTracks before the adapter receives it.
					updateTrackSummary(songListView, localTracks);
					localTracks = sortTracks(localTracks, PreferenceStore.getInstance(activity).getSongSort());
					showList(false);
		    		updateSongsEmptyState();
		    		adapter.updateItems(localTracks);
		    		adapter.notifyDataSetChanged();
		    		
    			}else if(valueSelected.equals("1000")){
        			// Restarting paging clears the offset, token, seen ids and collected tracks so
        			// the first page is requested from scratch.
        			pageToken = "";
   					moreSongs.clear();
   					loadedIds.clear();
   					loadedCount = 0;
   					loadSongsPage();
   				}else if(valueSelected.equals("1001")){
        			pageToken = "";
   					moreSongs.clear();
   					loadedIds.clear();
   					loadedCount = 0;
   					loadPlaylistPage();
        		}
    			// The dialog closes once the request is sent; page results arrive later through
    			// the page callbacks.
    			DialogHelper.dismissLoading();
    		}
    	};
    	
    	/**
         * TASK Load more top chart
         */
         private class LoadMoreTask extends AsyncTask<Void , Void , Void> {
   		
   	        @Override
   	        protected Void doInBackground(Void... params) {
   	        	// Waits AppSettings.scrollDelay before deciding on the next page; an interrupt
   	        	// only cuts the wait short.
   	        	if (!isCancelled()) {
   	        		try {
   	        			Thread.sleep(AppSettings.scrollDelay);
   	        	    } catch(InterruptedException e) {
   	    			}
   	        		if (valueSelected.equals("1000")) {
   	   					// loadedCount is re-derived from the tracks actually kept, so dropped
   	   					// duplicates do not shift the offset. pageSize is reduced so that
   	   					// loadedCount plus pageSize stays within topChartLimit: with a limit of
   	   					// 100, a page size of 25 and 90 tracks kept, pageSize becomes 10. Once the
   	   					// limit is reached no request is made.
   	   					loadedCount = moreSongs.size();
   	   					if (loadedCount < AppSettings.topChartLimit) {
   	   						if (loadedCount + pageSize > AppSettings.topChartLimit)
   	   							pageSize = AppSettings.topChartLimit - loadedCount;
    			        	loadSongsPage();
   	   					} else {
   	   						allLoaded = true;
   	   					}
   					} else if (valueSelected.equals("1001")) {
   	   					// Same limit rule as the song chart above, applied to playlist pages.
   	   					loadedCount = moreSongs.size();
   	   					if (loadedCount < AppSettings.topChartLimit) {
   	   						if (loadedCount + pageSize > AppSettings.topChartLimit)
   	   							pageSize = AppSettings.topChartLimit - loadedCount;
    			        	loadPlaylistPage();
   	   					} else {
   	   						allLoaded = true;
   	   					}
   					} else if (libType == 11) {
    			            // For libType 11, only the offset is updated before loadArtistByName
    			            // is called.
    			            loadedCount = moreSongs.size();
    			            loadArtistByName(valueSelected);
   					}
   	
   	        	}
   	            return null;
   	        }
   	
   	        @Override
   	        protected void onPostExecute(Void result) {
   	            super.onPostExecute(result);
   	           
   	        }
   	
   	        @Override
   	        protected void onCancelled() {
   
   	        }
   	    }
         
         /**
     	 * Load music page with offset
     	 */
     	private void loadSongsPage() {
     		// Requests the remote page at offset loadedCount with the current pageToken; the
     		// result arrives in songPageCallback.
     		RemoteFetcher.fetchSongPage(activity, loadedCount, pageToken, songPageCallback);
     	}
     	
          /**
      	 * Load playlist page with offset
      	 */
          private void loadPlaylistPage() {
      		// Requests the playlist page at offset loadedCount with the current pageToken; the
      		// result arrives in playlistPageCallback.
      		RemoteFetcher.fetchPlaylistPage(activity, loadedCount, pageToken, playlistPageCallback);
      	}
         
  
    	private LoadMoreListView.OnLoadMoreListener loadMoreListener = new LoadMoreListView.OnLoadMoreListener() {
    		@Override
    		public void onLoadMore() {
    			// Each scroll to the end of the list starts a new LoadMoreTask, whose delay and
    			// limit check decide whether a page is requested.
    			new LoadMoreTask().execute();
    		}
    	};

    }
}
