/*
 * Reports whether the app's notifications are enabled and opens the screen where the user can
 * change that. On Android 8 and later, it opens the app's notification settings by passing the
 * package name as an extra. Earlier versions lack that action, so it opens the app details page
 * through a package: Uri instead.
 */
package com.example.lsq.developmentandproduction.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

public class NotificationsUtils {

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Opens the app's notification settings.
     */
    public static void getTongZhi(Context context) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        // No NEW_TASK flag is added here, unlike ApkUtil.installApk.
        context.startActivity(intent);
    }
}
