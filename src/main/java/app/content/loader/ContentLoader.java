/*
 * Each load() makes a one-shot loader that holds only its URL. into() runs the fetch on
 * ThreadHelper's executor, then posts the text back to the view's thread, where TextRenderer shows
 * a null page as empty text.
 */
package app.content.loader;

import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.utils.ThreadHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.text.render.TextRenderer;
import teldano.util.Logger;

/**
 * Shows the page at a URL in a TextView: ContentLoader.load(url).into(textView). The page is
 * fetched off the main thread and shown as HTML; one that can't be fetched shows nothing.
 */
public final class ContentLoader {

    private final String url;

    private ContentLoader(String url) {
        this.url = url;
    }

    public static ContentLoader load(String url) {
        return new ContentLoader(url);
    }

    public void into(TextView view) {
        // The network read must stay off the main thread; view.post brings the result back because
        // a view may only be changed on the UI thread.
        ThreadHelper.INST.execute(() -> {
            String html = fetch(url);
            view.post(() -> TextRenderer.from(html).into(view));
        });
    }

    private static String fetch(String url) {
        // A null URL gives null, which shows as empty text.
        if (url == null) return null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                // The body is decoded as UTF-8 whatever charset the server declares.
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                // Runs whether the read succeeds or throws, so the connection is released either
                // way.
                connection.disconnect();
            }
        } catch (IOException e) {
            // An I/O failure, including an error response that makes getInputStream throw, is
            // logged and turned into null.
            Logger.log("page " + url + ": " + e);
            return null;
        }
    }
}
