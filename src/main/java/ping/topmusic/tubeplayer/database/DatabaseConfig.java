/*
 * Supplies the SQLite database file name and schema version as static values, read through two
 * static getters.
 */
package ping.topmusic.tubeplayer.database;

public final class DatabaseConfig {
    /**
     * Schema version, starting at 1.
     */
    private static int version = 1;
    private static String databaseName = "pingtopmusictubeplayer.sqlite";
    private static DatabaseConfig instance = null;


    public static int getVersion() {
        return version;
    }

    public static String getDatabaseName() {
        return databaseName;
    }
}
