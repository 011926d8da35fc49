/*
 * Stand-in for dialog.AlertDialogBuilder (a small dialog library no Maven registry serves): a
 * coloured two-button alert. The button listeners get the button view; the dialog stays open
 * until the caller cancels it.
 */
package dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

public class AlertDialogBuilder {
    private final Context context;
    private AlertDialog dialog;
    private boolean cancelable = true;
    private CharSequence title, message, positiveText, negativeText;
    private Integer positiveTextColor, negativeTextColor, titleColor, messageColor, backgroundColor;
    private View.OnClickListener positiveClickListener, negativeClickListener;

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    public void setCancelable(boolean cancelable) { this.cancelable = cancelable; }
    public void setTitle(CharSequence title) { this.title = title; }
    public void setMessage(CharSequence message) { this.message = message; }
    public void setPositiveText(CharSequence text) { positiveText = text; }
    public void setNegativeText(CharSequence text) { negativeText = text; }
    public void setPositiveTextColor(int color) { positiveTextColor = color; }
    public void setNegativeTextColor(int color) { negativeTextColor = color; }
    public void setTitleColor(int color) { titleColor = color; }
    public void setMessageColor(int color) { messageColor = color; }
    public void setBackgroundColor(int color) { backgroundColor = color; }
    public void setPositiveClickListener(View.OnClickListener l) { positiveClickListener = l; }
    public void setNegativeClickListener(View.OnClickListener l) { negativeClickListener = l; }

    public void show() {
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(20);
        titleView.setPadding(48, 36, 48, 0);
        if (titleColor != null) titleView.setTextColor(titleColor);
        dialog = new AlertDialog.Builder(context)
                .setCustomTitle(titleView)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positiveText, null)
                .setNegativeButton(negativeText, null)
                .create();
        dialog.show();
        if (backgroundColor != null && dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(backgroundColor));
        TextView messageView = dialog.findViewById(android.R.id.message);
        if (messageView != null && messageColor != null) messageView.setTextColor(messageColor);
        bind(dialog.getButton(AlertDialog.BUTTON_POSITIVE), positiveTextColor, positiveClickListener);
        bind(dialog.getButton(AlertDialog.BUTTON_NEGATIVE), negativeTextColor, negativeClickListener);
    }

    private void bind(Button button, Integer color, View.OnClickListener listener) {
        if (button == null) return;
        if (color != null) button.setTextColor(color);
        button.setOnClickListener(v -> {
            if (listener != null) listener.onClick(v);
            else cancel();
        });
    }

    public void cancel() {
        if (dialog != null) dialog.cancel();
    }
}
