/*
 * Dialog that searches for songs related to a seed song and lists them, loading more as the user
 * scrolls. The constructor wires a SongAdapter over the caller's list and calls loadTopSongs at
 * once. loadTopSongs queries with the seed's title and artist, appends the parsed songs, refreshes
 * the adapter and the empty state, and ends the load-more state. Reaching the end of the list runs
 * LoadTopSongsTask, which waits AppSettings.scrollDelay and searches again for the same seed.
 */
package ping.topmusic.tubeplayer.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import ping.topmusic.tubeplayer.R;
import ping.topmusic.tubeplayer.callback.DataCallback;
import ping.topmusic.tubeplayer.model.Song;
import ping.topmusic.tubeplayer.dialogs.ParserUtil;
import ping.topmusic.tubeplayer.dialogs.RemoteFetcher;
import ping.topmusic.tubeplayer.dialogs.ToastUtil;
import ping.topmusic.tubeplayer.lib.loadmore.LoadMoreListView;
import ping.topmusic.tubeplayer.pagemain.AppSettings;
import ping.topmusic.tubeplayer.ui.adapter.list.SongAdapter;
import ping.topmusic.tubeplayer.utilbase.DialogWindowUtils;

public class TopSongsDialog extends Dialog {
    Context context;
    ArrayList<Song> songs=new ArrayList<>();
    TextView emptyText;
    LoadMoreListView list;
    int page=0,pageSize= AppSettings.listPageSize;
    boolean hasMore=false;
    private String keyword="";
    /**
     * The constructor always replaces this value; it goes to SongAdapter and is checked in
     * publishResult.
     */
    private int limit=8;

    private SongAdapter adapter;
    private Song seed=new Song();
    public HashMap<String,String> cache=new HashMap<>();

    public TopSongsDialog(Context context, ArrayList<Song> songs, Song seed, AdapterView.OnItemClickListener listener,
                          View.OnClickListener clickListener,int limit){
        super(context);
        this.context=context;
        setContentView(R.layout.swgq8ixja7pexx658zs386i5pv5ochuv7_ph6gpnc);
        DialogWindowUtils.setupWindow(this,-1,255);
        // The caller's list is used directly, so search results are also appended to it.
        this.songs=songs;
        this.seed=seed; this.limit=limit;
        setTitle(seed.getSongTitle());
        emptyText=findViewById(R.id.noResultTxt);

        list=findViewById(R.id.songYoutubeTopListView);
        adapter=new SongAdapter(context,songs,null,clickListener,limit);
        list.setAdapter(adapter);
        list.setOnLoadMoreListener(loadMoreListener);
        list.setOnItemClickListener(listener);
        // Searches at once even if the given list already holds songs; the page number then starts
        // past them.
        loadTopSongs(seed);
    }
    private LoadMoreListView.OnLoadMoreListener loadMoreListener =new LoadMoreListView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            new LoadTopSongsTask().execute();

        }
    };
    private void updateEmptyState(){
        if(songs.size()>0){
            emptyText.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
        }
        else{
            emptyText.setText(context.getString(R.string.oexwo9vs3l9wmg53wirj0n9oqx5ng8leazz9aqvxh));
            emptyText.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        }
    }
    private void loadTopSongs(Song seed){
        // Title and artist are joined by a space; for example, title "Song" and artist "Band" give
        // "Song Band".
        String q=seed.getSongTitle()+" "+seed.getArtist();


        // page is one more than the number of songs held, so an empty list asks for page 1 and a
        // list of 8 asks for page 9. pageSize comes from AppSettings.listPageSize.
        page=songs.size()+1;

        RemoteFetcher.fetchSongs(context, q, page, pageSize, new DataCallback() {
            @Override
            public void onSuccess(String resultString) {
                // Results are appended, so earlier pages stay in the list.
                ArrayList<Song> found= ParserUtil.parseTopSongs(resultString, 8);
                for (Song song:found){
                    songs.add(song);
                }
                adapter.notifyDataSetChanged();
                list.onLoadMoreComplete();
                updateEmptyState();
            }

            @Override
            public void onError(int errorCode) {
               // On error only the text changes; the list and the message keep their visibility.
               emptyText.setText(context.getString(R.string.oexwo9vs3l9wmg53wirj0n9oqx5ng8leazz9aqvxh));
               list.onLoadMoreComplete();

            }

        });
    }


    private class LoadTopSongsTask extends AsyncTask<Void,Void,Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return loadInBackground(params);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            publishResult(aVoid);
        }

        protected Void loadInBackground(Void... params) {
            if(!isCancelled()){
                try {
                    Thread.sleep(AppSettings.scrollDelay);
                } catch (InterruptedException e) {
                    // Do nothing here
                }
                // Only starts the request; the songs arrive later through the callback, after this
                // task has finished.
                loadTopSongs(seed);
            }
            return null;
        }


        protected void publishResult(Void result){
            adapter.notifyDataSetChanged();
            // The toast and the extra end of the load-more state happen only when limit is 8 and
            // hasMore is true. Otherwise the loadTopSongs callback ends the load-more state.
            if(limit==8 && hasMore){
                ToastUtil.showCustomToastRes(context,R.string.r0dd4zydtwbfs54fgbelgrlh4ck17kbj8h0qoipjw);
                list.onLoadMoreComplete();
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onCancelled() {
            // A cancelled task still ends the load-more state.
            list.onLoadMoreComplete();
        }
    }
}
