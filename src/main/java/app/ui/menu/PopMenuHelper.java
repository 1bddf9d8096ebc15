/*
 * Builds a popup menu of navigation actions and shows it anchored to a parent view. The
 * constructor fills menuActions through buildMenu, whose one shared click listener opens the
 * matching screen and then closes the popup. show() creates the PopupWindow that the listener and
 * dismiss() act on, so it has to run first. Each show() call builds a fresh window and adapter
 * over the same menuActions list.
 */
package app.ui.menu;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAdapter;
import com.midaza.okayle.R;
import com.midaza.okayle.ui.modules.menu.LookupActivity;
import com.midaza.okayle.ui.modules.menu.MyCaptureActivity;
import com.midaza.okayle.ui.modules.menu.StartGroupChatActivity;

import app.insets.ColorResolver;

import java.util.ArrayList;
import java.util.List;

public class PopMenuHelper {

    /**
     * Only TYPE_GROUP is tested in buildMenu; any other value gives the two-item menu.
     */
    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_GROUP = 2;

    /**
     * Width in dp, converted to pixels when show() creates the window.
     */
    public static final int POPUP_WIDTH = 110; // 110dp;

    public ViewGroup parent;
    public Activity activity;
    public List<PopMenuAction> menuActions = new ArrayList<>();

    public PopupWindow popupWindow;
    public PopMenuAdapter menuAdapter;

    public PopMenuHelper(Activity activity, ViewGroup parent, int type) {
        this.activity = activity;
        this.parent = parent;
        buildMenu(type);
    }

    private void buildMenu(int type) {
        // One listener serves every action and picks the screen by action id; an id that matches
        // none still dismisses the popup.
        PopActionClickListener listener = (p, d) -> {
            PopMenuAction action = (PopMenuAction) d;
            if (action.getActionId() == R.id.menu_add_friend) {
                LookupActivity.launch(activity, false);
            } else if (action.getActionId() == R.id.menu_join_group) {
                LookupActivity.launch(activity, true);
            } else if (action.getActionId() == R.id.menu_new_chat) {
                StartGroupChatActivity.start(activity);
            } else if (action.getActionId() == R.id.menu_scan) {
                MyCaptureActivity.launch(activity);
            }
            popupWindow.dismiss();
        };
        List<PopMenuAction> menus = new ArrayList<>();
        menus.add(new PopMenuAction(R.id.menu_add_friend).
                setActionResId(R.string.add_friend).
                setActionClickListener(listener).setIconResId(R.drawable.ic_menu_add_friend));
        // TYPE_GROUP puts scan and new group chat between add friend and join group, giving four
        // items instead of two.
        if (type == TYPE_GROUP) {
            menus.add(new PopMenuAction(R.id.menu_scan).
                    setActionResId(R.string.scan).
                    setIconResId(R.drawable.ic_menu_scan)
                    .setActionClickListener(listener));
            menus.add(new PopMenuAction(R.id.menu_new_chat).
                    setActionResId(R.string.create_group_chat).
                    setIconResId(R.drawable.ic_menu_create_group)
                    .setActionClickListener(listener));
        }
        menus.add(new PopMenuAction(R.id.menu_join_group).
                setActionResId(R.string.create_chat_room)
                .setIconResId(R.drawable.ic_menu_join_group)
                .setActionClickListener(listener));
        // Clearing first means the list holds only the items just built.
        menuActions.clear();
        menuActions.addAll(menus);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * Returns false until show() has created the window for the first time.
     */
    public boolean isShowing() {
        if (popupWindow == null) {
            return false;
        }
        return popupWindow.isShowing();
    }

    public void show() {
        // Nothing is shown if the public action list has been nulled or emptied after
        // construction.
        if (menuActions == null || menuActions.size() == 0) {
            return;
        }

        View root = LayoutInflater.from(activity).inflate(R.layout.popup_menu, parent, false);
        // The last argument makes the window focusable, so it takes focus while open.
        popupWindow = new PopupWindow(root, ColorResolver.dpToPx(POPUP_WIDTH), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        menuAdapter = new PopMenuAdapter();
        menuAdapter.setDataSource(menuActions);

        ListView listView = root.findViewById(R.id.conversation_pop_list);
        listView.setAdapter(menuAdapter);
        // Rows map one-to-one to menuActions, so the click position indexes both the adapter and
        // the list.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            PopMenuAction action = (PopMenuAction) menuAdapter.getItem(position);
            if (action != null && action.getActionClickListener() != null) {
                action.getActionClickListener().onActionClick(position, menuActions.get(position));
            }
        });

        popupWindow.setBackgroundDrawable(ColorResolver.getDrawable(R.drawable.bg_popup_menu_new));
        popupWindow.setTouchable(true);
        // With a background set, a touch outside the popup closes it.
        popupWindow.setOutsideTouchable(true);

        int x = ColorResolver.getDimensionPixelSize(R.dimen.page_margin_horizontal);
        int y = parent.getHeight();

        // Gravity END measures x inward from the right edge, so the popup sits one page margin
        // from it; y puts its top the parent's height below the window top.
        popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.END, x, y);
    }
}
