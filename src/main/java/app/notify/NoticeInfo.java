package app.notify;

/**
 * The title and text that a chat or call notification shows.
 */
public class NoticeInfo {
    public final String title;
    public final String content;

    public NoticeInfo(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
