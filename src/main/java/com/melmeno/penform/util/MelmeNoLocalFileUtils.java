package com.melmeno.penform.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Local copies of the form page images, one file per form page, named by the caller (form uuid
 * followed by the page number).
 */
public class MelmeNoLocalFileUtils {

    /**
     * Folder of the page images on external storage, ending with a separator so that a file name
     * can be appended.
     */
    public static final String formBitmapPath =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/MelmeNo/formbitmap/";

    /**
     * Writes the bitmap as PNG under formBitmapPath + fileName. The PNG is written to a file of its
     * own and then renamed, so a page being read meanwhile is never a half-written one. A failed
     * write is printed and leaves no file behind, so the image is downloaded again next time.
     */
    public static void savaBitmap(Bitmap bitmap, String fileName) {
        File dir = new File(formBitmapPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        File part = null;
        FileOutputStream out = null;
        try {
            part = File.createTempFile(fileName, ".part", dir);
            out = new FileOutputStream(part);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            out = null;
            if (part.renameTo(file)) {
                part = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (part != null) {
                part.delete();
            }
        }
    }

    /**
     * Null when the file is missing or cannot be decoded.
     */
    public static Bitmap getBitmapByPath(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
