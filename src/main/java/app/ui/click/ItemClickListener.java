/*
 * Callback for a tap on a list item, given its view, payload and position.
 */
package app.ui.click;

import android.view.View;

public interface ItemClickListener<T> {
    void onItemClick(View v, T payload, int position);
}
