/*
 * Links the bank-card list screen's title bar, list and bottom button to MyBankCardActivity
 * fields, and sends button taps to onClick along with the tapped view. Lookups throw if a required
 * id is missing or the view has the wrong type. unbind may run only once; it clears the fields and
 * the button's listener.
 */
package com.midaza.okayle.ui.modules.payment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.okayle.R;

public class MyBankCardActivity_ViewBinding implements Unbinder {
    public MyBankCardActivity target;

    /**
     * Held so that unbind can detach the click listener.
     */
    public View addMoreView;

    @UiThread
    public MyBankCardActivity_ViewBinding(MyBankCardActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyBankCardActivity_ViewBinding(MyBankCardActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.my_card_title_bar, "field 'mTitleBar'", TitleBarLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_card_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        // Looked up once and used both as the mAddMore field and as the source of clicks.
        View view = Utils.findRequiredView(source, R.id.my_card_add_more, "field 'mAddMore' and method 'onClick'");
        target.mAddMore = Utils.castView(view, R.id.my_card_add_more, "field 'mAddMore'", TextView.class);
        addMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passes the tapped view on, so the switch in onClick on the view id matches
                // my_card_add_more.
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyBankCardActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Setting target to null first makes any later unbind throw.
        this.target = null;

        target.mTitleBar = null;
        target.mRecyclerView = null;
        target.mAddMore = null;

        // Detaching the listener releases its reference to the activity.
        addMoreView.setOnClickListener(null);
        addMoreView = null;
    }
}
