package com.melmeno.zbformblepenlib;

/**
 * The pen SDK's built-in licence, handed to the SDK by MelmeNoBPManager.init(Application). No
 * licence ships with this code: it holds no key, and the SDK refuses it.
 */
public class MyLicense {
    public static byte[] getBytes() {
        return new byte[0];
    }
}
