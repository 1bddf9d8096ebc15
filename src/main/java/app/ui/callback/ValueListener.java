package app.ui.callback;

import androidx.annotation.NonNull;

/**
 * Reports a search keyword being changed (every edit) or submitted. Both values are non-null.
 */
public interface ValueListener {
    void onKeywordChanged(@NonNull String keyword);

    void onKeywordSubmitted(@NonNull String keyword);
}
