package lib.base.android.widget;

import android.widget.TextView;

/**
 * What the user typed, and strings built from a start.
 */
public final class TextInputHelper {

    private TextInputHelper() {
    }

    /** The view's text without leading and trailing blanks. */
    public static String getText(TextView view) {
        return view.getText().toString().trim();
    }

    public static StringBuilder builderOf(String start) {
        return new StringBuilder(start);
    }
}
