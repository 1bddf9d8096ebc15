/*
 * Text helpers for an HTTP layer. They test case-insensitive containment, turn a string into a
 * boxed primitive of a given reflective type, check the outer shape of JSON text, rewrite log text
 * when HttpLog allows it, and format amounts. The amount methods chain: transformMoney puts the
 * currency sign before transformAmount, which parses through transformQuantity and falls back to
 * zero. All members are static, and the only shared state is the constant currency sign.
 */
package com.dalnoza.rxhttp.utils;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Type;
import java.util.Locale;

import strings.codec.StringDecoder;

public class StringUtil {

    /**
     * Both sides are lower-cased with Locale.ENGLISH so the result does not change with the device
     * locale. An empty subSequence always matches.
     */
    public static boolean containsIgnoreCase(@NonNull CharSequence sequence, @NonNull CharSequence subSequence) {
        return sequence.toString().toLowerCase(Locale.ENGLISH).contains(subSequence.toString().toLowerCase(Locale.ENGLISH));
    }

    /**
     * Null or empty text gives null. The type is matched against both the boxed and the primitive
     * class. A type outside these eight throws IllegalArgumentException, and bad numeric text
     * throws NumberFormatException. The cast is unchecked, so T must agree with type.
     */
    @Nullable
    public static <T> T convertToPrimitive(String values, Type type) {
        if (values != null && !values.isEmpty()) {
            if (!Integer.class.equals(type) && !Integer.TYPE.equals(type)) {
                if (!Boolean.class.equals(type) && !Boolean.TYPE.equals(type)) {
                    if (!Long.class.equals(type) && !Long.TYPE.equals(type)) {
                        if (!Double.class.equals(type) && !Double.TYPE.equals(type)) {
                            if (!Byte.class.equals(type) && !Byte.TYPE.equals(type)) {
                                if (!Short.class.equals(type) && !Short.TYPE.equals(type)) {
                                    if (!Float.class.equals(type) && !Float.TYPE.equals(type)) {
                                        if (!Character.class.equals(type) && !Character.TYPE.equals(type)) {
                                            throw new IllegalArgumentException("Non-primitive type!!!" + type);
                                        } else {
                                            // Only the first character is kept, e.g. "abc" gives
                                            // 'a'.
                                            return (T) Character.valueOf(values.charAt(0));
                                        }
                                    } else {
                                        return (T) Float.valueOf(values);
                                    }
                                } else {
                                    return (T) Short.valueOf(values);
                                }
                            } else {
                                return (T) Byte.valueOf(values);
                            }
                        } else {
                            return (T) Double.valueOf(values);
                        }
                    } else {
                        return (T) Long.valueOf(values);
                    }
                } else {
                    // Never throws: any text other than "true", ignoring case, gives false.
                    return (T) Boolean.valueOf(values);
                }
            } else {
                return (T) Integer.valueOf(values);
            }
        } else {
            return null;
        }
    }

    /**
     * Only the first and last characters are checked, with no parsing, so "[oops]" passes and "
     * [1]" with a leading space fails.
     */
    public static boolean isJSONArray(String json) {
        return json != null && json.startsWith("[") && json.endsWith("]");
    }

    public static boolean isJSONObject(String json) {
        return json != null && json.startsWith("{") && json.endsWith("}");
    }

    // Only rewrites JSON objects when debug logging is enabled.
    public static String wrapLogJson(String logJson) {
        // replaceAll treats the decoded value as a regular expression. Input that is not
        // rewritten, including null, is returned unchanged.
        return HttpLog.allowD && isJSONObject(logJson) ? logJson.replaceAll(StringDecoder.INSTANCE.decode("\\"), "") : logJson;
    }

    private static final String CURRENCY = "\u00a5";

    /** The amount with two decimals, e.g. "12.5" gives "12.50"; text that is no number gives "0.00". */
    public static String transformAmount(String amount) {
        float value;
        try {
            // Null text throws NullPointerException from trim, and both that and a parse failure
            // are caught, e.g. " 3 " gives 3.0 and then "3.00".
            value = transformQuantity(amount);
        } catch (NumberFormatException | NullPointerException e) {
            value = 0F;
        }
        // Locale.ENGLISH keeps a dot as the decimal separator.
        return String.format(Locale.ENGLISH, "%.2f", value);
    }

    public static String transformAmount(float amount) {
        // The float is turned into text and parsed again, e.g. 1.5f becomes "1.5" and then "1.50".
        return transformAmount(String.valueOf(amount));
    }

    /** The amount with the currency sign in front, e.g. "12.5" gives "\u00a512.50". */
    public static String transformMoney(String amount) {
        return CURRENCY + transformAmount(amount);
    }

    public static String transformMoney(float amount) {
        return transformMoney(String.valueOf(amount));
    }

    /** The number the text holds; throws NumberFormatException when it holds none. */
    public static float transformQuantity(String amount) {
        return Float.parseFloat(amount.trim());
    }

    /** The whole number the text holds, or 0 when it holds none. */
    public static int parseInt(CharSequence text) {
        try {
            // Decimals such as "12.5", values outside the int range and null text all give 0.
            return Integer.parseInt(text.toString().trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /** Shows as much of the text as fits the width, ending in an ellipsis when cut. */
    public static void autoSplitText(TextView view, int width, String text) {
        // The width is in pixels, measured with the view's own paint.
        view.setText(TextUtils.ellipsize(text, view.getPaint(), width, TextUtils.TruncateAt.END));
    }
}
