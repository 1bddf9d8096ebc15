package app.support.kit.core.init;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Tells a fragment when it becomes visible to the user or stops being so. A fragment is visible
 * while its activity is created, it is resumed, not hidden, its user-visible hint (given by a pager)
 * is on, and every parent fragment is resumed, not hidden and hinted visible. The fragment forwards
 * its lifecycle calls here; each change is reported once through the Callback.
 */
public class FragmentVisibilityHelper {

    public interface Callback {
        /**
         * @param fromHidden true when the change came from a hidden state change of the fragment
         *                   or of a parent
         */
        void onVisibilityChanged(boolean visible, boolean fromHidden);

        /**
         * The fragment's user-visible hint follows its parent: off while the parent is hidden.
         */
        void onUserVisibleHintChanged(boolean visible);
    }

    private final Fragment fragment;
    private final Callback callback;
    private boolean activityCreated;
    private boolean userVisibleHint = true;
    private boolean visible;

    public FragmentVisibilityHelper(@NonNull Fragment fragment, @NonNull Callback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    public boolean isVisibleToUser() {
        return activityCreated && userVisibleHint && isShown(fragment) && isParentVisibleToUser();
    }

    public boolean isParentVisibleToUser() {
        for (Fragment parent = fragment.getParentFragment(); parent != null; parent = parent.getParentFragment()) {
            if (!isShown(parent) || !parent.getUserVisibleHint()) {
                return false;
            }
        }
        return true;
    }

    public void onActivityCreated() {
        activityCreated = true;
        update(false);
    }

    public void onResume() {
        update(false);
    }

    public void onPause() {
        update(false);
    }

    public void onUserVisibleHint(boolean visibleHint) {
        userVisibleHint = visibleHint;
        update(false);
    }

    /**
     * A hidden state change of the fragment itself or of a parent.
     */
    public void onParentHidden(boolean parentHidden) {
        callback.onUserVisibleHintChanged(!parentHidden);
        update(true);
    }

    private static boolean isShown(Fragment f) {
        return f.isResumed() && !f.isHidden();
    }

    private void update(boolean fromHidden) {
        boolean now = isVisibleToUser();
        if (now != visible) {
            visible = now;
            callback.onVisibilityChanged(now, fromHidden);
        }
    }
}
