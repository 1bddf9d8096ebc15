/*
 * State page item that passes its icon id and message to StateItem.
 */
package app.state.item;

public class LoginItem extends StateItem {
  public LoginItem(int icon, String message) {
    super(icon, message);
  }
}
