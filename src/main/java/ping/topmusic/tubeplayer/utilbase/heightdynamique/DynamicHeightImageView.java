package ping.topmusic.tubeplayer.utilbase.heightdynamique;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view whose height is its width multiplied by a ratio.
 * 
 */
public class DynamicHeightImageView extends ImageView {

	private double heightRatio;

	/** Instantiates a new view. */
	public DynamicHeightImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Instantiates a new view. */
	public DynamicHeightImageView(Context context) {
		super(context);
	}

	/** Sets the height/width ratio. */
	public void setHeightRatio(double ratio) {
		// Exact comparison skips a relayout when the ratio is unchanged.
		if (ratio != heightRatio) {
			heightRatio = ratio;
			requestLayout();
		}
	}

	/** Gets the height/width ratio. */
	public double getHeightRatio() {
		return heightRatio;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A ratio of 0 (the default) or below uses normal measuring. The spec's mode is ignored
		// and its size is taken as the width.
		if (heightRatio > 0.0) {
			// set the image views size
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// The cast truncates: width 400 with ratio 0.75 gives 300, and 0.333 gives 133.
			int height = (int) (width * heightRatio);
			setMeasuredDimension(width, height);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
