/*
 * Builds an alert-style dialog in code. A Builder collects a title, a message and up to two
 * buttons, and create() lays them out vertically with the button row at the bottom. Each create()
 * call makes a new dialog from the values set so far. A button click only calls its listener with
 * the dialog and BUTTON_NEGATIVE or BUTTON_POSITIVE; nothing dismisses the dialog, so the listener
 * must call dismiss itself.
 */
package dcdb.mingtu.com.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 自定义提示对话框：标题、内容、确定和取消按钮
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // requestWindowFeature must come before setContentView, or the framework throws. It
            // removes the window's own title bar because the title is drawn as a TextView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(40, 30, 40, 20);
            TextView tv_title = new TextView(context);
            tv_title.setText(title);
            tv_title.setTextSize(18);
            tv_title.setTextColor(Color.BLACK);
            layout.addView(tv_title);
            TextView tv_message = new TextView(context);
            tv_message.setText(message);
            tv_message.setPadding(0, 30, 0, 30);
            tv_message.setTextColor(Color.DKGRAY);
            layout.addView(tv_message);
            LinearLayout buttons = new LinearLayout(context);
            // Negative sits on the left and positive on the right, each with weight 1. When one
            // button is GONE, the other spans the whole row.
            buttons.addView(button(dialog, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE),
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            buttons.addView(button(dialog, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE),
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            layout.addView(buttons);
            dialog.setContentView(layout);
            return dialog;
        }

        private Button button(final CustomDialog dialog, String text, final DialogInterface.OnClickListener listener, final int which) {
            Button button = new Button(context);
            button.setText(text);
            // A null text hides the button. A builder without setPositiveButton therefore shows
            // only the negative button, and the other way round.
            button.setVisibility(text == null ? View.GONE : View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A button that has text but a null listener is shown and does nothing when
                    // clicked.
                    if (listener != null) listener.onClick(dialog, which);
                }
            });
            return button;
        }
    }
}
