/*
 * Fills list rows with artist entries. For a new row, getView inflates the shared row layout,
 * keeps its child views in a ViewHolder stored as the row's tag, and then binds the name,
 * thumbnail, background color and height ratios for the position. getCount and getView both read
 * the items list, which setItems swaps for another. Every inflated row's overflow button gets the
 * same listener. Each bind tags that button with tagId and the position so the listener can tell
 * rows apart. Height ratios are kept in a class-wide cache keyed by position.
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
import ping.topmusic.tubeplayer.model.YoutubeArtist;
import ping.topmusic.tubeplayer.ui.BaseRowAdapter;
import ping.topmusic.tubeplayer.utilbase.MediaUtils;
import ping.topmusic.tubeplayer.utilbase.heightdynamique.DynamicHeightImageView;
import ping.topmusic.tubeplayer.utilbase.heightdynamique.DynamicHeightTextView;

/**
 * Binds YoutubeArtist items to rows of the same layout. The duration field is always hidden, and the
 * author field shows a formatted count.
 */
public class HistoryAdapter extends BaseRowAdapter {
	
	private final LayoutInflater inflater;
	private ArrayList<YoutubeArtist> items;	
	private Context context;
	
	private View.OnClickListener moreClickListener;
	private View.OnClickListener rowClickListener;	
		
    private final Random random;
    
    /**
     * Static, so every HistoryAdapter instance reads and fills the same position-to-ratio entries
     * for as long as the class is loaded.
     */
    private final static SparseArray<Double> ratioCache = new SparseArray<Double>();

	/**
	 * Five color resource ids picked by row position, so the pattern repeats every five rows.
	 */
	private final ArrayList<Integer> colors;
	
	/**
	 * Prefix written into each overflow button's tag; the constructor always overwrites this
	 * default of 4.
	 */
	private int tagId = 4;
	
	public HistoryAdapter(Context context, ArrayList<YoutubeArtist> items, View.OnClickListener clickListener, View.OnClickListener moreClickListener, int tagId) {
        super(context);
        this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.items = items;

		this.rowClickListener = clickListener;
		this.moreClickListener = moreClickListener;
		this.tagId = tagId;
        this.random = new Random();
        
        colors = new ArrayList<Integer>();
        colors.add(R.color.orange);
        colors.add(R.color.green);
        colors.add(R.color.blue);
        colors.add(R.color.grey);
        colors.add(R.color.yellow);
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
            // Set only when a row is first inflated; a recycled row keeps this listener, and only
            // its tag changes on each bind.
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
        // Wraps the position onto the palette. Positions 0 to 4 use their own index, while
        // position 7 gives 7 % 5 = 2, which is blue here.
        if(idx >= colors.size()){
        	idx = position % colors.size();
        }
        
        view.setBackgroundResource(colors.get(idx));
       
        //set the height ratio to trigger measurement
        holder.line1Text.setHeightRatio(ratio);     
        // The thumbnail gets ratio 1 on every bind, whatever the position.
        holder.thumbnailImage.setHeightRatio(1);
        
        YoutubeArtist artist = items.get(position);
        
        
		imageLoader.displayImage(artist.getUri(), holder.thumbnailImage);
		
		holder.titleText.setText(artist.getName());
             
        
    	holder.durationText.setVisibility(View.GONE);
        
        holder.authorText.setText(MediaUtils.formatCount(artist.getSubscriberCount()));
        
        holder.moreLayout.setVisibility(View.VISIBLE);
        // The tag is tagId, a comma, then the position; with tagId 4 and position 3 the listener
        // reads the string "4,3".
        holder.moreLayout.setTag(tagId + "," + position);
                
		return view;
	}
	
	
	/**
	 * Uses 0.0 as the not-found value of the lookup. getDefaultRatio returns 1.5 and never 0, so
	 * the first call for a position stores the ratio and later calls return the cached one.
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
	 * A constant, so every row gets the same text-line ratio of 1.5.
	 */
	private double getDefaultRatio() {
    	return 1.5;
    }

    @Override
    public int getCount() {
    	// A null list and an empty list both report zero rows, so the list shows nothing and
    	// getView's items.get is not reached.
    	if(items != null && !items.isEmpty()){    		
    		return items.size();
    	}
    	return 0;
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so ids cannot tell items apart.
        return 0;
    }
    
    

    /**
     * Only replaces the list reference; the list shows the new items once it next asks for the
     * count and the rows.
     */
    public void setItems(ArrayList<YoutubeArtist> items) {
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
         * Overflow button; its listener is fixed at inflation and its tag is rewritten on every
         * bind.
         */
        RelativeLayout moreLayout;
        RelativeLayout songLayout;
        RelativeLayout thumbnailLayout;
    }
    
}
