/*
 * Builds the dialog's window and content once, in the constructor.
 */
package ping.topmusic.tubeplayer.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import ping.topmusic.tubeplayer.R;

/**
 * A spinner without a title, shown while a page loads. The back key closes it.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        // Must come before setContentView; requesting a window feature after the content is set
        // throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.q_632fqw_669_w5_2ixdw34pcqn1hmu5thvgo8dec);
        setCancelable(true);
    }
}
