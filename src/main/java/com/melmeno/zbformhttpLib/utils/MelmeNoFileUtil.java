/*
 * Stores record details text as UTF-8 files named formId_recordId in a recordItemInfoDetails
 * folder under the files directory of the context from MelmeNoCache.getContext(). The existence
 * check, the read and the save all locate the file through getRecordItemInfoDetailsFile, so they
 * agree on the name. Saving creates the folder when needed and overwrites the file. On an
 * IOException the stack trace is printed, then reading returns null and saving returns false.
 */
package com.melmeno.zbformhttpLib.utils;

import com.melmeno.zbformhttpLib.MelmeNoCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Saved copies of record details responses, one file per form and record under the application's
 * files directory.
 */
public class MelmeNoFileUtil {

    private static final String RECORD_ITEM_INFO_DETAILS_DIR = "recordItemInfoDetails";

    public static boolean isRecordItemInfoDetailsExist(String formId, String recordId) {
        // isFile is false both when nothing has been saved and when the name belongs to a folder,
        // so calling this first lets a caller avoid the null from readRecordItemInfoDetails.
        return getRecordItemInfoDetailsFile(formId, recordId).isFile();
    }

    /**
     * Returns null when the copy cannot be read.
     */
    public static String readRecordItemInfoDetails(String formId, String recordId) {
        File file = getRecordItemInfoDetailsFile(formId, recordId);
        // The buffer is sized from the file length at this moment. A missing file has length 0,
        // and the stream constructor then throws, which ends in null.
        byte[] content = new byte[(int) file.length()];
        try (InputStream is = new FileInputStream(file)) {
            int read = 0;
            // read may return fewer bytes than asked, so this loops until the buffer is full or
            // the stream ends early; after an early end only the bytes actually read are decoded.
            while (read < content.length) {
                int count = is.read(content, read, content.length - read);
                if (count < 0) {
                    break;
                }
                read += count;
            }
            return new String(content, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Replaces any earlier copy. Returns false when it cannot be written.
     */
    public static boolean saveRecordItemInfoDetails(String formId, String recordId, String content) {
        File file = getRecordItemInfoDetailsFile(formId, recordId);
        // The mkdirs result is ignored because a folder that could not be made surfaces as an
        // IOException from the stream below.
        file.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(file)) {
            os.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static File getRecordItemInfoDetailsFile(String formId, String recordId) {
        File dir = new File(MelmeNoCache.getContext().getFilesDir(), RECORD_ITEM_INFO_DETAILS_DIR);
        // For formId "f1" and recordId "r7" the file is recordItemInfoDetails/f1_r7.
        return new File(dir, formId + "_" + recordId);
    }
}
