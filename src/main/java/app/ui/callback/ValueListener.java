package app.ui.callback;

import androidx.annotation.NonNull;

/**
 * Reports a string being selected or removed. Both values are non-null.
 */
public interface ValueListener {
    void onItemSelected(@NonNull String payload);

    void onItemRemoved(@NonNull String item);
}
