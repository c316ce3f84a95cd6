/*
 * Holds one app's name, starting as an empty string, for MoreAppListAdapter's rows.
 */
package ping.topmusic.tubeplayer.lib.moreapp;

/**
 * One app of the more-apps list.
 */
public class MoreApp {
    private String name = "";

    public String getName() {
        return name;
    }
}
