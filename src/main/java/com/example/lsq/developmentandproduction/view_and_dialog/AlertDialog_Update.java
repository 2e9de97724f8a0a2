/*
 * Offers an app update. The caller sets the size text, the update button's listener and the
 * download task, then reports download progress and failure through setProgress and setFailure.
 * These two change the button's text and whether it can be tapped. Cancelling the dialog pauses
 * the task if one has been set.
 */
package com.example.lsq.developmentandproduction.view_and_dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.lsq.developmentandproduction.R;
import com.liulishuo.filedownloader.BaseDownloadTask;

/**
 * "New version" dialog: the size, an update button that calls the listener, and the download
 * progress. Cancelling it pauses the download.
 */
public class AlertDialog_Update extends Dialog {
    public static int load_id;
    private TextView tvSize;
    private TextView tvUpdate;
    private ProgressBar progressBar;
    private String size;
    private BaseDownloadTask task;
    private OnYesOnclickListener onYesOnclickListener;

    public AlertDialog_Update(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update);
        tvSize = (TextView) findViewById(R.id.tv_size);
        tvUpdate = (TextView) findViewById(R.id.tv_update);
        progressBar = (ProgressBar) findViewById(R.id.progress_update);
        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button only calls the listener. Starting the download and passing its task
                // to setTask are the caller's job.
                if (onYesOnclickListener != null) {
                    onYesOnclickListener.onYesClick();
                }
            }
        });
        // A cancel listener fires when the user presses back or touches outside, not on dismiss().
        // So only a user's cancel pauses the download.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (task != null) {
                    task.pause();
                }
            }
        });
        showSize();
    }

    /**
     * Like the other setters, this waits until onCreate has found the view. The text is the size
     * label followed by the given size.
     */
    private void showSize() {
        if (tvSize != null && size != null) {
            tvSize.setText("大小：" + size);
        }
    }

    public void setSize(String size) {
        this.size = size;
        showSize();
    }

    public void setTask(BaseDownloadTask task) {
        this.task = task;
    }

    /**
     * Must run after onCreate, because before the first show the views are null. For progress 45
     * the button reads the downloading label with "45%", and it is disabled so it cannot fire the
     * listener again mid-download.
     */
    public void setProgress(int progress) {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(progress);
        tvUpdate.setEnabled(false);
        tvUpdate.setText("正在下载 " + progress + "%");
    }

    /**
     * Re-enabling the button lets a tap call the listener again to retry. The progress bar keeps
     * its last value.
     */
    public void setFailure() {
        tvUpdate.setEnabled(true);
        tvUpdate.setText("下载失败，重新下载");
    }

    public void setOnYesOnclickListener(OnYesOnclickListener listener) {
        this.onYesOnclickListener = listener;
    }

    public interface OnYesOnclickListener {
        void onYesClick();
    }
}
