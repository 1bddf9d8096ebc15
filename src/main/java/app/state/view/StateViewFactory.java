/*
 * Builds the view shown for each page state (empty, error, loading, login, no network, timed out)
 * and loads their XML settings. Each create method inflates a layout with no parent. When it is
 * given an item, it wraps the view in the matching holder, stores that holder as the view's tag,
 * and copies the item's message and icon over the layout defaults. Error, no-network and timed-out
 * views call the StateLayout refresh listener's onRefresh when clicked anywhere, while the login
 * view calls onLogin only from its button. applyAttributes turns the StateLayout XML attributes
 * into items, using -1 as the no-icon value that the create methods test.
 */
package app.state.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.midaza.okayle.R;
import com.midaza.okayle.ui.widget.state.StateLayout;

import app.state.holder.EmptyHolder;
import app.state.holder.ErrorHolder;
import app.state.holder.LoadingHolder;
import app.state.holder.LoginHolder;
import app.state.holder.NoNetworkHolder;
import app.state.holder.TimeOutHolder;
import app.state.item.EmptyItem;
import app.state.item.ErrorItem;
import app.state.item.LoadingItem;
import app.state.item.LoginItem;
import app.state.item.NoNetworkItem;
import app.state.item.TimeOutItem;

/**
 * StateView  factory
 */
public class StateViewFactory {
  /**
   * Inflating with a null root means the layout's root layout params are not applied until a
   * parent adds the view. With a null item the bare layout is returned with no tag, so code
   * reading the tag must expect null.
   */
  public static View createEmptyView(LayoutInflater inflater, EmptyItem item) {
    View loadinghView = inflater.inflate(R.layout.layout_empty, null);
    if (item != null) {
      EmptyHolder loadingHolder = new EmptyHolder(loadinghView);
      // Keeping the holder as the tag lets code that has only the returned view reach its message
      // and image views without searching again.
      loadinghView.setTag(loadingHolder);
      // A null or empty message keeps whatever text the layout already defines.
      if (!TextUtils.isEmpty(item.getMessage())) {
        loadingHolder.message.setText(item.getMessage());
      }
      // -1 is the value applyAttributes stores when no image attribute is set; in that case the
      // layout's own image stays.
      if (item.getIcon() != -1) {
        loadingHolder.icon.setImageResource(item.getIcon());
      }
    }
    return loadinghView;
  }

