/*
 * Builds a dialog with the customDialog style from one fixed layout. Builder gathers texts and
 * click listeners in public fields, and create() inflates the layout and fills in the title,
 * message and confirm button. It hides the confirm and close buttons when their text or listener
 * is missing, and wires each click so the listener receives the new dialog. getInstance is a
 * separate path that lazily makes and keeps one static dialog, which create() neither reads nor
 * sets.
 */
package app.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midaza.okayle.R;

/**
 * A confirm dialog built through Builder. Every create() call builds a new instance.
 */
public class ConfirmDialog extends Dialog {

    /**
     * Null until the first getInstance call; after that the same dialog, tied to the context of
     * that first call, is returned.
     */
    public static ConfirmDialog sharedInstance;

    public ConfirmDialog(Context context) {
        super(context);
    }

    public ConfirmDialog(Context context, int theme) {
        super(context,theme);
    }

    /**
     * Once the shared dialog exists, the context passed to later calls is ignored.
     */
    public static ConfirmDialog getInstance(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new ConfirmDialog(context, R.style.customDialog);
        }
        return sharedInstance;
    }

    public static class Builder {
        public Context context;
        public String message;
        public String title;
        public String positiveText;
        public String negativeText;
        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;
        public DialogInterface.OnClickListener closeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCloseListener(DialogInterface.OnClickListener l) {
            this.closeListener = l;
            return this;
        }

        /**
         * Resolves the string resource through the builder's context at once, so the text is fixed
         * when this method is called.
         */
        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * The listener may be null; then the button still shows the text but tapping it does
         * nothing.
         */
        public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveText = (String) context.getText(positiveButtonText);
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeText = (String) context.getText(negativeButtonText);
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveText = positiveButtonText;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeText = negativeButtonText;
            this.negativeListener = listener;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ConfirmDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Each create() builds a new dialog bound to this builder's context.
            final ConfirmDialog dialog = new ConfirmDialog(context, R.style.customDialog);

            // Inflated without a parent, so its size comes from the LayoutParams given to
            // addContentView below.
            View layout = inflater.inflate(R.layout.dialog_download, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // set the confirm button
            if (positiveText != null) {
                ((TextView) layout.findViewById(R.id.btn_dialog_confirm))
                        .setText(positiveText);
                // A tap only calls the listener with BUTTON_POSITIVE; the dialog is not dismissed
                // here, so the listener must dismiss it if needed.
                if (positiveListener != null) {
                    layout.findViewById(R.id.btn_dialog_confirm)
                            .setOnClickListener(
                                    v -> positiveListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE));
                }
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.btn_dialog_confirm).setVisibility(
                        View.GONE);
            }
            // set the message
            if (message != null) {
                ((TextView) layout.findViewById(R.id.tv_dialog_content)).setText(message);
            }
            // The title is passed as the argument of the upgrade_title_format string, so the shown
            // text is that format with the title filled in, not the raw title.
            if (title != null) {
                String text = context.getString(R.string.upgrade_title_format, title);
                ((TextView) layout.findViewById(R.id.tv_dialog_title)).setText(text);
            }
            // The close button appears only when a close listener is set, and its tap reports
            // BUTTON_NEGATIVE as the which value.
            if (closeListener == null) {
                layout.findViewById(R.id.btn_close).setVisibility(View.GONE);
            } else {
                layout.findViewById(R.id.btn_close).setVisibility(View.VISIBLE);
                layout.findViewById(R.id.btn_close).setOnClickListener(
                        v -> closeListener.onClick(dialog,DialogInterface.BUTTON_NEGATIVE));
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
