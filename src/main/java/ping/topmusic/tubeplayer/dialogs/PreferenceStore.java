/*
 * Keeps app settings in one private SharedPreferences file, PLAY_TUBE_PING_TOPMUSIC, behind a
 * process-wide singleton. Each typed getter and setter maps its setting to a fixed key and goes
 * through putInt/getInt, putString/getString or putBoolean/getBoolean, which open the file with
 * the stored context on every call. getInstance must have been given a non-null context before any
 * read or write, because the context is kept only from the first call that supplies one. Missing
 * keys read as 0, the empty string or false, except for the two settings read through
 * getBooleanDefaultTrue.
 */
package ping.topmusic.tubeplayer.dialogs;

import android.content.Context;
import android.content.SharedPreferences;

import ping.topmusic.tubeplayer.model.Country;
import ping.topmusic.tubeplayer.utilbase.MediaUtils;

public class PreferenceStore {

    /**
     * Created lazily on the first getInstance call and shared by every caller afterwards.
     */
    public static PreferenceStore INSTANCE = null;
    private Context context;

    /**
     * Once a context is stored, later arguments are ignored, so the first non-null context serves
     * every later call.
     */
    public static PreferenceStore getInstance(Context context) {
        if( INSTANCE==null ) {
            INSTANCE = new PreferenceStore();
        }

        if(INSTANCE.context==null) {
            INSTANCE.context = context;
        }

        return INSTANCE;
    }

    /**
     * Sort values are plain ints that read as 0 when unset; this class does not check them against
     * any range.
     */
    public int getFavoriteSongSort(){
        return getInt( "VALUE_SORT_FAVORITE_SONG_PING_TOPMUSIC" );
    }

    public int getFavoriteVideoSort(){
        return getInt( "VALUE_SORT_FAVORITE_VIDEO_PING_TOPMUSIC" );
    }

    public void setFavoriteVideoSort( int value ){
        putInt(
                "VALUE_SORT_FAVORITE_VIDEO_PING_TOPMUSIC"
                , value
                );
    }

    public int getFavoriteArtistSort(){
        return getInt( "VALUE_SORT_FAVORITE_ARTIST_PING_TOPMUSIC" );
    }

    public void setFavoriteArtistSort( int value ){
        putInt(
                "VALUE_SORT_FAVORITE_ARTIST_PING_TOPMUSIC"
                , value
        );
    }

    public int getFavoriteAlbumSort(){
        return getInt( "VALUE_SORT_FAVORITE_ALBUM_PING_TOPMUSIC" );
    }

    public void setFavoriteAlbumSort( int value ){
        putInt(
                "VALUE_SORT_FAVORITE_ALBUM_PING_TOPMUSIC"
                , value
        );
    }

    /**
     * CACHED SONG LIST SORT
     */
    public int getCachedSongSort() {
        return getInt( "VALUE_SORT_CACHED_SONG_PING_TOPMUSIC" );
    }

    public void setCachedSongSort(int value) {
        putInt(
                "VALUE_SORT_CACHED_SONG_PING_TOPMUSIC"
                , value
        );
    }

    /**
     * TOP MUSIC LIST SORT
     */
    public void setSongSort( int value ) {
        putInt(
                "VALUE_SORT_SONG_PING_TOPMUSIC"
                , value
        );
    }
    public int getSongSort(){
        return getInt( "VALUE_SORT_SONG_PING_TOPMUSIC" );
    }

    public void setAutoCacheSong( Boolean value ) {
        putBoolean(
                "VALUE_AUTO_CACHE_SONG_PING_TOPMUSIC"
                , value
        );
    }

    /**
     * Defaults to true when unset, unlike isContinueOnExit and getShuffle, which default to false.
     */
    public boolean getAutoCacheSong() {
        return getBooleanDefaultTrue( "VALUE_AUTO_CACHE_SONG_PING_TOPMUSIC" );
    }

    /**
     * isContinueOnExit reads the same key that this setter writes.
     */
    public void setAutoPlaySong( Boolean value ) {
        putBoolean(
                "VALUE_AUTO_PLAY_SONG_PING_TOPMUSIC"
                , value
        );
    }
    
