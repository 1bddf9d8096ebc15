/*
 * State page item that passes its icon id and message to StateItem.
 */
package app.state.item;

public class TimeOutItem extends StateItem {
  public TimeOutItem(int icon, String message) {
    super(icon, message);
  }
}
