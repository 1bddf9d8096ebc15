package lib.project.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // no app start needed for this rule
public class DateFormatterTest {
    @Test
    public void codeButtonWaitsSixtySecondsThenComesBack() {
        TextView button = new TextView(ApplicationProvider.getApplicationContext());
        button.setText("Send code");

        DateFormatter.startCountDown(button);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(button.isEnabled());
        assertEquals("59s", button.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(button.isEnabled());
        assertEquals("Send code", button.getText().toString());
    }
}
