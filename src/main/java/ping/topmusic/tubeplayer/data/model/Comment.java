/*
 * Plain holder for a comment's author and text; the setters accept any value, null included, with
 * no checks.
 */
package ping.topmusic.tubeplayer.data.model;

/**
 * A comment on a video: who wrote it and what.
 */
public class Comment {
    protected String author;
    protected String text;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
