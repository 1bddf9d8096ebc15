/*
 * Looks up the message text view and image view in an inflated login-prompt layout, so callers can
 * fill them in.
 */
package app.state.holder;

import android.view.View;
import android.widget.ImageView;

import com.midaza.okayle.R;

public class LoginHolder extends StateHolder {
  public ImageView icon;

  public LoginHolder(View view) {
    message = view.findViewById(R.id.tv_message);
    icon = view.findViewById(R.id.iv_img);
  }
}
