/*
 * Countdown timer for the verification-code button. While it ticks, it shows the remaining
 * seconds, greys the view and disables clicks. When it finishes, it restores the retry text,
 * colour and clickability. It also copies its running state into the static
 * RegisterActivity.iscount flag. setTextView must be called before start(), because both callbacks
 * use tv.
 */
package com.zenmelia.zhizhuwang.util;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.zenmelia.zhizhuwang.ui.loginandregister.RegisterActivity;

/**
 * 控制验证码倒计时
 */
public class MyCount extends CountDownTimer {
    private TextView tv;
    private RegisterActivity r;
    private int flag;

    public MyCount(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setTextView(TextView tt, RegisterActivity r, int i) {
        flag = i;
        this.tv = tt;
        this.r = r;

    }

    @Override
    public void onFinish() {
        RegisterActivity.iscount = false;
        tv.setText("重新获取验证码");
        tv.setBackgroundColor(Color.parseColor("#4DD4D0"));
        tv.setClickable(true);


    }

    @Override
    public void onTick(long millisUntilFinished) {
        RegisterActivity.iscount = true;

        // Integer division drops the fraction, so 59500 ms left shows as 59s.
        tv.setText(millisUntilFinished / 1000 + "s" + "后重新获取");
        tv.setBackgroundColor(Color.parseColor("#949494"));
        tv.setClickable(false);

    }
}
