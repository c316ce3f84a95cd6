/*
 * Dialog that shows one track on top and a paged list of its comments below. The constructor puts
 * the track in a one-row TrackAdapter list, wires a CommentAdapter to a LoadMoreListView and calls
 * loadComments for the first page. Each successful fetch appends comments to items and saves the
 * next page token in query. updateEmptyState then switches between the list and the empty message,
 * and refresh redraws. Reaching the end of the list runs LoadCommentsTask, which waits
 * AppSettings.scrollDelay, records the loaded count and fetches again.
 */
package ping.topmusic.tubeplayer.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import ping.topmusic.tubeplayer.R;
import ping.topmusic.tubeplayer.callback.DataCallback;
import ping.topmusic.tubeplayer.data.model.Comment;
import ping.topmusic.tubeplayer.model.TrackInfo;
import ping.topmusic.tubeplayer.dialogs.ParserUtil;
import ping.topmusic.tubeplayer.dialogs.RemoteFetcher;
import ping.topmusic.tubeplayer.dialogs.ToastUtil;
import ping.topmusic.tubeplayer.lib.loadmore.LoadMoreListView;
import ping.topmusic.tubeplayer.pagemain.AppSettings;
import ping.topmusic.tubeplayer.ui.adapter.list.CommentAdapter;
import ping.topmusic.tubeplayer.ui.adapter.list.TrackAdapter;

public class CommentDialog  extends Dialog {
    TextView emptyText,commentText;
    TrackInfo source=new TrackInfo();
    private TrackAdapter songAdapter;
    private Context context;
    private boolean loading=false;
    LoadMoreListView commentList;
    ArrayList<Comment> items=new ArrayList<>();
    private ArrayList<TrackInfo> commentItems=new ArrayList<>();

    protected View header;
    int loadedCount=0;
    private CommentAdapter commentAdapter;

    ListView songList;
    public CommentDialog(Context context, TrackInfo song){
        super(context);
        this.context=context;
        setContentView(R.layout.vkobwl_uzkjrg027i7hlzyo4l0f48m5j6okrtv_fi);
        header=getLayoutInflater().inflate(R.layout.ey9t9gfuzrdh0ipyfd0z_v2robm8e6nla3kri6p4_,null);
        this.source=song;
        setTitle(context.getString(R.string.kigq0kkiaxja8sz35zkxm045dcjb6o4xyu94iqufi));
        emptyText =  findViewById(R.id.noCommentTxt);
        commentText=findViewById(R.id.commentTxt);

        //Show the given song above the comments
        commentItems.add(song);
        songList=findViewById(R.id.songListView);
        songAdapter=new TrackAdapter(context,commentItems,null,null,-1);
        songList.setAdapter(songAdapter);
        commentList=findViewById(R.id.commentListView);
        commentAdapter=new CommentAdapter(context,items);
        commentList.setAdapter(commentAdapter);
        commentList.addHeaderView(header);
        commentList.setOnLoadMoreListener(this.loadMoreListener);

        // Comes last because it uses emptyText and commentList, which must already have been
        // found.
        loadComments();

    }

    private void loadComments( ){
        emptyText.setText(context.getString(R.string.ugi3e3h5lmxvcszs26kn1z_9ym9bputvc6hhl5i73));
        // Hides the list while the first page loads; updateEmptyState shows it again once comments
        // arrive.
        commentList.setVisibility(View.GONE);
        fetchComments(source.getAlbumId());
    }

    public void refresh(){
        commentAdapter.notifyDataSetChanged();
        // Ends the pending load-more state so the list can trigger the next page.
        commentList.onLoadMoreComplete();
    }

    public void fetchComments(String nextToken){
        // Sends the stored query page token, which is empty for the first page, and passes
        // nextToken and loadedCount as the last arguments. Each success replaces query with the
        // token from the result.
        RemoteFetcher.fetchComments(context, query, new DataCallback() {
            @Override
            public void onSuccess(String resultString) {
                query= ParserUtil.parsePageToken(resultString);
                ArrayList<Comment> commentList= ParserUtil.parseComments(resultString);
                // Comments are appended rather than replaced, so items grows with each page.
                for (int i=0;i<commentList.size();i++){
                    Comment item=commentList.get(i);
                    items.add(item);
                }
                updateEmptyState();
                refresh();
            }

            @Override
            public void onError(int errorCode) {
                // Earlier pages stay in items, so the list stays visible after an error if
                // anything was loaded before.
                updateEmptyState();
                ToastUtil.showDebugToast(context,context.getString(R.string.urwlmzon2tfvj3tk5o8_an1bix961buuuzq0jc092));
                refresh();
            }
        },nextToken,loadedCount);
    }

    private void updateEmptyState(){
        if(items.size()>0){
            emptyText.setVisibility(View.GONE);
            commentList.setVisibility(View.VISIBLE);
        }
        else{
            emptyText.setText(context.getString(R.string.woi_2y0v_98k5v2riq4yvf55jz3alwnxfcza0rw0n));
            emptyText.setVisibility(View.VISIBLE);
            commentList.setVisibility(View.GONE);
        }
    }

    private class LoadCommentsTask extends AsyncTask<Void,Void,Void> {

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
                // loadedCount takes the current number of comments, for example 20 after one page
                // of 20, and goes out with the next request.
                loadedCount=items.size();
                // Only starts the request; the results come later through the callback, so
                // publishResult redraws just what is already in items.
                fetchComments(source.getAlbumId());
            }
            return null;
        }


        protected void publishResult(Void result){
            commentAdapter.notifyDataSetChanged();
            super.onPostExecute(result);
        }

        @Override
        protected void onCancelled() {
            // A cancelled task still ends the load-more state so the list is not left waiting.
            commentList.onLoadMoreComplete();
        }
    }
    /**
     * Page token for the next request; empty until the first result arrives.
     */
    private String query="";

    private LoadMoreListView.OnLoadMoreListener loadMoreListener =new LoadMoreListView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            new LoadCommentsTask().execute();

        }
    };
}