  /**
   * The click listener is read from stateLayout at click time rather than at creation, so a
   * listener set after this view is built is still called.
   */
  public static View createErrorView(LayoutInflater inflater, ErrorItem errorItem,
    StateLayout stateLayout) {
    View errorView = inflater.inflate(R.layout.layout_error, null);
    if (errorItem != null) {
      ErrorHolder errorHolder = new ErrorHolder(errorView);
      errorView.setTag(errorHolder);
      if (!TextUtils.isEmpty(errorItem.getMessage())) {
        errorHolder.message.setText(errorItem.getMessage());
      }
      if (errorItem.getIcon() != -1) {
        errorHolder.icon.setImageResource(errorItem.getIcon());
      }
      errorView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Clicks that arrive before any listener is set do nothing.
          if (stateLayout.getRefreshLListener() != null) {
            stateLayout.getRefreshLListener().onRefresh();
          }
        }
      });
    }
    return errorView;
  }

  /**
   * The loading layout has no icon from the item; instead a new ProgressBar is built in code for
   * every created view and added to the holder's container.
   */
  public static View createLoadingView(LayoutInflater inflater, LoadingItem loadingItem) {
    View loadinghView = inflater.inflate(R.layout.layout_loading, null);
    if (loadingItem != null) {
      LoadingHolder loadingHolder = new LoadingHolder(loadinghView);
      loadinghView.setTag(loadingHolder);
      ProgressBar progressBar = new ProgressBar(loadinghView.getContext());
      // The indeterminate drawable is taken from the mipmap resource, replacing the platform's
      // default spinner animation.
      progressBar.setIndeterminateDrawable(loadinghView.getResources().getDrawable(R.mipmap.loading));
      loadingHolder.container.addView(progressBar);
      if (!TextUtils.isEmpty(loadingItem.getMessage())) {
        loadingHolder.message.setText(loadingItem.getMessage());
      }
    }
    return loadinghView;
  }

  /**
   * Unlike the error-style views, only the inner button is clickable here, and it reports onLogin
   * instead of onRefresh.
   */
  public static View createLoginView(LayoutInflater inflater, LoginItem loginItem,
    StateLayout stateLayout) {
    View loginView = inflater.inflate(R.layout.layout_login, null);
    if (loginItem != null) {
      LoginHolder loginHolder = new LoginHolder(loginView);
      loginView.setTag(loginHolder);
      if (!TextUtils.isEmpty(loginItem.getMessage())) {
        loginHolder.message.setText(loginItem.getMessage());
      }
      if (loginItem.getIcon() != -1) {
        loginHolder.icon.setImageResource(loginItem.getIcon());
      }
      // layout_login must contain a view with id button; otherwise findViewById returns null and
      // the next line throws NullPointerException.
      View button = loginView.findViewById(R.id.button);
      button.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (stateLayout.getRefreshLListener() != null) {
            stateLayout.getRefreshLListener().onLogin();
          }
        }
      });
    }
    return loginView;
  }

  /**
   * Same pattern as the error view, but inflates the no-network layout; a click anywhere asks the
   * listener to refresh.
   */
  public static View createNoNetworkView(LayoutInflater inflater, NoNetworkItem noNetworkItem,
    StateLayout stateLayout) {
    View errorView = inflater.inflate(R.layout.layout_no_network, null);
    if (noNetworkItem != null) {
      NoNetworkHolder noNetworkHolder = new NoNetworkHolder(errorView);
      errorView.setTag(noNetworkHolder);
      if (!TextUtils.isEmpty(noNetworkItem.getMessage())) {
        noNetworkHolder.message.setText(noNetworkItem.getMessage());
      }
      if (noNetworkItem.getIcon() != -1) {
        noNetworkHolder.icon.setImageResource(noNetworkItem.getIcon());
      }
      errorView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (stateLayout.getRefreshLListener() != null) {
            stateLayout.getRefreshLListener().onRefresh();
          }
        }
      });
    }
    return errorView;
  }

  /**
   * Same pattern as the error view, but inflates the timed-out layout; a click anywhere asks the
   * listener to refresh.
   */
  public static View createTimeOutView(LayoutInflater inflater, TimeOutItem timeOutItem,
    StateLayout stateLayout) {
    View errorView = inflater.inflate(R.layout.layout_time_out, null);
    if (timeOutItem != null) {
      TimeOutHolder timeOutHolder = new TimeOutHolder(errorView);
      errorView.setTag(timeOutHolder);
      if (!TextUtils.isEmpty(timeOutItem.getMessage())) {
        timeOutHolder.message.setText(timeOutItem.getMessage());
      }
      if (timeOutItem.getIcon() != -1) {
        timeOutHolder.icon.setImageResource(timeOutItem.getIcon());
      }
      errorView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (stateLayout.getRefreshLListener() != null) {
            stateLayout.getRefreshLListener().onRefresh();
          }
        }
      });
    }
    return errorView;
  }

  /**
   * 读取xml中设置的属性，设置到StateLayout的各状态项
   *
   * @param context
   * @param attrs
   * @param stateLayout
   */
  public static void applyAttributes(Context context, AttributeSet attrs, StateLayout stateLayout) {
    // Passing 0 for both the default style attribute and the default style resource means that no
    // default style fills in attributes missing from the XML.
    TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,
      R.styleable.StateLayout, 0, 0);
    // The finally block recycles the TypedArray even if one of the StateLayout setters throws.
    try {
      // getResourceId returns the -1 default when the attribute is absent, which the create
      // methods read as "keep the layout image".
      int errorIcon = ta.getResourceId(R.styleable.StateLayout_error_img, -1);
      // getString returns null when the attribute is absent; TextUtils.isEmpty treats null as
      // empty, so the layout's text is kept.
      String errorMessage = ta.getString(R.styleable.StateLayout_error_message);
      // Every item is replaced on each call, even when none of its attributes are set in XML.
      stateLayout.setErrorItem(new ErrorItem(errorIcon, errorMessage));

      int timeout = ta.getResourceId(R.styleable.StateLayout_time_out_img, -1);
      String timeoutMessage = ta.getString(R.styleable.StateLayout_time_out_message);
      stateLayout.setTimeOutItem(new TimeOutItem(timeout, timeoutMessage));

      int emptyIcon = ta.getResourceId(R.styleable.StateLayout_empty_img, -1);
      String emptyMessage = ta.getString(R.styleable.StateLayout_empty_message);
      stateLayout.setEmptyItem(new EmptyItem(emptyIcon, emptyMessage));

      int noNetworkIcon = ta.getResourceId(R.styleable.StateLayout_no_network_img, -1);
      String noNetworkMessage = ta.getString(R.styleable.StateLayout_no_network_message);
      stateLayout.setNoNetworkItem(new NoNetworkItem(noNetworkIcon, noNetworkMessage));

      int loginIcon = ta.getResourceId(R.styleable.StateLayout_login_img, -1);
      String loginMessage = ta.getString(R.styleable.StateLayout_login_message);
      stateLayout.setLoginItem(new LoginItem(loginIcon, loginMessage));

      // The loading state takes only a message, so LoadingItem is built without an icon.
      String loadingMessage = ta.getString(R.styleable.StateLayout_loading_message);
      stateLayout.setLoadingItem(new LoadingItem(loadingMessage));
    } finally {
      ta.recycle();
    }
  }
}
