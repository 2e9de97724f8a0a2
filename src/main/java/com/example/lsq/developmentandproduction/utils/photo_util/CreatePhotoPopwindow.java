/*
 * Lets the user take a photo or pick one from the gallery, then turns the returned Uri into a file
 * path. createCameraTempFile must run before the camera item is tapped, because the capture
 * intent's output Uri is built from tempFile. The activity gets request code 100 for the camera
 * and 101 for the gallery in onActivityResult. There it reads tempFile for a camera photo, or
 * passes the returned Uri to getRealFilePathFromUri for a gallery pick.
 */
package com.example.lsq.developmentandproduction.utils.photo_util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.lsq.developmentandproduction.R;
import com.example.lsq.developmentandproduction.utils.ApkUtil;
import com.example.lsq.developmentandproduction.utils.CommonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The photo source popup: camera (request 100, the photo lands in tempFile) or gallery (request 101).
 */
public class CreatePhotoPopwindow {
    private Activity activity;
    /**
     * Public so the activity can read the captured photo after request 100. It stays null until
     * createCameraTempFile runs.
     */
    public File tempFile;

    public CreatePhotoPopwindow(Activity activity) {
        this.activity = activity;
    }

    /**
     * The name is the current time in milliseconds plus ".jpg", so calls made in different
     * milliseconds get different files. savedInstanceState is not read.
     */
    public void createCameraTempFile(Bundle savedInstanceState) {
        tempFile = new File(CommonUtil.getSaveFilePath(), System.currentTimeMillis() + ".jpg");
    }

    /**
     * Shows the popup at the bottom of the activity's window, over the screen of layoutResId.
     */
    public void getPopWindow(int layoutResId) {
        View view = LayoutInflater.from(activity).inflate(R.layout.popwindow_photo, null);
        // The last argument makes the popup focusable, so the back key and touches reach it rather
        // than the screen behind.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set because, on older platform versions, PopupWindow only
        // dismisses on outside touches when it has one.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        view.findViewById(R.id.tv_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With EXTRA_OUTPUT set, the camera app writes the full picture to this Uri, and
                // the result intent carries no image data. The activity must therefore read
                // tempFile, not the returned data.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, ApkUtil.getUri(activity, tempFile));
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                activity.startActivityForResult(intent, 100);
            }
        });
        view.findViewById(R.id.tv_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // ACTION_PICK over external images returns the chosen picture as a content Uri in
                // the result data.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                activity.startActivityForResult(intent, 101);
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // The popup is anchored to the decor view, so it sits at the bottom of whatever screen the
        // activity shows. layoutResId is not read.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * The file path of a file: or content: Uri. A content Uri without a file path is copied into
     * the app's save folder.
     */
    public static String getRealFilePathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri with no scheme, or a file: Uri, already holds the path, so it is returned as is.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        // The DATA column gives the on-disk path. A provider may return no cursor, lack the column
        // (index -1) or have no row, and each of these leaves path null.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
        if (cursor != null) {
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            if (cursor.moveToFirst() && index > -1) {
                path = cursor.getString(index);
            }
            cursor.close();
        }
        // With no path from the provider, the content is copied in 8192-byte chunks into a new
        // timestamped .jpg in the save folder, and that copy's path is returned. On an IOException
        // the method returns null.
        if (path == null) {
            File copy = new File(CommonUtil.getSaveFilePath(), System.currentTimeMillis() + ".jpg");
            try {
                InputStream in = context.getContentResolver().openInputStream(uri);
                OutputStream out = new FileOutputStream(copy);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                in.close();
                out.close();
                path = copy.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return path;
    }
}
