/*
 * Checked exception carrying a user-facing reason, plus an optional extra string that stays null
 * unless the two-argument constructor sets it.
 */
package com.melmeno.zbformhttpLib.exception;

public class MelmeNoException extends Exception {

    private String mExtra;

    public MelmeNoException(String reason) {
        super(reason);
    }

    public MelmeNoException(String reason, String extra) {
        super(reason);
        mExtra = extra;
    }

    public String getExtra() {
        return mExtra;
    }
}
