package ping.topmusic.tubeplayer.utilbase.cache;

import android.os.Environment;

import java.io.File;

import ping.topmusic.tubeplayer.pagemain.AppSettings;

/**
 * Provides cache locations on external storage.
 */
public class StoragePaths {
    /**
     * Gets music directory.
     *
     * @return the music directory
     */
    public static String getMusicDirectory(){
        // Always ends with a separator, so a name can be appended directly.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + File.separator;
    }

    /**
     * Gets music cache path.
     *
     * @return the music cache path
     */
    public static String getMusicCachePath(){
        // No separator follows the app name, so callers add their own; cacheSong appends "/".
        return getMusicDirectory() + AppSettings.appName;
    }
}
