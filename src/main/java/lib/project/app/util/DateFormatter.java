package lib.project.app.util;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.midaza.okayle.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as "yyyy-MM-dd HH:mm:ss", and the wait before a verification code can be sent again.
 */
public final class DateFormatter {

    private static final long COUNT_DOWN_MS = 60 * 1000;

    private DateFormatter() {
    }

    public static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
    }

    public static String format(long millis) {
        return format(new Date(millis));
    }

    /**
     * Disables the view and shows the seconds left of a 60 s wait, once a second; at the end the
     * view gets its text back and is enabled again.
     */
    public static void startCountDown(final TextView view) {
        final CharSequence text = view.getText();
        view.setEnabled(false);
        new CountDownTimer(COUNT_DOWN_MS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int seconds = (int) ((millisUntilFinished + 999) / 1000);
                view.setText(view.getContext().getString(R.string.count_down_seconds, seconds));
            }

            @Override
            public void onFinish() {
                view.setText(text);
                view.setEnabled(true);
            }
        }.start();
    }
}
