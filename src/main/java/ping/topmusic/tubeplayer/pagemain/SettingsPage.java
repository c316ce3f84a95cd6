/*
 * Preference activity built from R.xml.settings.
 */
package ping.topmusic.tubeplayer.pagemain;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockPreferenceActivity;

import ping.topmusic.tubeplayer.R;

/**
 * Edits the settings PreferenceStore holds: the preferences are kept in its file under its keys.
 */
public class SettingsPage extends SherlockPreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The file name has to be set before addPreferencesFromResource, so that the screen reads
        // and writes that file rather than the default preferences.
        getPreferenceManager().setSharedPreferencesName("PLAY_TUBE_PING_TOPMUSIC");
        addPreferencesFromResource(R.xml.settings);
    }
}
