package com.midaza.okayle.ui.widget.state;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.state.item.EmptyItem;
import app.state.item.ErrorItem;
import app.state.item.LoadingItem;
import app.state.item.LoginItem;
import app.state.item.NoNetworkItem;
import app.state.item.TimeOutItem;
import app.state.view.StateViewFactory;

/**
 * A container that knows the icon and message of each of its state pages (empty, error, loading,
 * login, no network, time out), read from its XML attributes.
 */
public class StateLayout extends FrameLayout {

    /** Told when a state page asks to load again or to sign in. */
    public interface OnViewRefreshListener {
        void onRefresh();

        void onLogin();
    }

    private OnViewRefreshListener refreshListener;
    private EmptyItem emptyItem;
    private ErrorItem errorItem;
    private LoadingItem loadingItem;
    private LoginItem loginItem;
    private NoNetworkItem noNetworkItem;
    private TimeOutItem timeOutItem;

    public StateLayout(Context context) {
        this(context, null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        StateViewFactory.applyAttributes(context, attrs, this);
    }

    public OnViewRefreshListener getRefreshLListener() {
        return refreshListener;
    }

    public void setRefreshListener(OnViewRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setEmptyItem(EmptyItem emptyItem) {
        this.emptyItem = emptyItem;
    }

    public void setErrorItem(ErrorItem errorItem) {
        this.errorItem = errorItem;
    }

    public void setLoadingItem(LoadingItem loadingItem) {
        this.loadingItem = loadingItem;
    }

    public void setLoginItem(LoginItem loginItem) {
        this.loginItem = loginItem;
    }

    public void setNoNetworkItem(NoNetworkItem noNetworkItem) {
        this.noNetworkItem = noNetworkItem;
    }

    public void setTimeOutItem(TimeOutItem timeOutItem) {
        this.timeOutItem = timeOutItem;
    }
}
