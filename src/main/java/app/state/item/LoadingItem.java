package app.state.item;

/** The loading page has a message only. */
public class LoadingItem extends StateItem {
  public LoadingItem(String message) {
    super(-1, message);
  }
}
