/*
 * Shows a confirm/cancel message whose texts can be set before or after showing. Each setter
 * stores its value and calls apply(). apply() writes to the views only once onCreate has inflated
 * the layout, and onCreate calls it again, so values set earlier still reach the screen.
 * Confirming dismisses and then calls onConfirm. The negative button goes through cancel() and so
 * through the cancel listener to onCancel.
 */
package com.midaza.okayle.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.midaza.okayle.R;

/**
 * A message with a confirm and a cancel button. Either button closes the dialog after telling
 * the callback; closing it by back or outside touch counts as cancel.
 */
public class AlterDialog extends Dialog {

    public interface AlterDialogCallback {
        void onConfirm();

        void onCancel();
    }

    private final AlterDialogCallback mCallback;
    private CharSequence mContent;
    private CharSequence mPositiveText;
    private CharSequence mNegativeText;
    private boolean mPositiveHidden;

    /**
     * The cancel listener is the only route to onCancel, which is why the negative button calls
     * cancel() rather than the callback itself.
     */
    private AlterDialog(@NonNull Context context, AlterDialogCallback callback) {
        super(context, R.style.MyDialog);
        mCallback = callback;
        setOnCancelListener(d -> mCallback.onCancel());
    }

    public static AlterDialog create(Context context, AlterDialogCallback callback) {
        return new AlterDialog(context, callback);
    }

    /** Creates the dialog and shows it at once. */
    public static AlterDialog showDialog(Context context, AlterDialogCallback callback) {
        AlterDialog dialog = create(context, callback);
        dialog.show();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alter);
        findViewById(R.id.alter_btn_positive).setOnClickListener(v -> {
            // dismiss() does not fire the cancel listener, so confirming reports onConfirm alone.
            dismiss();
            mCallback.onConfirm();
        });
        findViewById(R.id.alter_btn_negative).setOnClickListener(v -> cancel());
        apply();
    }

    public AlterDialog setContent(CharSequence content) {
        mContent = content;
        apply();
        return this;
    }

    public AlterDialog setPositiveText(CharSequence text) {
        mPositiveText = text;
        apply();
        return this;
    }

    public AlterDialog setNegativeText(CharSequence text) {
        mNegativeText = text;
        apply();
        return this;
    }

    public AlterDialog hidePositiveButton() {
        mPositiveHidden = true;
        apply();
        return this;
    }

    /** Puts the texts set so far on the views, once they exist. */
    private void apply() {
        TextView content = findViewById(R.id.alter_tv_content);
        // Before onCreate sets the layout there is no content view to find, so setters called on
        // an unshown dialog only store their values.
        if (content == null) {
            return;
        }
        content.setText(mContent);
        TextView positive = findViewById(R.id.alter_btn_positive);
        TextView negative = findViewById(R.id.alter_btn_negative);
        // A null button text leaves the layout's own label in place; the content is set every
        // time, so a null content shows as empty.
        if (mPositiveText != null) {
            positive.setText(mPositiveText);
        }
        if (mNegativeText != null) {
            negative.setText(mNegativeText);
        }
        // Visibility is rewritten on every apply, so the button follows the flag whether it was
        // hidden before or after showing.
        positive.setVisibility(mPositiveHidden ? View.GONE : View.VISIBLE);
    }
}
