/*
 * Opens WebMenuHelper on a bare activity with a URL set, and checks the rows in its bottom sheet.
 * Row 0 sends the URL as plain text through a chooser, and row 2 copies it to the clipboard. Each
 * row action closes the menu.
 */
package app.web.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.midaza.okayle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The web page menu: a bottom sheet of share, browser and copy rows acting on the page's URL. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // BaseApplication does not compile yet
public class WebMenuHelperTest {
    /**
     * Includes a "#" fragment with its own path and query, so the test checks that the whole
     * string is passed on unchanged.
     */
    private static final String URL = "http://127.0.0.1/shop/index.html#/pages/my/type/type?id=2";

    @Test
    public void theMenuSharesTheUrlAsTextAndCopiesIt() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WebMenuHelper menu = new WebMenuHelper(activity);
        menu.setUrl(URL);
        menu.show();
        // Runs the queued work that shows the sheet and lays out its rows.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.isShowing());

        RecyclerView rows = menu.dialog.mContentView.findViewById(R.id.web_menu_recycler);
        assertEquals(3, rows.getChildCount());
        assertEquals(activity.getString(R.string.share), ((TextView) rows.getChildAt(0).findViewById(R.id.web_menu_label)).getText());
        rows.getChildAt(0).performClick();
        // The chooser carries the real send intent in EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(URL, share.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(menu.isShowing());

        // Reopened after the share row closed it, and the rows are looked up again from the
        // current dialog.
        menu.show();
        shadowOf(Looper.getMainLooper()).idle();
        rows = menu.dialog.mContentView.findViewById(R.id.web_menu_recycler);
        // Row 2 is the copy row.
        rows.getChildAt(2).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(URL, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(menu.isShowing());
    }
}
