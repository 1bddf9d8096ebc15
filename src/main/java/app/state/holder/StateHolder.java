package app.state.holder;

import android.widget.TextView;

/** The views of one state page that its item fills in; every page has a message. */
public class StateHolder {
  public TextView message;
}
