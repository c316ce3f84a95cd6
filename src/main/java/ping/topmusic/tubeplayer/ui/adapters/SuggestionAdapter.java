/*
 * Fills list rows with playlists. For a new row, getView inflates the shared row layout and keeps
 * the child views in a ViewHolder stored as the row's tag. Every bind sets the name, a formatted
 * view count, the thumbnail and a background color chosen by position. The thumbnail is first
 * reset to the placeholder and then handed to the image loader when a loader and an address exist.
 * The overflow button is made visible on every row, shares one listener across rows and carries
 * the bare position as its tag. getCount and getView read the items list, which setItems replaces;
 * height ratios come from a class-wide cache keyed by position.
 */
package ping.topmusic.tubeplayer.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

import ping.topmusic.tubeplayer.R;
import ping.topmusic.tubeplayer.model.Playlist;
import ping.topmusic.tubeplayer.ui.BaseRowAdapter;
import ping.topmusic.tubeplayer.utilbase.MediaUtils;
import ping.topmusic.tubeplayer.utilbase.heightdynamique.DynamicHeightImageView;
import ping.topmusic.tubeplayer.utilbase.heightdynamique.DynamicHeightTextView;

public class SuggestionAdapter extends BaseRowAdapter {

	private final LayoutInflater inflater;
	private ArrayList<Playlist> items;	
	private Context context;
	
	private boolean showMore; 
	private View.OnClickListener moreClickListener;
	private View.OnClickListener rowClickListener;	
	
    private final Random random;
    
    /**
     * Static, so every SuggestionAdapter instance shares these position-to-ratio entries.
     */
    private final static SparseArray<Double> ratioCache = new SparseArray<Double>();

	/**
	 * Five color resource ids starting with green, so row 0 is green and row 4 is orange.
	 */
	private final ArrayList<Integer> colors;
	
	private int tagId = 4;
	
	public SuggestionAdapter(Context context, ArrayList<Playlist> items, View.OnClickListener clickListener, View.OnClickListener moreClickListener, View.OnClickListener rowClickListener, boolean showMore, int tagId) {
        super(context);
        this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.items = items;

		this.rowClickListener = rowClickListener;
		this.moreClickListener = moreClickListener;
		this.showMore = showMore;
		this.tagId = tagId;
        this.random = new Random();
        
        colors = new ArrayList<Integer>();
        colors.add(R.color.green);
        colors.add(R.color.blue);
        colors.add(R.color.yellow);
        colors.add(R.color.grey);
        colors.add(R.color.orange);

    }
	
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
	
		ViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.p6lq710j_m0a2248q007f45ohg8yl0cm1j6zijsyb,
					parent, false);
			
			// Cache views for faster access
            holder = new ViewHolder();
            holder.line1Text = (DynamicHeightTextView) view.findViewById(R.id.txt_line1);
            holder.thumbnailImage = (DynamicHeightImageView) view.findViewById(R.id.thumbnailImg);
            holder.titleText = (TextView) view.findViewById(R.id.titleYoutubeTxt);
			holder.durationText = (TextView) view.findViewById(R.id.durationYoutubeTxt);
            holder.authorText = (TextView) view.findViewById(R.id.authorYoutubeTxt);
            holder.moreLayout  = (RelativeLayout) view.findViewById(R.id.moreFunctionLayout);
            // Attached once per inflated row; recycled rows keep it, and the per-bind tag
            // identifies the playlist.
            holder.moreLayout.setOnClickListener(moreClickListener);
            holder.songLayout = (RelativeLayout) view.findViewById(R.id.songLyout);
            holder.thumbnailLayout = (RelativeLayout) view.findViewById(R.id.thumbnailLayout);
            
            // Store the view holder into the tag
            view.setTag(holder);
            
        // View is being recycled, retrieve the view holder
        } else {
            holder = (ViewHolder) view.getTag();
        }       
		
		// height ratio for this position
        double ratio = getRatio(position);
        
        int idx = position;
        // Position 5 gives 5 % 5 = 0, which is green, so the colors restart every five rows.
        if(idx >= colors.size()){
        	idx = position % colors.size();
        }
        
        view.setBackgroundResource(colors.get(idx));
       
        //set the height ratio to trigger measurement
        holder.line1Text.setHeightRatio(ratio);     
        // The thumbnail ratio is fixed at 1 for every position.
        holder.thumbnailImage.setHeightRatio(1);
        
        Playlist playlist = items.get(position);
        
		holder.titleText.setText(playlist.getName());
             
    	// Hidden on every bind, so no playlist row shows a duration.
    	holder.durationText.setVisibility(View.GONE);
        
        // The view count is formatted by MediaUtils.formatViews and placed in the author field.
        holder.authorText.setText(MediaUtils.formatViews(playlist.getViewCount()));
        
        holder.moreLayout.setVisibility(View.VISIBLE);
        
        // Made visible on each bind, like the overflow button above.
        holder.authorText.setVisibility(View.VISIBLE);
        
        // Reset on every bind, so a recycled row drops the previous playlist's thumbnail before
        // any new one is requested.
        holder.thumbnailImage.setImageResource(MediaUtils.getPlaceholderResource());
        
        // Skipped when imageLoader is null or there is no thumbnail address (the loader would
        // clear the placeholder). A thumbnail in the loader's memory cache is set at once.
        if(imageLoader != null && !TextUtils.isEmpty(playlist.getUri())) {
        	imageLoader.displayImage(playlist.getUri(), holder.thumbnailImage);
        }
        
        // The tag is the position as an Integer, not a comma-joined string, so the listener reads
        // it as a number.
        holder.moreLayout.setTag(position);
                
		return view;
	}
	
	
	/**
	 * A miss returns the 0.0 default, and the non-zero ratio is then stored, so each position is
	 * computed once for the whole class.
	 */
	private double getRatio(int position) {
        // see if we already computed the ratio
        double ratio = ratioCache.get(position, 0.0);

        if (ratio == 0) {
            ratio = getDefaultRatio();
            ratioCache.append(position, ratio);
        }

        return ratio;
    }
    
	private double getDefaultRatio() {
    	// A constant 1.5 for every position.
    	return 1.5;
    }

    @Override
    public int getCount() {
    	// Reports zero rows for a null or empty list, so getView is not asked to index into it.
    	if(items != null && !items.isEmpty()){    		
    		return items.size();
    	}
    	return 0;
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every position, so ids do not identify playlists.
        return 0;
    }
    
    

    /**
     * Swaps the list reference only; the list shows the new playlists when it next queries the
     * count and rows.
     */
    public void setItems(ArrayList<Playlist> items) {
		this.items = items;
	}

	/*
     * Helper class to speed up view lookups via the holder pattern.
     */
    static class ViewHolder {
        DynamicHeightTextView line1Text;
        DynamicHeightImageView thumbnailImage;
        TextView durationText;
        TextView authorText;
        TextView titleText;
        RelativeLayout moreLayout;
        RelativeLayout songLayout;
        RelativeLayout thumbnailLayout;
    }
    
}
