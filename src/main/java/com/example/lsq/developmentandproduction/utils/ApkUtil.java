/*
 * Starts a view intent for a file tagged with the APK mime type, building the file's Uri through
 * getUri so that Android 7 and later get a FileProvider content Uri. The read-permission flag lets
 * the receiving app open that content Uri, and NEW_TASK lets the call start from a non-activity
 * context.
 */
package com.example.lsq.developmentandproduction.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class ApkUtil {

    public static void installApk(String filePath, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(getUri(context, new File(filePath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * A content Uri from the app's FileProvider from Android 7 on, a file Uri before.
     */
    public static Uri getUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus ".fileprovider", so a FileProvider must be
            // declared with exactly that authority, or getUriForFile throws.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
