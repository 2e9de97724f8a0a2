/*
 * Tests the in-app update: a version record with bbnum 2 is added to server.versions, and opening
 * MainActivity brings up AlertDialog_Update. Confirming downloads the APK and starts an
 * ACTION_VIEW intent for a package archive. Without storage permission, the app asks for it first
 * and starts the download once it is granted. dropVersion removes the record after each test, so a
 * test that adds none, such as the settings-row one, finds no newer version.
 */
package com.example.lsq.developmentandproduction;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.lsq.developmentandproduction.activity2.SettingActivity;
import com.example.lsq.developmentandproduction.utils.CommonUtil;
import com.example.lsq.developmentandproduction.view_and_dialog.AlertDialog_Update;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.zip.ZipFile;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class UpdateTest extends ListTestCase {
    private static final String APK = "developmentandproduction-2.0.apk";
    private JSONObject version;
    private MainActivity main;

    @After
    public void dropVersion() {
        server.versions.remove(version);
    }

    /** A version 2 is on the server; the user opens the app and the update dialog comes up. */
    private Dialog updateDialog() throws Exception {
        // fastjson's parser accepts the unquoted keys and single-quoted strings used here.
        version = JSON.parseObject("{bbnum:2,bbname:'2.0',apkname:'" + APK + "'}");
        server.versions.add(version);
        loggedIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.await(() -> shown() != null);
        // the system's part: the downloader's service comes up when the app asks for it
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class).create().startCommand(0, 1);
        return shown();
    }

    private static Dialog shown() {
        // Returns the first update dialog that is still showing, or null. updateDialog waits on
        // that null.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog_Update && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    private static Intent install() {
        // Waits until the application has an activity start queued, then takes it off the queue.
        Host.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        return intent;
    }

    @Test
    public void newerVersionDownloadsOnConfirmAndAsksToInstall() throws Exception {
        // Granting the permission first lets the tap on update go straight to the download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Dialog dialog = updateDialog();
        assertEquals(true, text(dialog.findViewById(R.id.tv_size)).startsWith("大小："));
        click(dialog.findViewById(R.id.tv_update));
        Intent intent = install();
        // The APK is offered through the app's FileProvider, under its external_files path.
        assertEquals("content://com.example.lsq.developmentandproduction.fileprovider/external_files/" + APK, intent.getData().toString());
        // The saved file opens as a zip that holds assets/version.txt, which shows the whole
        // archive was written.
        try (ZipFile apk = new ZipFile(new File(CommonUtil.getSaveFilePath(), APK))) {
            assertNotNull(apk.getEntry("assets/version.txt"));
        }
    }

    @Test
    public void grantingStoragePermissionStartsTheDownload() throws Exception {
        Dialog dialog = updateDialog();
        click(dialog.findViewById(R.id.tv_update));
        // Without the permission, the app toasts set_authority and starts the system's permission
        // request.
        assertEquals(main.getString(R.string.set_authority), toast());
        // the system's part: it asked the user, who grants the permission
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant result is handed to the activity by hand, as the system would deliver it after
        // the user's answer.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        install();
    }

    @Test
    public void settingsRowAnswersLatestWhenNoNewerVersion() throws Exception {
        loggedIn();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Tapping this row checks for a newer version. With none on the server, the app toasts
        // 已是最新版本.
        click(setting.findViewById(R.id.ll_contact_customer_service));
        Host.await(() -> "已是最新版本".equals(toast()));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
