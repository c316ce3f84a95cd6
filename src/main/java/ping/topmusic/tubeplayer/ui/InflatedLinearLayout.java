package ping.topmusic.tubeplayer.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public class InflatedLinearLayout  extends LinearLayout {
    public InflatedLinearLayout(Context context) {
        super(context);
    }

    public void inflateLayout(Context context,int layoutResId){
        LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated views become children of this layout.
        inflater.inflate(layoutResId,this,true);
    }
}
