/*
 * Holds one instance that starts Universal Image Loader with its default configuration the first
 * time an image is shown, then hands URL-and-view pairs to that library. Callers may call prepare
 * early, but displayImage calls it anyway, so no set-up order is required.
 */
package ping.topmusic.tubeplayer.utilbase;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app's image loader: loads remote thumbnails into views through Universal Image Loader,
 * set up once for the application.
 */
public class ImageLoader {
    private static ImageLoader instance;
    private final Context context;

    private ImageLoader(Context context) {
        // Keeps the application context, so the instance outlives any activity that created it.
        this.context = context.getApplicationContext();
    }

    public static ImageLoader getInstance(Context context) {
        // The context passed on the first call decides the instance; later contexts are ignored.
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    public void prepare() {
        com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // Initialising only once keeps repeated calls cheap and leaves an existing configuration
        // in place.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context));
        }
    }

    public void displayImage(String url, ImageView view) {
        prepare();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, view);
    }
}
