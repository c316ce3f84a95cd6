/*
 * Gives every row adapter an ImageLoader, obtained through ImageLoader.getInstance with the
 * adapter's context when the adapter is constructed.
 */
package ping.topmusic.tubeplayer.ui;

import android.content.Context;

import ping.topmusic.tubeplayer.utilbase.ImageLoader;

/**
 * Base of the row adapters: keeps the shared image loader that binds row thumbnails.
 */
public class BaseRowAdapter extends ScrollAdapter {

    protected ImageLoader imageLoader;

    public BaseRowAdapter(Context context) {
        super(context);
        imageLoader = ImageLoader.getInstance(context);
    }
}
