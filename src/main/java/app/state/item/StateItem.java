package app.state.item;

/** The icon (a drawable id, or -1 for the layout's own) and message of a state page. */
public class StateItem {
  private final int icon;
  private final String message;

  public StateItem(int icon, String message) {
    this.icon = icon;
    this.message = message;
  }

  public int getIcon() {
    return icon;
  }

  public String getMessage() {
    return message;
  }
}
