/*
 * Mutable record for one region. The no-argument constructor leaves every string null and selected
 * false, while the five-argument one sets every field at once in the order code, name, language,
 * flag, selected.
 */
package ping.topmusic.tubeplayer.model;

/**
 * A region the charts and videos are read for.
 */
public class Country {
    protected String code;
    protected String name;
    protected String language;
    protected String flag;
    /**
     * selected is a plain flag, and nothing here keeps it true on only one Country of a list, so
     * any such rule lies with the caller.
     */
    protected boolean selected;

    public Country() {
    }

    public Country(String code, String name, String language, String flag, boolean selected) {
        this.code = code;
        this.name = name;
        this.language = language;
        this.flag = flag;
        this.selected = selected;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
