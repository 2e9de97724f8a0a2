/*
 * Provides file helpers: a save folder, JPEG recompression, a byte copy and removal of WebView
 * cache files. Both compress entry points share compress. It first reads only the image bounds,
 * then halves the size until the longer side fits within MAX_SIDE, 1280 pixels. It then decodes at
 * that sample size and writes a quality-80 JPEG.
 */
package com.example.lsq.developmentandproduction.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.example.lsq.developmentandproduction.MyAplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CommonUtil {
    private static final int MAX_SIDE = 1280;

    /**
     * The app's save folder, ending in a separator.
     */
    public static String getSaveFilePath() {
        // Prefers the app's external files folder and falls back to the internal files folder when
        // getExternalFilesDir returns null because external storage is unavailable.
        Context context = MyAplication.getInstance();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * Writing over the source works because compress finishes decoding the file into memory before
     * it opens the output stream on the same path.
     */
    public static void compressPicCoverOrigin(String path) {
        compress(path, path);
    }

    /**
     * If compress fails, the original path is returned unchanged, so the only sign of whether a
     * new file was written is whether the result differs from the input.
     */
    public static String compressPicReturnNewPath(String path) {
        String newPath = getSaveFilePath() + System.currentTimeMillis() + ".jpg";
        return compress(path, newPath) ? newPath : path;
    }

    private static boolean compress(String from, String to) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(from, options);
        int sample = 1;
        // Example: a 4000x3000 image gives 4000/1 = 4000 and 4000/2 = 2000, both over 1280, then
        // 4000/4 = 1000, so sample is 4 and the bitmap decodes at about 1000x750. If the bounds
        // cannot be read, outWidth and outHeight are -1, so the loop ends with sample 1.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(from, options);
        // A null bitmap means the file could not be decoded; returning false makes
        // compressPicReturnNewPath fall back to the source path.
        if (bitmap == null) {
            return false;
        }
        try {
            OutputStream out = new FileOutputStream(to);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs whether the write succeeded or threw, freeing the bitmap's pixel memory in both
            // cases.
            bitmap.recycle();
        }
    }

    /**
     * Copies in 8192-byte chunks. An IOException is printed and swallowed, so the caller gets no
     * result to check.
     */
    public static void copyFile(File src, File dest) {
        try {
            InputStream in = new FileInputStream(src);
            OutputStream out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes WebView database files by name and two cache folders under the app cache directory;
     * deleteDatabase and deleteFile also handle names that do not exist.
     */
    public static void clearWebViewCache(Context context) {
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
        deleteFile(new File(context.getCacheDir(), "webviewCache"));
        deleteFile(new File(context.getCacheDir(), "org.chromium.android_webview"));
    }

    /**
     * Deletes children first, depth-first, because File.delete fails on a non-empty directory; for
     * a plain file, listFiles returns null and only the file itself is deleted.
     */
    private static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
