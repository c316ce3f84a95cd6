/*
 * Fills list rows with channel entries. For a new row, getView inflates the shared row layout and
 * keeps the child views in a ViewHolder stored as the row's tag. Every bind sets the channel name,
 * an optional total time, a thumbnail and a background color chosen by position. The thumbnail
 * comes from the image loader only when AppSettings.debugLogging is true; otherwise the MediaUtils
 * placeholder is used. The author field and the overflow button are hidden on every row. getCount
 * and getView read the items list, which setItems replaces.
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
import ping.topmusic.tubeplayer.model.Channel;
import ping.topmusic.tubeplayer.pagemain.AppSettings;
import ping.topmusic.tubeplayer.ui.BaseRowAdapter;
import ping.topmusic.tubeplayer.utilbase.MediaUtils;
import ping.topmusic.tubeplayer.utilbase.heightdynamique.DynamicHeightImageView;
import ping.topmusic.tubeplayer.utilbase.heightdynamique.DynamicHeightTextView;

public class ResultAdapter extends BaseRowAdapter {

	private final LayoutInflater inflater;
	private ArrayList<Channel> items;	
	private Context context;
	
	private boolean showMore = false; 
	private View.OnClickListener moreClickListener;
	private View.OnClickListener rowClickListener;
	private View.OnClickListener clickListener;
		
    private final Random random;
    
    /**
     * Static, so every ResultAdapter instance shares these position-to-ratio entries.
     */
    private final static SparseArray<Double> ratioCache = new SparseArray<Double>();

	/**
	 * Five color resource ids in the order orange, green, yellow, grey, blue, repeating every five
	 * rows.
	 */
	private final ArrayList<Integer> colors;
	
	private int tagId = 4;
	
	public ResultAdapter(Context ctx, ArrayList<Channel> items, View.OnClickListener clickListener, View.OnClickListener moreClickListener, View.OnClickListener rowClickListener, boolean showMore) {
        super(ctx);
        this.inflater = LayoutInflater.from(ctx);
		this.context = ctx;
		this.items = items;			
		this.rowClickListener = rowClickListener;
		this.moreClickListener = moreClickListener;
		this.clickListener = clickListener;
	
		this.showMore = showMore;
		
        this.random = new Random();
        
        colors = new ArrayList<Integer>();
        colors.add(R.color.orange);
        colors.add(R.color.green);
        colors.add(R.color.yellow);
        colors.add(R.color.grey);
        colors.add(R.color.blue);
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
            // Set only at inflation; recycled rows keep it, and the button's tag is refreshed on
            // each bind.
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
        // Position 6 gives 6 % 5 = 1, which is green here; positions below 5 use their own index.
        if(idx >= colors.size()){
        	idx = position % colors.size();
        }
        
        view.setBackgroundResource(colors.get(idx));
       
        //set the height ratio to trigger measurement
        holder.line1Text.setHeightRatio(ratio);     
        // The thumbnail gets a fixed ratio of 1 on every bind.
        holder.thumbnailImage.setHeightRatio(1);
        
        Channel channel = items.get(position);
        
        
        // With debugLogging false, every row shows the placeholder and the channel's cover URL is
        // not read.
        if(AppSettings.debugLogging == false)
        	holder.thumbnailImage.setImageResource(MediaUtils.getPlaceholderResource());
        else {
        	// With a null loader nothing is set here, so a recycled row keeps the image from its
        	// previous bind.
        	if(imageLoader != null) {
        		imageLoader.displayImage(channel.getCoverUrl(), holder.thumbnailImage); 
        	}
        }
        
		holder.titleText.setText(channel.getName());
             
        // The total time shows only when above 1; 0 or 1 hides the field so a recycled row does
        // not show an earlier value.
        if(channel.getTotalTime() > 1) {
        	// Scaled by 1000 before formatting, so a total of 90 is passed as 90000.
        	holder.durationText.setText(MediaUtils.formatDuration(channel.getTotalTime() * 1000));
        	holder.durationText.setVisibility(View.VISIBLE);
        } else {
        	holder.durationText.setVisibility(View.GONE);
        }

        // The author field is hidden on every bind and gets no text.
        holder.authorText.setVisibility(View.GONE);
        
        holder.moreLayout.setVisibility(View.GONE);
        // The tag is the position as an Integer, not the comma-joined string used by
        // HistoryAdapter and PlaylistAdapter; it is written even though the button is hidden.
        holder.moreLayout.setTag(position);
                
		return view;
	}
	
	
	/**
	 * A miss returns the 0.0 default, and the non-zero ratio is then cached, so each position is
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
    	// A constant 1.3 for every position, unlike the 1.5 of the history and playlist adapters.
    	return 1.3;
    }

    @Override
    public int getCount() {
    	// Reports zero rows for a null or empty list, so getView is not reached with an index into
    	// it.
    	if(items != null && !items.isEmpty()){    		
    		return items.size();
    	}
    	return 0;
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0.
        return 0;
    }
    
    

    /**
     * Replaces the list reference only; the list picks up the change when it next asks for the
     * count and the rows.
     */
    public void setItems(ArrayList<Channel> items) {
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
