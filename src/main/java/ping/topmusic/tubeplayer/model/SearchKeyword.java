/*
 * Mutable record for one stored search: value is the text, date is held as text, and type is an
 * int with no checked range.
 */
package ping.topmusic.tubeplayer.model;

/**
 * One stored search, as kept in table_search.
 */
public class SearchKeyword {
    /**
     * The three-argument constructor does not set id, so it stays 0 until setId, and a keyword
     * built that way carries no row id yet.
     */
    protected long id;
    protected String value;
    protected String date;
    protected int type;

    public SearchKeyword() {
    }

    public SearchKeyword(String value, String date, int type) {
        this.value = value;
        this.date = date;
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
