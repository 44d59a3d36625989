/*
 * Builds a CustomAlertDialog through its nested Builder. The Builder setters only store the
 * message, button texts and listeners. create inflates the layout, fills in the message and wires
 * both buttons through setButton. show is create followed by Dialog.show. Each call to create
 * constructs a new dialog, so one Builder can produce several dialogs with the same settings.
 */
package com.bratabex.jihe.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.bratabex.jihe.R;

/**
 * Alert dialog on layout custom_alert_dialog: a message and up to two buttons.
 * A button without text is hidden; a button without listener just dismisses the dialog.
 */
public class CustomAlertDialog extends Dialog {

    public CustomAlertDialog(Context context) {
        super(context, R.style.CustomAlertDialog);
    }

    public static class Builder {
        private Context context;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public CustomAlertDialog create() {
            CustomAlertDialog dialog = new CustomAlertDialog(context);
            // The layout must be set before the findViewById calls below; without it those lookups
            // find no views.
            dialog.setContentView(R.layout.custom_alert_dialog);
            ((TextView) dialog.findViewById(R.id.tvAlertDialogMessage)).setText(message);
            setButton(dialog, (TextView) dialog.findViewById(R.id.btnAlertDialogPositive),
                    positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            setButton(dialog, (TextView) dialog.findViewById(R.id.btnAlertDialogNegative),
                    negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        /**
         * Returns the dialog that is already showing, so the caller can dismiss it later.
         */
        public CustomAlertDialog show() {
            CustomAlertDialog dialog = create();
            dialog.show();
            return dialog;
        }

        /**
         * Only a null text hides the button; an empty string still shows a blank, clickable
         * button. When a listener is given, the click handler does not dismiss the dialog, so the
         * listener must call dismiss itself if the dialog should close. The listener receives this
         * dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE as which.
         */
        private void setButton(final CustomAlertDialog dialog, TextView button, String text,
                               final DialogInterface.OnClickListener listener, final int which) {
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
