package app.insets;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/** Names for files the app writes. */
public final class FileNameUtils {

    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    private FileNameUtils() {
    }

    /**
     * A new name without extension from the current time and a running number, e.g.
     * "20261216_213000123_1", so two files made in the same millisecond differ.
     */
    public static String newFileName() {
        String time = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date());
        return time + "_" + SEQUENCE.incrementAndGet();
    }
}
