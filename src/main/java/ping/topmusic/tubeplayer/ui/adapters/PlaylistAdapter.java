/*
 * Fills list rows with album entries. For a new row, getView inflates the shared row layout and
 * keeps the child views in a ViewHolder attached as the row's tag. Every bind then sets the album
 * art, name, artist and an optional duration. One overflow listener is attached to each new row,
 * and each bind tags the button with tagId and the position so that listener can identify the row.
 * The items list is read by getCount and getView and replaced through setItems. Height ratios come
 * from a position-keyed cache shared by all instances of this class.
 */
package ping.topmusic.tubeplayer.ui.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

import ping.topmusic.tubeplayer.R;
import ping.topmusic.tubeplayer.model.OnlineAlbum;
import ping.topmusic.tubeplayer.ui.BaseRowAdapter;
import ping.topmusic.tubeplayer.utilbase.MediaUtils;
import ping.topmusic.tubeplayer.utilbase.heightdynamique.DynamicHeightImageView;
import ping.topmusic.tubeplayer.utilbase.heightdynamique.DynamicHeightTextView;

/**
 * Binds OnlineAlbum items to rows of one shared layout. Each row gets a background color chosen by its
 * position and a fixed height ratio for the text line.
 */
public class PlaylistAdapter extends BaseRowAdapter {

	private final LayoutInflater inflater;
	private ArrayList<OnlineAlbum> items;	
	private Context context;
	
	private boolean showMore; 
	private View.OnClickListener moreClickListener;
	private View.OnClickListener rowClickListener;	
	
    private final Random random;
    
    /**
     * Static: every PlaylistAdapter shares these entries, separate from the caches of the other
     * adapters, which each declare their own.
     */
    private final static SparseArray<Double> ratioCache = new SparseArray<Double>();

	/**
	 * Five color resource ids. In this order yellow is fourth and grey fifth, so row 3 is yellow
	 * and row 4 is grey.
	 */
	private final ArrayList<Integer> colors;
	
	/**
	 * Prefix for the overflow tag; the constructor replaces the default of 4 with its tagId
	 * argument.
	 */
	private int tagId = 4;
	
	public PlaylistAdapter(Context context, ArrayList<OnlineAlbum> items, View.OnClickListener clickListener, View.OnClickListener moreClickListener, int tagId) {
        super(context);
        this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.items = items;
		this.rowClickListener = clickListener;
		this.moreClickListener = moreClickListener;
		this.showMore = showMore;
		this.tagId = tagId;
        this.random = new Random();
        
        colors = new ArrayList<Integer>();
        colors.add(R.color.orange);
        colors.add(R.color.green);
        colors.add(R.color.blue);
        colors.add(R.color.yellow);
        colors.add(R.color.grey);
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
            // Attached once per inflated row; recycled rows keep it, and the per-bind tag tells
            // the listener which album was tapped.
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
        // For position 12 with five colors, the index is 12 % 5 = 2, which is blue in this
        // palette.
        if(idx >= colors.size()){
        	idx = position % colors.size();
        }
        
        view.setBackgroundResource(colors.get(idx));
       
        //set the height ratio to trigger measurement
        holder.line1Text.setHeightRatio(ratio);     
        // The thumbnail ratio is fixed at 1 for every position.
        holder.thumbnailImage.setHeightRatio(1);
        
        OnlineAlbum album = items.get(position);
        
        
		imageLoader.displayImage(album.getAlbumArt(), holder.thumbnailImage);
		
		holder.titleText.setText(album.getAlbumName());
             
        // Only values above 1 are shown. A value of 0 or 1 hides the field, so a recycled row does
        // not display the previous album's duration.
        if(album.getDuration() > 1) {
        	// The value is multiplied by 1000 before MediaUtils.formatDuration, so 245 is passed
        	// as 245000.
        	holder.durationText.setText(MediaUtils.formatDuration(album.getDuration() * 1000));
        	holder.durationText.setVisibility(View.VISIBLE);
        } else {
        	holder.durationText.setVisibility(View.GONE);
        }

        // The artist name goes into the author field on every bind.
        holder.authorText.setText(album.getArtist());
        
        holder.moreLayout.setVisibility(View.VISIBLE);
        // Written as tagId, a comma, then the position; tagId 4 at position 0 gives "4,0".
        holder.moreLayout.setTag(tagId + "," + position);
                
		return view;
	}
	
	
	/**
	 * A miss returns 0.0, and the non-zero default is then stored, so each position's ratio is
	 * computed once and reused by every later bind and adapter instance.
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
    
	/**
	 * A constant 1.5 for every position.
	 */
	private double getDefaultRatio() {
    	return 1.5;
    }

    @Override
    public int getCount() {
    	// Reports zero rows for a null or empty list, so getView never reaches items.get then.
    	if(items != null && !items.isEmpty()){    		
    		return items.size();
    	}
    	return 0;
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every position, so row ids are not unique.
        return 0;
    }
    
    

    /**
     * Swaps the list reference only; the rows change when the list next queries the count and
     * views.
     */
    public void setItems(ArrayList<OnlineAlbum> items) {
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
        /**
         * Overflow button; its listener is set when the row is inflated and its tag on every bind.
         */
        RelativeLayout moreLayout;
        RelativeLayout songLayout;
        RelativeLayout thumbnailLayout;
    }
    

	
}
