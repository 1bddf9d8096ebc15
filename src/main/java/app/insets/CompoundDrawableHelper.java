package app.insets;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

/**
 * Text, spans and compound drawables of a TextView.
 */
public final class CompoundDrawableHelper {

    private CompoundDrawableHelper() {
    }

    /** Shows the text, or hides the view when the text is null or empty. */
    public static void setText(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /** The drawable above the text, at its own size. */
    public static void setDrawable(TextView view, Drawable drawable) {
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
    }

    /** The drawable after the text, at its own size; the other sides are cleared. */
    public static void setCompoundDrawable(TextView view, Drawable drawable) {
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
    }

    /** Tints the compound drawables; null clears the tint. */
    public static void clearTint(TextView view, ColorStateList tint) {
        TextViewCompat.setCompoundDrawableTintList(view, tint);
    }

    /** Shows full with span over the last occurrence of part. */
    public static void setSpannedText(TextView view, String full, String part, Object span) {
        SpannableString text = new SpannableString(full);
        int start = full.lastIndexOf(part);
        if (start >= 0) {
            text.setSpan(span, start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(text);
    }

    /** Fills arg into the format and shows it with span over arg. */
    public static void setHighlightText(TextView view, String format, String arg, Object span) {
        setSpannedText(view, String.format(format, arg), arg, span);
    }
}
