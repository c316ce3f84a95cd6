/*
 * Dialog that lists online video results for a keyword and appends more as the user scrolls. The
 * caller may pass items that are already loaded; the constructor fetches the first page only when
 * that list is empty. fetch sends the stored nextToken, appends the parsed tracks, gives the list
 * to the adapter and ends the load-more state. Reaching the end of the list runs
 * LoadOnlineVideoTask, which waits AppSettings.scrollDelay, sets page to the current count and
 * fetches again.
 */
package ping.topmusic.tubeplayer.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;

import ping.topmusic.tubeplayer.R;
import ping.topmusic.tubeplayer.callback.DataCallback;
import ping.topmusic.tubeplayer.model.TrackInfo;
import ping.topmusic.tubeplayer.dialogs.ParserUtil;
import ping.topmusic.tubeplayer.dialogs.RemoteFetcher;
import ping.topmusic.tubeplayer.lib.loadmore.LoadMoreListView;
import ping.topmusic.tubeplayer.pagemain.AppSettings;
import ping.topmusic.tubeplayer.ui.adapter.list.TrackAdapter;

public class OnlineVideoDialog extends Dialog {
    Context context;
    ArrayList<TrackInfo> items=new ArrayList<>();
    LoadMoreListView list;
    TextView emptyText;
    int page=0;
    private TrackAdapter adapter;
    String keyword="";
    private String nextToken="";
    public OnlineVideoDialog(Context context, String keyword, ArrayList<TrackInfo> items, AdapterView.OnItemClickListener listener,
                             View.OnClickListener clickListener){
        super(context);
        this.context=context;

        setContentView(R.layout.spp0k17frw7f1s6ddgackafrv38422yi772pbotyb);
        this.keyword=keyword;
        // The empty-string concatenation makes a null keyword show as the text "null".
        setTitle(""+keyword);
        // The caller's list is used directly, so fetched tracks are also appended to it.
        this.items=items;
        emptyText=findViewById(R.id.noResultTxt);

        list=findViewById(R.id.songOnlineVideoListView);
        adapter=new TrackAdapter(context,items,null,clickListener,5);
        list.setAdapter(adapter);
        list.setOnItemClickListener(listener);
        list.setOnLoadMoreListener(loadMoreListener);
        // Only an empty starting list shows the loading text and requests the first page.
        if(this.items.size()==0){
            emptyText.setText(context.getString(R.string.ugi3e3h5lmxvcszs26kn1z_9ym9bputvc6hhl5i73));
            emptyText.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
            fetch(keyword);
        }

    }
    private LoadMoreListView.OnLoadMoreListener loadMoreListener =new LoadMoreListView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            new LoadOnlineVideoTask().execute();

        }
    };

    private void updateEmptyState(){
        if (items.size()>0){
            emptyText.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
        }
        else{
            emptyText.setText(context.getString(R.string.oexwo9vs3l9wmg53wirj0n9oqx5ng8leazz9aqvxh));
            emptyText.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        }
    }

    public void fetch(String query){
        // Sends the stored nextToken, which is empty on the first call, and passes query and page
        // as the last arguments. Each success replaces nextToken with the token from the result.
        RemoteFetcher.fetchVideos(context, 5, nextToken, "", new DataCallback() {
            @Override
            public void onSuccess(String resultString) {
                nextToken= ParserUtil.parsePageToken(resultString);
                ArrayList<TrackInfo> found= ParserUtil.parseTracks(resultString);
                for (TrackInfo track:found){
                    items.add(track);
                }
                // Gives the adapter the same list before notifying it, so new rows appear at once.
                adapter.updateItems(items);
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
        },query,page);
    }
    private class LoadOnlineVideoTask extends AsyncTask<Void,Void,Void> {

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
                // page becomes the number of tracks held, for example 10 after one page of 10.
                page=items.size();
                // Only starts the request; the results come later through the callback, so
                // publishResult refreshes just what is already there.
                fetch(keyword);
            }
            return null;
        }


        protected void publishResult(Void result){
            adapter.notifyDataSetChanged();
            super.onPostExecute(result);
        }

        @Override
        protected void onCancelled() {
            // A cancelled task still ends the load-more state.
            list.onLoadMoreComplete();
        }
    }
}