    /**
     * Reads as true until the key is explicitly set to false.
     */
    public boolean getYoutubeSupport() {
        return getBooleanDefaultTrue( "VALUE_IS_YOUTUBE_SUPPORT_PING_TOPMUSIC" );
    }
    
    public void setYoutubeSupport( Boolean value ) {
        putBoolean(
                "VALUE_IS_YOUTUBE_SUPPORT_PING_TOPMUSIC"
                , value
        );
    }

    /**
     * Reads the key written by setAutoPlaySong; false when unset.
     */
    public boolean isContinueOnExit() {
        return getBoolean( "VALUE_AUTO_PLAY_SONG_PING_TOPMUSIC");
    }

    public void setShuffle( Boolean value ) {
        putBoolean(
                "VALUE_SHUFFLE_PING_TOPMUSIC"
                , value
        );
    }

    public boolean getShuffle() {
        return getBoolean( "VALUE_SHUFFLE_PING_TOPMUSIC");
    }

    public void setFirstDisplayTop100( Boolean value ) {
        putBoolean(
                "VALUE_FIRST_DISPLAY_TOP_100_PING_TOPMUSIC"
                , value
        );
    }


    public boolean getFirstDisplayTop100() {
        return getBoolean( "VALUE_FIRST_DISPLAY_TOP_100_PING_TOPMUSIC");
    }

    public void setFirstDisplayTopYoutube( Boolean value ) {
        putBoolean(
                "VALUE_FIRST_DISPLAY_TOP_YOUTUBE_PING_TOPMUSIC"
                , value
        );
    }

    /**
     * Read back through getRepeat; an unset mode reads as 0.
     */
    public void setRepeatMode( int value ) {
        putInt(
                "VALUE_REPEAT_PING_TOPMUSIC"
                , value
        );
    }

    public int getRepeat() {
        return getInt( "VALUE_REPEAT_PING_TOPMUSIC");
    }

    public void setNumberMostListen( int value ) {
        putInt(
                "VALUE_NUMBER_MOST_LISTEN_PING_TOPMUSIC"
                , value
        );
    }

    public int getNumberMostListen() {
        return getInt( "VALUE_NUMBER_MOST_LISTEN_PING_TOPMUSIC");
    }

    public void setFirstScanMusic( Boolean value ) {
        putBoolean(
                "FIRST_SCAN_MUSIC_PING_TOPMUSIC"
                , value
        );
    }

    public boolean getFirstScanMusic() {
        return getBoolean( "FIRST_SCAN_MUSIC_PING_TOPMUSIC");
    }

    public void setFirstInsertPlaylist( Boolean value ) {
        putBoolean(
                "FIRST_INSERT_PLAYLIST_PING_TOPMUSIC"
                , value
        );
    }

    public boolean getFirstInsertPlaylist() {
        return getBoolean( "FIRST_INSERT_PLAYLIST_PING_TOPMUSIC");
    }

    /**
     * Stores the country as the string produced by MediaUtils.serializeCountry; setYoutubeCountry
     * writes the same key.
     */
    public void setCountry( Country country ) {
        putString(
                "VALUE_ID_COUNTRY_YOUTUBE_SUPPORT_PING_TOPMUSIC"
                , MediaUtils.serializeCountry(country)
        );
    }

    public Country getCountry() {
        // An empty string, getString's default for an absent key, selects the built-in United
        // States entry; this default is not written back.
        String placeId = getString( "VALUE_ID_COUNTRY_YOUTUBE_SUPPORT_PING_TOPMUSIC");
        Country country = null;
        if(placeId.equals("")) {
            // set default us country
            country = new Country(
                    "US", "United States", "English"
                    , ""
                    ,true
            );
            MediaUtils.serializeCountry(country);
        } else {
            // Otherwise the stored text goes to MediaUtils.parseCountry, the counterpart of
            // serializeCountry in setCountry.
            country = MediaUtils.parseCountry(placeId);
        }

        return country;
    }

    public void setYoutubeCountry( Country country ) {
        putString(
                "VALUE_ID_COUNTRY_YOUTUBE_SUPPORT_PING_TOPMUSIC"
                , MediaUtils.serializeCountry(country)
        );
    }

