/*
 * Base fragment that inflates its layoutId in onCreateView, binds ButterKnife, calls initView, and
 * unbinds in onDestroyView. A FragmentVisibilityHelper receives lifecycle signals: activity
 * created, resume, pause, parent hidden and user-visible hint. It reports back through
 * onVisibilityChanged. Together with onViewCreated this gives one lazy load per created view:
 * needLoad is set when the view is created, and loadData runs the first time the view exists and
 * the fragment is visible. Static helpers fade views in and out.
 */
package com.midaza.okayle.components.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tencent.qcloud.tim.uikit.base.TXBaseFragment;

import app.support.kit.core.init.FragmentVisibilityHelper;

import kotlin.text.StringsKt;

public abstract class BaseFragment extends TXBaseFragment
        implements FragmentVisibilityHelper.Callback,
        DialogInterface.OnKeyListener {

    /**
     * The class simple name is cut to at most 22 characters; for example, a 30-character name
     * keeps only its first 22.
     */
    public final String tag;
    @LayoutRes
    public int layoutId;
    /**
     * The helper gets this fragment both as the fragment it watches and as its callback.
     */
    public FragmentVisibilityHelper visibilityHelper;
    /**
     * Set to true on each onViewCreated and cleared when loadData runs, so a recreated view loads
     * again.
     */
    public boolean needLoad;
    public Unbinder unbinder;

    public BaseFragment(@LayoutRes int layoutId) {
        this.tag = StringsKt.take(getClass().getSimpleName(), 22);
        this.layoutId = layoutId;
        this.visibilityHelper = new FragmentVisibilityHelper(this, this);
    }

    public static void fadeIn(View view) {
        animateAlpha(view, 0, 1, 400);
        view.setEnabled(true);
    }

    public static void animateAlpha(View view, float from, float to, long duration) {
        // An already VISIBLE view is left alone, so repeated fadeIn calls don't restart the
        // animation; fadeIn still re-enables the view.
        if (view.getVisibility() == View.VISIBLE) return;
        view.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(from, to);
        alphaAnimation.setDuration(duration);
        view.startAnimation(alphaAnimation);
    }

    public static void fadeOut(View view) {
        // Only a VISIBLE view fades out. It is disabled first so it can't be clicked while it
        // disappears.
        if (view.getVisibility() != View.VISIBLE) return;
        view.setEnabled(false);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(400);
        view.startAnimation(alphaAnimation);
        view.setVisibility(View.GONE);
    }

    @Override
    public boolean isSelfVisible() {
        return visibilityHelper.isVisibleToUser();
    }

    @Override
    public boolean isParentVisible() {
        return visibilityHelper.isParentVisibleToUser();
    }

    @Override
    public boolean isUnsafe() {
        Activity activity = getAttachedActivity();
        // True when the fragment is detached, has no activity, or its activity is finishing.
        // Callers can check this before touching the UI.
        return isDetached() || activity == null || activity.isFinishing();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        visibilityHelper.onActivityCreated();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(layoutId, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        // Subclasses may subscribe to the default EventBus. The isRegistered check means fragments
        // that never registered skip the unregister call.
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // unbinder is set in onCreateView, so this releases the bindings made for the view being
        // destroyed.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        visibilityHelper.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        visibilityHelper.onResume();
    }

    @Override
    public void onVisibilityChanged(boolean visible, boolean fromHidden) {
        if (visible) {
            tryLazyLoad(fromHidden);
        }
    }

    public boolean onKeyPressed(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        needLoad = true;
        tryLazyLoad(false);
    }

    @Override
    public void onParentHiddenChanged(boolean parentHidden) {
        visibilityHelper.onParentHidden(parentHidden);
    }

    @Override
    public void setUserVisibleHint(boolean visibleHint) {
        super.setUserVisibleHint(visibleHint);
        // The hint is forwarded to the helper, which works out visibility and may call
        // onVisibilityChanged.
        visibilityHelper.onUserVisibleHint(visibleHint);
    }

    @Override
    public void onUserVisibleHintChanged(boolean visible) {
        // Calls super.setUserVisibleHint directly rather than this class's override, so a hint
        // coming from the helper isn't fed back into the helper again.
        super.setUserVisibleHint(visible);
    }

    public abstract void initView(@NonNull View view);

    /**
     * Example: the view is created while the fragment is hidden, so needLoad stays true. Later
     * onVisibilityChanged(true) finds isSelfVisible true, runs loadData and clears needLoad, so
     * later visible events do nothing.
     */
    public void tryLazyLoad(boolean fromHidden) {
        if (isSelfVisible() && this.needLoad) {
            needLoad = false;
            loadData();
        }
    }

    public void loadData() {
    }
}
