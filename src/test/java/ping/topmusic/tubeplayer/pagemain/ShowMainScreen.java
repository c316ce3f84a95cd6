/*
 * Starts the server and countdown service, brings up the main activity, and waits for the first
 * page to fill. It then prints the title, every drawer row and every first-page item. Last, it
 * renders the window's decor view into PNG files: one as shown, then one with the drawer open. The
 * drawer animation is stepped by hand, pairing looper time with computeScroll calls, so the second
 * picture shows the drawer fully slid out.
 */
package ping.topmusic.tubeplayer.pagemain;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Adapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import ping.topmusic.tubeplayer.R;
import ping.topmusic.tubeplayer.playback.MySerPro1;
import ping.topmusic.tubeplayer.stub.StubServer;

/**
 * The README's start (mvn test -Dtest=ShowMainScreen): starts the stand-in server, launches the
 * main screen as the host would (create, start, resume), prints what it shows and writes a PNG of
 * it to target/main-screen.png (or the file the system property tubeplayer.screen names).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowMainScreen {

    /**
     * Entry rows carry a label view and section headers carry a title view; the text comes from
     * whichever one the row has.
     */
    private static String rowText(Adapter adapter, int position) {
        View row = adapter.getView(position, null, null);
        View label = row.findViewById(R.id.drawer_entry_label);
        return ((TextView) (label != null ? label : row.findViewById(R.id.drawer_header_title))).getText().toString();
    }

    private static void draw(TopMusicTubeMain main, File png) throws Exception {
        View screen = main.getWindow().getDecorView();
        // The bitmap takes the decor view's current size, so the view must already be laid out,
        // which visible() ensures.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The absolute form is used because new File("shot.png").getParentFile() is null, while
        // the absolute file's parent is the working directory.
        png.getAbsoluteFile().getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screen: " + png.getAbsolutePath());
    }

    @Test
    public void show() throws Exception {
        StubServer server = AppTestSupport.startServer();
        ServiceController<MySerPro1> countdown = AppTestSupport.bindCountdownService();
        TopMusicTubeMain main = Robolectric.buildActivity(TopMusicTubeMain.class).create().start().resume().visible().get();
        countdown.create();
        final Adapter page = ((AdapterView<?>) main.findViewById(R.id.playlistGridView)).getAdapter();
        // The first page loads asynchronously from the server, so nothing is printed before it has
        // items.
        AppTestSupport.await(() -> page.getCount() > 0);

        System.out.println("Title: " + main.titleView.getText());
        Adapter drawer = ((AdapterView<?>) main.findViewById(R.id.listview_drawer)).getAdapter();
        for (int i = 0; i < drawer.getCount(); i++) {
            System.out.println("Drawer row " + i + ": " + rowText(drawer, i));
        }
        for (int i = 0; i < page.getCount(); i++) {
            View item = page.getView(i, null, null);
            System.out.println("First page item " + i + ": " + ((TextView) item.findViewById(R.id.titleYoutubeTxt)).getText());
        }

        // The path can come from a system property and defaults to target/main-screen.png.
        File png = new File(System.getProperty("tubeplayer.screen", "target/main-screen.png"));
        draw(main, png);
        // A second picture shows the drawer open. DrawerLayout slides through computeScroll(),
        // which Robolectric never calls since it never draws: step it.
        main.drawerLayout.openDrawer(Gravity.LEFT);
        // Forty steps of 16 ms move the clock about 640 ms, letting the slide settle at its open
        // position.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            main.drawerLayout.computeScroll();
        }
        // Derives the second file's name, so target/main-screen.png becomes
        // target/main-screen-drawer.png.
        draw(main, new File(png.getPath().replace(".png", "-drawer.png")));
        countdown.destroy();
        server.stop();
    }
}
