/*
 * Looks up the message text view and the frame that hosts the progress indicator in an inflated
 * loading layout.
 */
package app.state.holder;

import android.view.View;
import android.widget.FrameLayout;

import com.midaza.okayle.R;

public class LoadingHolder extends StateHolder {
  public FrameLayout container;
  public LoadingHolder(View view) {
    message = view.findViewById(R.id.tv_message);
    container = view.findViewById(R.id.loading_layout);
  }
}
