/*
 * Empty-state page item; passes its icon id and message to StateItem.
 */
package app.state.item;

public class EmptyItem extends StateItem {
  public EmptyItem(int icon, String message) {
    super(icon, message);
  }
}
