/*
 * Builds a confirmation dialog with a title, a message and two buttons from an inflated layout
 * that is three quarters of the screen wide. The constructors inflate and wire everything, so
 * later setters act directly on existing views. A button stays hidden unless its listener setter
 * ran before show(), and the whole button bar is hidden when neither did. Both buttons share one
 * ConfirmClickListener, which reads the package-private positiveListener and negativeListener
 * fields and dismisses after each click.
 */
package cn.dradario.apps;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ConfirmDialog extends Dialog {

    private Context         context;
    private String          titleText, message, positiveText, negativeText;
    private TextView        titleView, messageView;
    private ViewGroup       contentContainer;
    private View            titleDivider;
    private View            buttonBar;
    private Button          negativeButton, positiveButton;
    /**
     * Both flags start true and only the listener setters clear them, even when the listener
     * passed is null. A button given text through a constructor is still hidden at show() unless a
     * listener setter also ran.
     */
    private boolean         hidePositive    = true;
    private boolean         hideNegative    = true;
    View.OnClickListener    positiveListener, negativeListener;
    private View.OnClickListener    buttonListener = new ConfirmClickListener(this);

    public ConfirmDialog(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ConfirmDialog(Context context, String message) {
        super(context);
        this.message = message;
        this.context = context;
        initView();
    }

    public ConfirmDialog(Context context, String message, String titleText, String positiveText, String negativeText) {
        super(context);
        this.context = context;
        this.message = message;
        this.titleText = titleText;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        initView();
    }

    private void initView() {
        // Android requires window features to be requested before any content is added, so this
        // comes before setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.dialog_confirm, null);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        titleDivider = contentView.findViewById(R.id.title_divider);
        positiveButton = (Button) contentView.findViewById(R.id.btn_yes);
        negativeButton = (Button) contentView.findViewById(R.id.btn_no);
        contentContainer = (ViewGroup) contentView.findViewById(R.id.tv_content);
        // The positive button's direct parent is used as the button bar; show() hides it when both
        // buttons are hidden.
        buttonBar = (View) positiveButton.getParent();
        messageView = (TextView) contentView.findViewById(R.id.tv_message);
        messageView.setText(message);

        if (positiveText != null) {
            positiveButton.setText(positiveText);
        }

        if (negativeText != null) {
            negativeButton.setText(negativeText);
        }

        positiveButton.setOnClickListener(buttonListener);

        negativeButton.setOnClickListener(buttonListener);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // The width is 75% of the screen. For example, 1080 px gives (int)(1080 * 7.5 / 10) = 810
        // px; the height stays wrap_content.
        params.width = (int) (screenWidth * 7.5f / 10);
        // The two-argument form is not overridden, so this puts the whole layout on the window,
        // unlike the one-argument override below.
        setContentView(contentView, params);
    }

    public ConfirmDialog setPositiveListener(View.OnClickListener listener) {
        this.positiveListener = listener;
        hidePositive = false;
        return this;
    }

    public ConfirmDialog setMessage(String message) {
        this.message = message;
        messageView.setText(message);
        return this;
    }

    public ConfirmDialog setPositiveButton(String text, View.OnClickListener listener) {
        positiveButton.setText(text);
        return setPositiveListener(listener);
    }

    public void hideTitle() {
        hideTitleBar();
    }

    /**
     * Everything already in the container, including views from earlier calls, is removed first.
     */
    public void setContent(View view, LinearLayout.LayoutParams params) {
        contentContainer.removeAllViews();
        contentContainer.addView(view, params);
    }

    public ConfirmDialog setNegativeListener(View.OnClickListener listener) {
        this.negativeListener = listener;
        hideNegative = false;
        return this;
    }

    public ConfirmDialog setNegativeButton(String text, View.OnClickListener listener) {
        negativeButton.setText(text);
        return setNegativeListener(listener);
    }

    public void hideTitleBar() {
        titleView.setVisibility(View.GONE);
        titleDivider.setVisibility(View.GONE);
    }

    public TextView getMessageView() {
        return messageView;
    }

    @Override
    public void setContentView(View view) {
        contentContainer.removeAllViews();
        contentContainer.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setTitle(int titleId) {
        // The string resource is resolved and passed to the CharSequence overload, so both
        // overloads write to titleView; the window title feature is turned off.
        setTitle(getContext().getResources().getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public void show() {
        // The flags are checked at each show(), but views are only ever hidden here. A button
        // hidden on an earlier show stays hidden even if its listener is set later.
        if (hidePositive) {
            positiveButton.setVisibility(View.GONE);
        }

        if (hideNegative) {
            negativeButton.setVisibility(View.GONE);
        }

        if (hideNegative && hidePositive) {
            buttonBar.setVisibility(View.GONE);
        }

        super.show();
    }
}
