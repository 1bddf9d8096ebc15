package lib.project.app.util;

import java.util.regex.Pattern;

/**
 * Mobile numbers: eleven digits starting with 1.
 */
public final class PhoneUtils {

    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");

    private PhoneUtils() {
    }

    public static boolean isInvalidMobile(String phone) {
        return phone == null || !MOBILE.matcher(phone).matches();
    }

    /** A mobile number in groups of 3, 4 and 4 digits; anything else as given. */
    public static String formatPhone(String phone) {
        if (isInvalidMobile(phone)) {
            return phone;
        }
        return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7);
    }
}
