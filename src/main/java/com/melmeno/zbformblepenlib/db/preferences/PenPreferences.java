/*
 * Stores one MelmeNoBlePenInfo in the app's default SharedPreferences by Java-serializing it,
 * Base64-encoding the bytes and saving the text under BLEPENINFOKEY; the getter reverses those
 * steps. Saving null removes the entry. The getter returns null for a missing entry and for any
 * decoding failure, so callers get the same null whether the pen info was never saved, was cleared
 * or could not be read.
 */
package com.melmeno.zbformblepenlib.db.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.melmeno.zbformblepenlib.model.MelmeNoBlePenInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Description:数码笔信息的存储类
 *
 */
public class PenPreferences {

    public static final String BLEPENINFOKEY = "MelmeNoBlePenInfo";// 保存数码笔信息

    /**
     * 保存数码笔信息
     *
     * @param info
     * @return
     */
    public static boolean saveMelmeNoBlePenInfo(Context context, MelmeNoBlePenInfo info) {
        ObjectOutputStream oos = null;
        ByteArrayOutputStream baos = null;
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        // A null info clears the stored value instead of writing anything, so passing null is how
        // the pen info is forgotten.
        if (info == null) {
            return sharedPreferences.edit().remove(BLEPENINFOKEY).commit();
        }

        // 创建字节输出流
        baos = new ByteArrayOutputStream();
        // MelmeNoBlePenInfo must be Serializable. Otherwise writeObject throws an IOException and
        // nothing is stored.
        try {
            // 创建对象输出流，并封装字节流
            oos = new ObjectOutputStream(baos);

            // 将对象写入字节流
            oos.writeObject(info);
        } catch (IOException e1) {
            e1.printStackTrace();
            return false;
        }

        // 将字节流编码成base64的字符窜
        String penInfoBase64 = new String(Base64.encode(baos.toByteArray(),
                Base64.DEFAULT));
        // The streams are closed only after their bytes have been taken; a failure while closing
        // is just logged, and the save still goes ahead.
        try {
            baos.close();
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(BLEPENINFOKEY, penInfoBase64);
        // commit writes synchronously and returns whether it succeeded, and the method returns
        // that result.
        return editor.commit();
    }

    /**
     * 获取数码笔信息
     *
     * @return
     */
    public static MelmeNoBlePenInfo getMelmeNoBlePenInfo(Context context) {

        MelmeNoBlePenInfo melmeNoBlePenInfo = null;
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);

        try {
            String penInfoBase64 = sharedPreferences.getString(BLEPENINFOKEY,
                    "");
            // A missing key comes back as the default, which means nothing was saved.
            if (penInfoBase64 == null || penInfoBase64.equals("")) {
                return null;
            }
            // 读取字节
            byte[] base64 = Base64.decode(penInfoBase64.getBytes(),
                    Base64.DEFAULT);

            // 封装到字节流
            ByteArrayInputStream bais = new ByteArrayInputStream(base64);

            // 再次封装
            ObjectInputStream bis = new ObjectInputStream(bais);

            // 读取对象
            melmeNoBlePenInfo = (MelmeNoBlePenInfo) bis
                    .readObject();

            bais.close();
            bis.close();
            return melmeNoBlePenInfo;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

}
