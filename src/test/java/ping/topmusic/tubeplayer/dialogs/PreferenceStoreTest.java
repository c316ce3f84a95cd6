/*
 * Checks that PreferenceStore keeps its settings in persistent storage and not only in the object.
 * After the singleton field INSTANCE is cleared, a newly built store must read back every value
 * set through the old one. A store built with nothing stored reports the country code US.
 */
package ping.topmusic.tubeplayer.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ping.topmusic.tubeplayer.model.Country;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    @Test
    public void settingsReadBackFromANewInstance() {
        // Clears any store left by an earlier test, so the defaults are read by a freshly built
        // instance.
        PreferenceStore.INSTANCE = null;
        PreferenceStore store = PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("US", store.getCountry().getCode());
        store.setShuffle(true);
        store.setRepeatMode(MediaManager.MODE_PLAYLIST);
        store.setCountry(new Country("VN", "Vietnam", "Vietnamese", "vn", true));
        store.setSongSort(3);

        // Building a new instance means the reads below come from storage, not from values held by
        // the old object.
        PreferenceStore.INSTANCE = null;
        PreferenceStore again = PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(again.getShuffle());
        assertEquals(MediaManager.MODE_PLAYLIST, again.getRepeat());
        assertEquals("VN", again.getCountry().getCode());
        assertEquals("Vietnam", again.getCountryOrDefault().getName());
        assertEquals(3, again.getSongSort());
    }
}
