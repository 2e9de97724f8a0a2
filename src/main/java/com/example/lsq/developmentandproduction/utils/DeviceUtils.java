/*
 * Reads the device's ANDROID_ID setting and the Build brand and model strings. ANDROID_ID can
 * differ per app signing key on Android 8 and later, and it changes on factory reset.
 */
package com.example.lsq.developmentandproduction.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class DeviceUtils {

    public static String getUniqueId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
