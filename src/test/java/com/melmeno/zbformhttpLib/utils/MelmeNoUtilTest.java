package com.melmeno.zbformhttpLib.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MelmeNoUtilTest {

    /** The login, SMS and user info tasks refuse a malformed phone number or email (J2, J3, J25). */
    @Test
    public void mobileNumbersAndEmails() {
        assertTrue(MelmeNoUtil.isMobile("13812345678"));
        assertFalse(MelmeNoUtil.isMobile("1381234567"));
        assertFalse(MelmeNoUtil.isMobile("23812345678"));
        assertFalse(MelmeNoUtil.isMobile(null));
        assertTrue(MelmeNoUtil.isEmail("a.b@example.com"));
        assertFalse(MelmeNoUtil.isEmail("a.b@example"));
    }
}
