/*
 * Disables a TextView and shows the remaining whole seconds on each tick, then restores the text
 * and re-enables the view when the countdown ends.
 */
package com.example.lsq.developmentandproduction.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setEnabled(false);
        // Integer division floors the value: 59999 ms left shows 59, so the first tick of a 60000
        // ms timer can read 59 rather than 60.
        mTextView.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新获取");
        mTextView.setEnabled(true);
    }
}
