package com.midaza.okayle.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.midaza.okayle.R;
import com.midaza.okayle.ui.widget.PwdEditText;

/**
 * Asks for the pay password before a payment: an optional title, the amount, and the digit pad.
 * Filling every digit closes it and hands the password on; the close button or Back closes it as
 * cancelled, with an empty password.
 */
public class PaypassDialog extends Dialog {

    public interface OnCloseListener {
        void onClose(String password, boolean cancelled);
    }

    private int mTitleRes;
    private String mAmount;
    private OnCloseListener mListener;

    public PaypassDialog(@NonNull Activity activity) {
        super(activity);
        setOnCancelListener(d -> close("", true));
    }

    public PaypassDialog setTitleRes(@StringRes int titleRes) {
        mTitleRes = titleRes;
        return this;
    }

    public PaypassDialog setAmount(String amount) {
        mAmount = amount;
        return this;
    }

    public PaypassDialog setOnCloseListener(OnCloseListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_paypass);

        TextView title = findViewById(R.id.paypass_tv_title);
        if (mTitleRes != 0) {
            title.setText(mTitleRes);
        } else {
            title.setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.paypass_tv_amount)).setText(mAmount);
        findViewById(R.id.paypass_iv_close).setOnClickListener(v -> cancel());

        PwdEditText pwdEditText = findViewById(R.id.paypass_et_pwd);
        pwdEditText.setOnTextChangeListener(text -> {
            if (text.length() == pwdEditText.getTextLength()) {
                close(text, false);
            }
        });
    }

    private void close(String password, boolean cancelled) {
        OnCloseListener listener = mListener;
        // Told once: the dismiss below must not tell it again as a cancel.
        mListener = null;
        dismiss();
        if (listener != null) {
            listener.onClose(password, cancelled);
        }
    }
}
