/*
 * Checks that the settings screen and PreferenceStore share one set of values: a value set in the
 * store shows as checked on the screen, and a box ticked on the screen reads back through the
 * store.
 */
package ping.topmusic.tubeplayer.pagemain;

import static org.junit.Assert.assertTrue;

import android.preference.CheckBoxPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ping.topmusic.tubeplayer.dialogs.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class SettingsPageTest {

    @Test
    @SuppressWarnings("deprecation")
    public void showsAndEditsTheSettingsOfPreferenceStore() throws Exception {
        AppTestSupport.freshProcess();
        PreferenceStore store = PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
        store.setAutoPlaySong(true);
        // setup() runs the whole start-up sequence, so the preferences exist before findPreference
        // is called.
        SettingsPage page = Robolectric.buildActivity(SettingsPage.class).setup().get();

        assertTrue(((CheckBoxPreference) page.findPreference("VALUE_AUTO_PLAY_SONG_PING_TOPMUSIC")).isChecked());
        ((CheckBoxPreference) page.findPreference("VALUE_SHUFFLE_PING_TOPMUSIC")).setChecked(true);
        assertTrue(store.getShuffle());
    }
}
