/*
 * Helpers that the Robolectric screen tests call from their setup and bodies. startServer launches
 * a StubServer, points ApiUrls at it, and then clears the app's process-wide singletons through
 * freshProcess, so the database, preferences and dialog slot are rebuilt for each test's own
 * application. bindCountdownService must run before the activity is built, because the activity's
 * binding reaches MySerPro1 only once that binder is registered. await and settle drive the main
 * looper until asynchronous work has finished. pickRegion goes through the options menu and the
 * dialog that the menu opens.
 */
package ping.topmusic.tubeplayer.pagemain;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ping.topmusic.tubeplayer.R;
import ping.topmusic.tubeplayer.database.AppDatabase;
import ping.topmusic.tubeplayer.database.DatabaseManager;
import ping.topmusic.tubeplayer.dialogs.DialogHelper;
import ping.topmusic.tubeplayer.dialogs.PreferenceStore;
import ping.topmusic.tubeplayer.playback.MySerPro1;
import ping.topmusic.tubeplayer.stub.StubServer;

/**
 * What the tests of the screens share: the stand-in server, fresh process-wide singletons (each
 * test gets a new application), the countdown service bound as the system would bind it, and
 * waiting for work that ends on the main looper.
 */
public class AppTestSupport {

    /**
     * The caller owns the returned server and stops it in its teardown.
     */
    public static StubServer startServer() throws Exception {
        StubServer server = StubServer.start(0);
        ApiUrls.baseUrl = server.url();
        freshProcess();
        return server;
    }

    public static void freshProcess() throws Exception {
        // Both managers keep their object in a static field named "instance". Setting it to null
        // makes the next lookup build one for the current test's application instead of reusing
        // one from a previous test.
        for (Class<?> c : new Class<?>[]{DatabaseManager.class, AppDatabase.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // PreferenceStore is reset the same way, through its public field.
        PreferenceStore.INSTANCE = null;
        // A dialog left showing by an earlier test would hold DialogHelper's alert slot.
        Field alert = DialogHelper.class.getDeclaredField("alertDialog");
        alert.setAccessible(true);
        alert.set(null, null);
        // An installed package is signed; Robolectric's own package info carries no signatures.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0123456789abcdef")};
    }

    /**
     * Robolectric binds no service by itself: bindService(MySerPro1) gets this one's binder. The
     * caller creates it (starting its countdown) once the activity has bound it.
     */
    public static ServiceController<MySerPro1> bindCountdownService() {
        Application app = RuntimeEnvironment.getApplication();
        // The service is only built here, not created: onBind is called on the bare object so that
        // its binder can be registered.
        ServiceController<MySerPro1> service = Robolectric.buildService(MySerPro1.class);
        // Any bindService for this component name now connects to that binder. The registration
        // sits on the application's shadow, so it lasts for the current test's application.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MySerPro1.class),
                service.get().onBind(null));
        return service;
    }

    public static void await(Callable<Boolean> done) throws Exception {
        // Polls at most 500 times, idling the main looper and sleeping 10 ms each round, so a
        // condition gets about five seconds plus the time the looper work takes. The condition is
        // evaluated once more afterwards, and the assertion fails the test if it is still false.
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    /** Waits for the queued background steps (the app's tasks run one after another), then their ends. */
    public static void settle() throws Exception {
        // The first idle runs main-looper messages that may still have to hand tasks to the
        // executor.
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs one task at a time in submission order, so this latch task runs
        // only after every task queued before it has finished its background step. The wait is
        // capped at five seconds.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The second idle runs what those tasks posted back to the main looper, such as their
        // onPostExecute steps.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a row of the region dialog that the main screen's menu opens. */
    public static void pickRegion(Activity main, int position) {
        shadowOf(main).clickMenuItem(R.id.actionSelectNationTop);
        ListView regions = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.regionListView);
        // The row view built by the adapter is clicked directly rather than through the ListView's
        // item click, so the handler attached to that row view is what runs. Position 0 is the
        // first region in the dialog's list.
        regions.getAdapter().getView(position, null, regions).performClick();
    }
}
