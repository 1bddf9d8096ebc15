/*
 * Error-state page item; passes its icon id and message to StateItem.
 */
package app.state.item;

public class ErrorItem extends StateItem {
  public ErrorItem(int icon, String message) {
    super(icon, message);
  }
}
