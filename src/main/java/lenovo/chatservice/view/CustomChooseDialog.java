/*
 * Builds its whole layout in code: a white vertical panel with title and message texts, a row with
 * cancel then confirm, and a separate centred button below the row. Each button passes its click
 * to the listener along with the action code in the matching protected field. Those fields default
 * to 0 and can be set only by subclasses or code in this package. The setters change the views
 * directly and return this for chaining. setShowAllBtn and setShowOnlyOneBtn switch modes by
 * hiding one of the two button groups.
 */
package lenovo.chatservice.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A prompt with a title, a message and either two buttons (confirm and cancel) or one centred
 * button. The setters return the dialog so that calls can be chained; the listener hears which
 * button was pressed, with that button's action code.
 */
public class CustomChooseDialog extends Dialog {
    private final TextView titleView;
    private final TextView messageView;
    private final TextView confirmView;
    private final TextView cancelView;
    private final TextView centerView;
    private final LinearLayout twoButtons;
    /**
     * Action codes passed to the listener with each click; this class never assigns them, so they
     * stay 0 unless a subclass or code in the same package sets them.
     */
    protected int confirmAction;
    protected int cancelAction;
    protected int centerAction;
    /**
     * While null, clicks do nothing; no button dismisses the dialog here, so the listener has to.
     */
    private CustomedDialogClickListener listener;

    public CustomChooseDialog(Context context, int theme) {
        super(context, theme);
        // 12 dp converted to pixels by display density and truncated: at a density of 2.75 this is
        // 33 px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);
        titleView = text(context, root, 18);
        messageView = text(context, root, 15);
        // The row keeps the default horizontal orientation, so its two buttons sit side by side.
        twoButtons = new LinearLayout(context);
        root.addView(twoButtons);
        // Cancel is added before confirm, so cancel sits on the left.
        cancelView = button(context, twoButtons, "取消", Color.parseColor("#666666"));
        confirmView = button(context, twoButtons, "确定", Color.parseColor("#e53935"));
        // Added to the vertical root, so button() gives it full width and it appears below the
        // row.
        centerView = button(context, root, "确定", Color.parseColor("#e53935"));
        setContentView(root);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm(confirmAction);
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel(cancelAction);
                }
            }
        });
        centerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCenterConfirm(centerAction);
                }
            }
        });
        // Starts in two-button mode: the row is visible and the centred button is gone.
        setShowAllBtn(View.VISIBLE);
    }

    /**
     * twoButtonsVisibility and oneButtonVisibility are View visibilities: of the confirm and cancel
     * pair, and of the single centred button (which shows the confirm text).
     */
    public CustomChooseDialog(Context context, int theme, boolean cancelable, String title, String message,
                              String confirm, String cancel, int twoButtonsVisibility, int oneButtonVisibility) {
        // Builds the views through the base constructor, then applies the texts; the explicit
        // visibilities below replace the default two-button mode.
        this(context, theme);
        setIsCancelable(cancelable);
        // A null confirm or cancel text keeps the default label; a null title hides the title
        // line.
        setTitle(title).setMessage(message).setConfirmText(confirm).setCancelText(cancel);
        setButtonsVisibility(twoButtonsVisibility, oneButtonVisibility);
    }

    /**
     * sp is a text size in scaled pixels; each text spans the full width and is centred.
     */
    private static TextView text(Context context, LinearLayout parent, int sp) {
        TextView view = new TextView(context);
        view.setTextSize(sp);
        view.setTextColor(Color.parseColor("#333333"));
        view.setGravity(Gravity.CENTER);
        parent.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return view;
    }

    private static TextView button(Context context, LinearLayout parent, String label, int color) {
        TextView view = new TextView(context);
        view.setText(label);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        // 10 dp converted to pixels and truncated, used on all four sides.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        // Zero width with weight 1 splits a horizontal row equally among its buttons.
        parent.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        // In a vertical parent the zero width would leave the view with no width, so its params
        // are replaced with full width and wrapped height; this applies to the centred button.
        if (parent.getOrientation() == LinearLayout.VERTICAL) {
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    protected void setButtonsVisibility(int twoButtonsVisibility, int oneButtonVisibility) {
        twoButtons.setVisibility(twoButtonsVisibility);
        centerView.setVisibility(oneButtonVisibility);
    }

    public CustomChooseDialog setTitle(String title) {
        titleView.setText(title);
        // Only null hides the title; any other value, even an empty string, keeps it visible.
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public CustomChooseDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public CustomChooseDialog setConfirmText(String text) {
        // A null text keeps the current labels; otherwise the one text goes on both the confirm
        // button and the centred button.
        if (text != null) {
            confirmView.setText(text);
            centerView.setText(text);
        }
        return this;
    }

    public CustomChooseDialog setCancelText(String text) {
        if (text != null) {
            cancelView.setText(text);
        }
        return this;
    }

    /** Only the centred button, with this text, at this visibility. */
    public CustomChooseDialog setShowOnlyOneBtn(int visibility, String text) {
        // Unlike setConfirmText, a null text is passed straight to setText, which shows an empty
        // label.
        centerView.setText(text);
        // Always hides the two-button row; the visibility given applies only to the centred
        // button.
        setButtonsVisibility(View.GONE, visibility);
        return this;
    }

    /** The confirm and cancel buttons, at this visibility. */
    public CustomChooseDialog setShowAllBtn(int visibility) {
        // Always hides the centred button; the visibility given applies only to the row.
        setButtonsVisibility(visibility, View.GONE);
        return this;
    }

    public CustomChooseDialog setIsCancelable(boolean cancelable) {
        // Dialog.setCancelable controls whether back press or an outside touch can dismiss the
        // dialog.
        setCancelable(cancelable);
        return this;
    }

    public CustomChooseDialog setCustomedDialogClickListener(CustomedDialogClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Each method receives the action code of the pressed button: onConfirm and onCancel come from
     * the row, onCenterConfirm from the single button.
     */
    public interface CustomedDialogClickListener {
        void onConfirm(int action);

        void onCancel(int action);

        void onCenterConfirm(int action);
    }
}
