/*
 * Strips whitespace from the text being typed or pasted, then applies the parent filter's length
 * limit to what remains.
 */
package com.tencent.qcloud.tim.uikit.component.widgets;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * An input filter that keeps no whitespace and at most the given number of characters.
 */
public class SpaceFilter extends InputFilter.LengthFilter {

    public SpaceFilter(int max) {
        super(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder(end - start);
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (!Character.isWhitespace(c)) {
                kept.append(c);
            }
        }
        // Nothing was removed, so the original source goes to the length check and keeps its
        // spans.
        if (kept.length() == end - start) {
            return super.filter(source, start, end, dest, dstart, dend);
        }
        // The parent returns null when the text fits, and then the stripped text is used. Typing
        // "a b" into an empty field with max 10 inserts "ab".
        CharSequence limited = super.filter(kept, 0, kept.length(), dest, dstart, dend);
        return limited == null ? kept : limited;
    }
}
