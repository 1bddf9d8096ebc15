package app.text.render;

import android.text.Html;
import android.widget.TextView;

/**
 * Shows HTML from the server in a TextView: TextRenderer.from(html).into(textView).
 */
public final class TextRenderer {

    private final String html;

    private TextRenderer(String html) {
        this.html = html;
    }

    public static TextRenderer from(String html) {
        return new TextRenderer(html);
    }

    /** A null source shows nothing. */
    public void into(TextView view) {
        view.setText(html == null ? "" : Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
    }
}
