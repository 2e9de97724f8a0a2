/*
 * A two-button message dialog. Callers set the message, the button labels, the yes colour and the
 * listeners before or after showing it. Each setter stores its value and calls showTexts, which
 * writes to the views only once onCreate has found them. onCreate calls showTexts itself, so
 * values set before the first show still appear.
 */
package com.example.lsq.developmentandproduction.view_and_dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.lsq.developmentandproduction.R;

/**
 * A message with a yes and a no label. A click on either closes the dialog, then calls its listener.
 */
public class AlertDialog_My extends Dialog {
    private TextView tvMessage;
    private TextView tvYes;
    private TextView tvNo;
    private String message;
    private String yesStr;
    private String noStr;
    /**
     * A colour string in the form Color.parseColor accepts, such as "#FF0000". An unrecognised
     * string makes parseColor throw IllegalArgumentException when it is applied.
     */
    private String yesColor;
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public AlertDialog_My(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_alert_my);
        tvMessage = (TextView) findViewById(R.id.tv_message);
        tvYes = (TextView) findViewById(R.id.tv_yes);
        tvNo = (TextView) findViewById(R.id.tv_no);
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the listener runs, so a listener that opens
                // another dialog or finishes the activity finds this one already closed.
                dismiss();
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
        showTexts();
    }

    private void showTexts() {
        // The views are null until onCreate runs on the first show. Until then the values stay in
        // the fields for onCreate to apply.
        if (tvMessage == null) {
            return;
        }
        // A null field leaves the layout's own text or colour in place.
        if (message != null) {
            tvMessage.setText(message);
        }
        if (yesStr != null) {
            tvYes.setText(yesStr);
        }
        if (noStr != null) {
            tvNo.setText(noStr);
        }
        if (yesColor != null) {
            tvYes.setTextColor(Color.parseColor(yesColor));
        }
    }

    public void setMessage(String message) {
        this.message = message;
        showTexts();
    }

    public void setTxetColor(String color) {
        this.yesColor = color;
        showTexts();
    }

    /**
     * A null label keeps the layout's text. A null listener makes the button only close the
     * dialog.
     */
    public void setYesOnclickListener(String str, onYesOnclickListener listener) {
        this.yesStr = str;
        this.yesOnclickListener = listener;
        showTexts();
    }

    public void setNoOnclickListener(String str, onNoOnclickListener listener) {
        this.noStr = str;
        this.noOnclickListener = listener;
        showTexts();
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
