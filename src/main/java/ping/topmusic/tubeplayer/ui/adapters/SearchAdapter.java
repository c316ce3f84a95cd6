/*
 * Fills list rows with songs. For a new row, getView inflates the shared row layout and keeps its
 * child views in a ViewHolder stored as the row's tag. Every bind sets the title, artist,
 * thumbnail, overflow-button visibility and a background color chosen by position. The thumbnail
 * comes from the picture embedded in the song's file when getOrder() is 100. Otherwise it comes
 * from the image loader when debugLogging is on or sourceType is 22, and from the MediaUtils
 * placeholder in the remaining cases. The constructor's sourceType also decides whether the
 * overflow button shows, and it is written into the button's tag with the position.
 */
package ping.topmusic.tubeplayer.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import ping.topmusic.tubeplayer.R;
import ping.topmusic.tubeplayer.model.Song;
import ping.topmusic.tubeplayer.pagemain.AppSettings;
import ping.topmusic.tubeplayer.ui.BaseRowAdapter;
import ping.topmusic.tubeplayer.utilbase.MediaUtils;
import ping.topmusic.tubeplayer.utilbase.heightdynamique.DynamicHeightImageView;
import ping.topmusic.tubeplayer.utilbase.heightdynamique.DynamicHeightTextView;

public class SearchAdapter extends BaseRowAdapter {

	private final LayoutInflater inflater;
	private List<Song> items;	
	private Context context;
	
	private View.OnClickListener clickListener;	
	
    private final Random random;
    
    /**
     * Static, so all SearchAdapter instances share the same position-to-ratio entries.
     */
    private final static SparseArray<Double> ratioCache = new SparseArray<Double>();

	/**
	 * Five color resource ids in the order orange, blue, yellow, grey, green.
	 */
	private final ArrayList<Integer> colors;
	/**
	 * Set once by the constructor. It decides the thumbnail source, the overflow-button visibility
	 * and the prefix of the overflow tag.
	 */
	private int sourceType;
	
	public SearchAdapter(Context context, int tagId, ArrayList<Song> items, View.OnClickListener clickListener, int sourceType) {
        super(context);
        this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.items = items;

		this.clickListener = clickListener;
        this.random = new Random();
        
        this.sourceType = sourceType;
        
        colors = new ArrayList<Integer>();
        colors.add(R.color.orange);
        colors.add(R.color.blue);
        colors.add(R.color.yellow); 
        colors.add(R.color.grey);
        colors.add(R.color.green);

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
            // Set only at inflation; nothing else changes it, so recycled rows keep the two-line
            // limit.
            holder.titleText.setMaxLines(2);
			holder.durationText = (TextView) view.findViewById(R.id.durationYoutubeTxt);
            holder.authorText = (TextView) view.findViewById(R.id.authorYoutubeTxt);
            holder.moreLayout  = (RelativeLayout) view.findViewById(R.id.moreFunctionLayout);
            // The single clickListener passed to the constructor serves the overflow button of
            // every inflated row.
            holder.moreLayout.setOnClickListener(clickListener);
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
        if(idx >= colors.size()){
        	// Position 8 gives 8 % 5 = 3, which is grey in this palette.
        	idx = position % colors.size();
        }
        
        view.setBackgroundResource(colors.get(idx));
       
        //set the height ratio to trigger measurement
        holder.line1Text.setHeightRatio(ratio);     
        // The thumbnail ratio is 1 on every bind, whatever the position.
        holder.thumbnailImage.setHeightRatio(1);
        
        Song song = items.get(position);
        
        // Songs whose order is 100 take the embedded-picture path; every other song goes through
        // the loader-or-placeholder choice below.
        if(song.getOrder() == 100) {       	
        	
        	// use the picture embedded in the file, or the placeholder if there is none
        	MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        	try {
            	// The file's metadata is read on each bind of this row. setDataSource,
            	// getEmbeddedPicture and the decode all run synchronously inside getView.
            	mmr.setDataSource(song.getUri());
            	byte[] artistImage = mmr.getEmbeddedPicture();
        		// When the file has no embedded picture, artistImage is null and reading its
        		// length throws; the catch turns that into the placeholder.
        		Bitmap bm = BitmapFactory.decodeByteArray(artistImage, 0, artistImage.length );
        		holder.thumbnailImage.setImageBitmap(bm);
        	} catch (Exception e) {
        		// Any exception in the steps above, including a path that setDataSource rejects,
        		// leaves the placeholder instead of a recycled row's old image.
        		holder.thumbnailImage.setImageResource(MediaUtils.getPlaceholderResource());
        	} finally {
        		try {
        			// Release failures are swallowed so they cannot escape getView after the image
        			// has been set.
        			mmr.release();
        		} catch (Exception e) {
        		}
        	}
        	
        } else {
        	
        	
	        // The placeholder is set only when debugLogging is false and sourceType is not 22; in
	        // that case the song's image address is not read.
	        if(AppSettings.debugLogging == false && sourceType != 22) {
	        	holder.thumbnailImage.setImageResource(MediaUtils.getPlaceholderResource());
	        } else {
	        	// With a null loader nothing is set, so a recycled row keeps its earlier image.
	        	if(imageLoader != null) {
	        		
	        		// getAlbumArtist() supplies the image address given to the loader.
	        		imageLoader.displayImage(song.getAlbumArtist(), holder.thumbnailImage);
	        		
	        	}
	        }
        
        }
        
		holder.titleText.setText(song.getSongTitle());
             
    	// Hidden on every bind, so no song row shows a duration.
    	holder.durationText.setVisibility(View.GONE);
        
        holder.authorText.setText(song.getArtist());
        
        // Cases: sourceType -1 always hides the button. sourceType 39 shows it only when
        // debugLogging is on. Any other value shows it.
        if(sourceType != -1 && (sourceType != 39 || AppSettings.debugLogging)) {
        	holder.moreLayout.setVisibility(View.VISIBLE);
        } else {
        	holder.moreLayout.setVisibility(View.GONE);
        }
        
        // Written even when the button is hidden; sourceType 39 at position 2 gives "39,2".
        holder.moreLayout.setTag(sourceType + "," + position);
        
        
                
		return view;
	}
	
	
	/**
	 * A miss returns 0.0, and the non-zero default is then cached, so each position's ratio is
	 * computed once across all instances.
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
    	// A constant 1.6 for every position.
    	return 1.6;
    }

    @Override
    public int getCount() {
    	// A null or empty list reports zero rows, so getView never indexes into it.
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
     * Replaces the list reference only; the list shows the new songs when it next asks for the
     * count and the rows.
     */
    public void setItems(ArrayList<Song> items) {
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
