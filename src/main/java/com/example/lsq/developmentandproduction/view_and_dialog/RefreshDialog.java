/*
 * Keeps at most one progress dialog for the whole app. Showing a new one first dismisses the
 * previous one, and cancleShow may be called at any time, even when nothing is showing.
 */
package com.example.lsq.developmentandproduction.view_and_dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one progress dialog shown while a request runs.
 */
public class RefreshDialog {
    private static RefreshDialog instance;
    private ProgressDialog dialog;

    public static synchronized RefreshDialog getInstance() {
        if (instance == null) {
            instance = new RefreshDialog();
        }
        return instance;
    }

    public void showProcessDialog(Context context) {
        cancleShow();
        dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        // Outside touches don't close it, but back still can, since a ProgressDialog is cancelable
        // by default.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void cancleShow() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The reference is cleared even when the dialog was not showing, so a later call never
        // acts on an old dialog.
        dialog = null;
    }
}
