/*
 * Sets a dialog window's width and a dark-grey background of chosen opacity, and loads typefaces
 * from the app's assets.
 */
package ping.topmusic.tubeplayer.utilbase;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Dialog window and font helpers.
 */
public class DialogWindowUtils {

    // Sets the dialog's width (a layout size such as -1, MATCH_PARENT) and the opacity (0-255) of
    // its background
    public static void setupWindow(Dialog dialog, int width, int alpha) {
        Window window = dialog.getWindow();
        // The height always wraps the dialog's content; only the width is up to the caller.
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The colour channels stay fixed at 0x30 and only alpha varies. Alpha 0 gives a fully
        // transparent background, and 255 an opaque dark grey.
        window.setBackgroundDrawable(new ColorDrawable(Color.argb(alpha, 0x30, 0x30, 0x30)));
    }

    public static Typeface loadTypeface(Context context, String assetPath) {
        // The path is relative to the assets folder. Each call builds a new Typeface.
        return Typeface.createFromAsset(context.getAssets(), assetPath);
    }
}
