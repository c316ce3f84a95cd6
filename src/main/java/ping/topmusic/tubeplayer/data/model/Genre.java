/*
 * Holder of one text id, set and read without checks.
 */
package ping.topmusic.tubeplayer.data.model;

/**
 * A genre of the device's music; its id is MediaStore's genre id.
 */
public class Genre {
    protected String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
