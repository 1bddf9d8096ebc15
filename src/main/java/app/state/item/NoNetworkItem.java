/*
 * State page item that passes its icon id and message to StateItem.
 */
package app.state.item;

public class NoNetworkItem extends StateItem {
  public NoNetworkItem(int icon, String message) {
    super(icon, message);
  }
}
