package ping.topmusic.tubeplayer.database.classinfo;

/**
 * A YouTube video category of the drawer.
 */
public class CatalogYoutube {
}
