/*
 * Tests the static DialogHelper factories on a bare Robolectric Activity. Each test shows a
 * dialog, clicks views by id and checks what reached the callback. Callbacks come from recorder:
 * dynamic proxies that add every call, as text, to the shared calls list. A whole scenario is then
 * checked with one toString comparison, in the order the calls arrived. The click helper drains
 * the main looper after every click, so work a click posts has run before the next step.
 */
package ping.topmusic.tubeplayer.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import ping.topmusic.tubeplayer.R;
import ping.topmusic.tubeplayer.listener.ConfirmListener;
import ping.topmusic.tubeplayer.listener.PlaylistEditCallback;
import ping.topmusic.tubeplayer.listener.RenameCallback;
import ping.topmusic.tubeplayer.listener.SongActionListener;
import ping.topmusic.tubeplayer.listener.SongOptionsCallback;
import ping.topmusic.tubeplayer.model.Country;
import ping.topmusic.tubeplayer.model.Song;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

    private Activity activity;
    /** Each callback call as "method(args)". */
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Wraps any callback interface in a proxy whose every method records itself and returns null,
     * so it suits callbacks with void methods; Proxy only accepts interface types.
     */
    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            StringBuilder call = new StringBuilder(method.getName()).append("(");
            // args is null for a method with no parameters, hence the guard; arguments print as by
            // String.valueOf, so onSave("Road trip", 2) is recorded as onSave(Road trip,2).
            for (int i = 0; args != null && i < args.length; i++) {
                call.append(i > 0 ? "," : "").append(args[i]);
            }
            calls.add(call.append(")").toString());
            return null;
        });
    }

    /**
     * Robolectric's ShadowDialog tracks the most recently shown dialog, so this must be read right
     * after the show call it refers to.
     */
    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Runs the tasks pending on the main looper, so anything the click posted has finished
        // before the caller continues.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void newPlaylistSavesNameAndTypeAndRefusesEmptyName() {
        DialogHelper.showCreatePlaylist(activity, recorder(PlaylistEditCallback.class), 2);
        Dialog dialog = latest();
        click(dialog, R.id.savePlaylistBtn);
        // Saving while the name field is still empty must not reach the callback at all.
        assertTrue(calls.isEmpty());

        ((EditText) dialog.findViewById(R.id.namePlaylistTxt)).setText("Road trip");
        click(dialog, R.id.savePlaylistBtn);
        // The second argument is the type value passed to showCreatePlaylist, handed back
        // unchanged.
        assertEquals("[onSave(Road trip,2)]", calls.toString());
    }

    @Test
    public void renameAndDeleteConfirmHandTheirAnswers() {
        DialogHelper.showRenameDialog(activity, "Old", recorder(RenameCallback.class));
        Dialog rename = latest();
        // The rename dialog starts filled with the current name it was given.
        assertEquals("Old", ((EditText) rename.findViewById(R.id.namePlaylistTxt)).getText().toString());
        ((EditText) rename.findViewById(R.id.namePlaylistTxt)).setText("New");
        click(rename, R.id.savePlaylistBtn);

        DialogHelper.showConfirmDialog(activity, "Delete", "Sure?", recorder(ConfirmListener.class));
        Dialog confirm = latest();
        assertEquals("Sure?", ((TextView) confirm.findViewById(R.id.messageConfirmTxt)).getText().toString());
        // Ticking the delete-file box before confirming is what makes onConfirm report true.
        click(confirm, R.id.deleteFileCheckBox);
        click(confirm, R.id.confirmDeleteBtn);
        // The confirm dialog is closed through a static DialogHelper call, so it is held outside
        // this test instance; closing it here keeps it from reaching other tests.
        DialogHelper.dismissConfirmDialog();

        // Both dialogs record into the same calls list, so the order here is the order of the
        // clicks.
        assertEquals("[onRename(New), onConfirm(true)]", calls.toString());
    }

    @Test
    public void menusCallTheMethodOfTheTappedRow() {
        Song song = new Song();
        song.setSongTitle("Song A");
        DialogHelper.showSongOptions(activity, song, 2, recorder(SongOptionsCallback.class));
        // The song options dialog uses the song's title as its window title.
        assertEquals("Song A", ShadowDialog.getLatestDialog().getWindow().getAttributes().getTitle().toString());
        click(latest(), R.id.favoriteLayout);
        click(latest(), R.id.deleteLayout);

        DialogHelper.showItemActions(activity, "Song A", 2, recorder(SongActionListener.class));
        click(latest(), R.id.renamePlaylistLayout);
        click(latest(), R.id.addToPlaylistLayout);

        // Each row id maps to one method: favoriteLayout to onFavorite, deleteLayout to onDelete,
        // renamePlaylistLayout to onRename, addToPlaylistLayout to onAddToPlaylist.
        assertEquals("[onFavorite(), onDelete(), onRename(), onAddToPlaylist()]", calls.toString());
    }

    @Test
    public void regionListShowsCountriesAndReportsThePick() {
        ArrayList<Country> countries = new ArrayList<Country>();
        countries.add(new Country("US", "United States", "English", "", true));
        countries.add(new Country("VN", "Vietnam", "Vietnamese", "", false));
        final List<Object> picked = new ArrayList<Object>();
        DialogHelper.showRegionDialog(activity, "Region", countries, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picked.add(v.getTag());
            }
        });
        ListView list = (ListView) latest().findViewById(R.id.regionListView);
        // A ListView creates row children only after measure and layout; 480 by 800 leaves room
        // for both rows, so getChildCount sees 2.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getChildCount());
        View second = list.getChildAt(1);
        assertEquals("Vietnam", ((TextView) second.findViewById(R.id.titleYoutubeTxt)).getText().toString());
        second.performClick();
        // The row's tag holds its position, so tapping the second country hands 1 to the listener.
        assertEquals("[1]", picked.toString());
        DialogHelper.dismissPopup();
    }
}