    /**
     * Reads the same key and falls back to the same default as getCountry.
     */
    public Country getCountryOrDefault() {
        String placeId = getString( "VALUE_ID_COUNTRY_YOUTUBE_SUPPORT_PING_TOPMUSIC");
        Country country = null;
        if(placeId.equals("")) {
            // set default us country
            country = new Country(
                    "US", "United States", "English"
                    , ""
                    ,true
            );
            MediaUtils.serializeCountry(country);
        } else {
            country = MediaUtils.parseCountry(placeId);
        }

        return country;
    }

    /** Sleep time-------------------------------------*/
    public void setLastSleepTime( int value ) {
        putInt(
                "VALUE_LAST_SET_SLEEP_TIME_PING_TOPMUSIC"
                , value
        );
    }

    public int getLastSleepTime() {
        return getInt( "VALUE_LAST_SET_SLEEP_TIME_PING_TOPMUSIC");
    }

    /** Date need update -------*/
    public void setDateNeedUpdate( int value ) {
        putInt(
                "VALUE_DATE_NEED_UPDATE_PING_TOPMUSIC"
                , value
        );
    }

    public int getDateNeedUpdate() {
        return getInt( "VALUE_DATE_NEED_UPDATE_PING_TOPMUSIC");
    }

    /** Date install -------*/
    public void setDateInstall( int value ) {
        putInt(
                "VALUE_DATE_INSTALL_PING_TOPMUSIC"
                , value
        );
    }

    public int getDateInstall() {
        return getInt( "VALUE_DATE_INSTALL_PING_TOPMUSIC");
    }

    /** Date last play -------*/
    public void setDateLastPlay( int value ) {
        putInt(
                "VALUE_DATE_LAST_PLAY_PING_TOPMUSIC"
                , value
        );
    }

    public int getDateLastPlay() {
        return getInt( "VALUE_DATE_LAST_PLAY_PING_TOPMUSIC");
    }

    /** query server -------*/
    public void setQueryServer( String value ) {
        putString(
                "VALUE_QUERY_SERVER_PING_TOPMUSIC"
                , value
        );
    }

    public String getQueryServer() {
        return getString( "VALUE_QUERY_SERVER_PING_TOPMUSIC");
    }

    /**
     * commit writes synchronously and returns whether it succeeded; that result is ignored here.
     */
    public void putInt( String key, int value ) {
        SharedPreferences pref =  context.getSharedPreferences( "PLAY_TUBE_PING_TOPMUSIC", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Returns 0 when the key is absent. Unlike getBoolean, nothing is caught, so a null context or
     * a key stored with another type throws to the caller.
     */
    public int getInt( String key ) {
        SharedPreferences pref =  context.getSharedPreferences( "PLAY_TUBE_PING_TOPMUSIC", Context.MODE_PRIVATE);
        return pref.getInt(key, 0);
    }

    public void putString( String key, String value ) {
        SharedPreferences pref =  context.getSharedPreferences( "PLAY_TUBE_PING_TOPMUSIC", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns the empty string when the key is absent, which getCountry uses to detect an unset
     * country.
     */
    public String getString( String key ) {
        SharedPreferences pref =  context.getSharedPreferences( "PLAY_TUBE_PING_TOPMUSIC", Context.MODE_PRIVATE);
        return pref.getString(key, "");
    }

    /**
     * The Boolean is unboxed by editor.putBoolean, so a null value throws NullPointerException.
     */
    public void putBoolean( String key, Boolean value ) {
        SharedPreferences pref =  context.getSharedPreferences( "PLAY_TUBE_PING_TOPMUSIC", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Any exception, such as a null context or a key holding a non-boolean value, is swallowed and
     * reads as false.
     */
    public boolean getBoolean( String key ) {
        boolean result = false;
        try {
            SharedPreferences pref =  context.getSharedPreferences( "PLAY_TUBE_PING_TOPMUSIC", Context.MODE_PRIVATE);
            result = pref.getBoolean(key, false);
        } catch (Exception e) {}
        return result;
    }

    /**
     * Same as getBoolean, but both the missing-key and failure results are true.
     */
    public boolean getBooleanDefaultTrue( String key ) {
        boolean result = true;
        try {
            SharedPreferences pref =  context.getSharedPreferences( "PLAY_TUBE_PING_TOPMUSIC", Context.MODE_PRIVATE);
            result = pref.getBoolean(key, true);
        } catch (Exception e) {}
        return result;
    }

}
