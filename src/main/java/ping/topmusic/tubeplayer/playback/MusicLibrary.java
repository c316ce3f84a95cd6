/*
 * Holds what a song library needs: the content resolver, the context, the AppDatabase instance got
 * from that context, a song list and a random generator. The constructor only stores and looks up
 * these values; no media is queried here.
 */
package ping.topmusic.tubeplayer.playback;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import ping.topmusic.tubeplayer.database.AppDatabase;
import ping.topmusic.tubeplayer.model.Song;

public class MusicLibrary {
    AppDatabase database;
    ContentResolver resolver;
    /**
     * Genre names and external-storage MediaStore URIs are static so that other code can build
     * queries without an instance.
     */
    public static String[] genreNames={"Audiobook","Books & Spoken","Spoken & Audio"};
    public static Uri genresUri=MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;
    public static Uri mediaUri= MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    Context context;
    List<Song> items=new ArrayList<>();
    Random random =new Random();
    public MusicLibrary(ContentResolver resolver,Context context){
        this.resolver=resolver;
        this.context=context;
        database=AppDatabase.getInstance(context);
    }
}
