/*
 * Wraps a themed Dialog holding a title and two text buttons, sized to 90% of screen width and 80%
 * of screen height. The constructor builds the whole view, so the context must be an Activity.
 * Callers then set the title and listeners and call show. The class is its own click handler and
 * routes each button to its listener, dismissing the dialog only after a listener has run.
 */
package com.zenmelia.zhizhuwang.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.zhizhuwang.R;

public class CommondDialog implements View.OnClickListener {
    private TextView leftBtn;
    public TextView rightBtn;
    private TextView title_tv;
    private Context context;

    private Dialog dialog;

    public CommondDialog(Context context) {
        this.context = context;
        setContentView();
    }

    private void setContentView() {
        dialog = new Dialog(context, R.style.myDialogTheme);
        View view = View.inflate(context, R.layout.common_dialog, null);
        leftBtn = (TextView) view.findViewById(R.id.left_tv);
        rightBtn = (TextView) view.findViewById(R.id.right_tv);
        title_tv = (TextView) view.findViewById(R.id.title_tv);
        LinearLayout top_ll = (LinearLayout) view.findViewById(R.id.top_ll);

        dialog.setContentView(view);
        // Touching outside closes the dialog without calling either listener.
        dialog.setCanceledOnTouchOutside(true);

        // Example: a 1080 by 1920 display gives a 972 by 1536 top layout; a context that is not an
        // Activity makes this cast throw.
        int screenWidth = ((Activity) context).getWindow().getWindowManager().getDefaultDisplay().getWidth();
        int screenHight = ((Activity) context).getWindow().getWindowManager().getDefaultDisplay().getHeight();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                (int) (screenWidth * 0.9), (int) (screenHight * 0.8));

        top_ll.setLayoutParams(layoutParams);

        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
    }

    public void setTitle(String s) {
        // The text is parsed as HTML, so tags in s become styling.
        title_tv.setText(Html.fromHtml(s));
    }

    public void show() {
        dialog.show();
    }

    private LeftBtnListener leftBtnListener;
    private RightBtnListener rightBtnListener;

    public void setLeftBtnListener(LeftBtnListener leftBtnListener) {
        this.leftBtnListener = leftBtnListener;
    }

    public void setRightBtnListener(RightBtnListener rightBtnListener) {
        this.rightBtnListener = rightBtnListener;
    }

    public interface LeftBtnListener {
        public abstract void onLeftBtnClick();
    }

    public interface RightBtnListener {
        public abstract void onRightBtnClick();
    }

    @Override
    public void onClick(View v) {
        // A button whose listener is not set does nothing and leaves the dialog open.
        switch (v.getId()) {
            case R.id.left_tv:
                if (leftBtnListener != null) {
                    leftBtnListener.onLeftBtnClick();
                    dialog.dismiss();
                }
                break;
            case R.id.right_tv:
                if (rightBtnListener != null) {
                    rightBtnListener.onRightBtnClick();
                    dialog.dismiss();
                }
                break;
            default:
                break;
        }
    }
}
