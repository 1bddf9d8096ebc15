package com.tencent.qcloud.tim.uikit.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEventHelper;

/**
 * The kit's base fragment: its host activity, the loading dialog of the screen in front,
 * navigation between fragments, and visibility hooks. A hidden change of this fragment reaches it
 * and its child fragments through onParentHiddenChanged.
 */
public abstract class TXBaseFragment extends Fragment {

    private Activity mActivity;
    private boolean mLoaded;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Nullable
    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    /**
     * The activity this fragment is attached to; null before onAttach and after onDetach.
     */
    @Nullable
    public Activity getAttachedActivity() {
        return mActivity;
    }

    @Nullable
    public Activity getAppContext() {
        return mActivity;
    }

    /**
     * True while a late callback must not touch the fragment: detached or with no activity.
     */
    public boolean isUnsafe() {
        return isDetached() || getAttachedActivity() == null;
    }

    /** True while the fragment's view exists. */
    public boolean isViewCreated() {
        return getView() != null;
    }

    /**
     * True while the view exists and the fragment may load into it.
     */
    public boolean isLoadReady() {
        return getView() != null && !isUnsafe();
    }

    /**
     * True once the current view has been resumed, i.e. its first load has been offered.
     */
    public boolean hasLoaded() {
        return mLoaded;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getView() != null) {
            mLoaded = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mLoaded = false;
    }

    public boolean isSelfVisible() {
        return isResumed() && !isHidden() && getUserVisibleHint();
    }

    public boolean isParentVisible() {
        Fragment parent = getParentFragment();
        return parent == null || (parent.isResumed() && !parent.isHidden());
    }

    /**
     * Told when this fragment or one holding it is shown or hidden.
     */
    public void onParentHiddenChanged(boolean parentHidden) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onParentHiddenChanged(hidden);
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof TXBaseFragment) {
                ((TXBaseFragment) child).onParentHiddenChanged(hidden);
            }
        }
    }

    /**
     * A key on a dialog that this fragment listens to (DialogInterface.OnKeyListener). It is not
     * consumed here, so the dialog handles it as usual.
     */
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * The screen in front (a TXBaseActivity) shows its loading dialog.
     */
    public void showLoading() {
        MessageEventHelper.onStartLoading();
    }

    /** Hides the host's loading dialog (posting the stop event here would reach this fragment's own stop handler again). */
    public void hideLoading() {
        if (getActivity() instanceof TXBaseActivity) ((TXBaseActivity) getActivity()).hideLoading();
    }

    /**
     * Shows the fragment in this fragment's container, on the back stack: above this one, which is
     * hidden, when hide is true, else in its place.
     */
    public void forward(Fragment fragment, boolean hide) {
        FragmentManager manager = getParentFragmentManager();
        if (hide) {
            manager.beginTransaction().hide(this).add(getId(), fragment).addToBackStack(null).commitAllowingStateLoss();
        } else {
            manager.beginTransaction().replace(getId(), fragment).addToBackStack(null).commitAllowingStateLoss();
        }
    }

    /**
     * Goes back: to the fragment before this one on the back stack, or else as the back key does
     * in the host activity.
     */
    public void backward() {
        if (isUnsafe()) {
            return;
        }
        FragmentManager manager = getParentFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            getHostActivity().onBackPressed();
        }
    }
}
