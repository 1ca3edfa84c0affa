package com.melmeno.zbformhttpLib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/**
 * The page/address rules the forms list (J6, J15) and the pen jobs rest on: a form's show range is
 * worked out from its print start address with findAddressOrPage, and its pages with
 * findPageAndAddress. A row (C) holds columns (D) 0..107; an A4 block (B) ends after row 72, an A3
 * block after row 52.
 */
@RunWith(RobolectricTestRunner.class)
public class MelmeNoPageAndAddressUtilTest {

    /** 130 pages from column 100 of the block's second to last row: 8 + 108 pages, then 14 in the next block. */
    @Test
    public void a4AndA3FormsAcrossTheRowLimit() {
        HashMap<String, String> a4 = MelmeNoPageAndAddressUtil.findPageAndAddress(false, "1536.1.71.100", 130);
        assertEquals(130, a4.size());
        assertEquals("1536.1.71.107", a4.get("8"));
        assertEquals("1536.1.72.0", a4.get("9"));
        assertEquals("1536.2.0.0", a4.get("117"));
        assertEquals("1536.2.0.13", MelmeNoPageAndAddressUtil.findAddressOrPage(true, "1536.1.71.100", 130));
        assertEquals("130", MelmeNoPageAndAddressUtil.findAddressOrPage(false, "1536.1.71.100", 130));
        // the walk without a paper dispatch lays the pages out as the A4 walk does
        assertEquals(a4, MelmeNoPageAndAddressUtil.findValidateAddress(false, "1536.1.71.100", 130));

        HashMap<String, String> a3 = MelmeNoPageAndAddressUtil.findPageAndAddress(true, "1713.1.51.100", 130);
        assertEquals(130, a3.size());
        assertEquals("9", a3.get("1713.1.52.0"));
        assertEquals("117", a3.get("1713.2.0.0"));
        assertFalse(a3.containsKey("1713.1.53.0"));
        assertEquals("1713.2.0.13", MelmeNoPageAndAddressUtil.findAddressOrPage(true, "1713.1.51.100", 130));
        // the same row of an A4 form is not yet at its block's end
        assertEquals("1536.1.53.13", MelmeNoPageAndAddressUtil.findAddressOrPage(true, "1536.1.51.100", 130));
    }

    /** Past a whole later block (rows 0..72 on A4, 0..52 on A3) the pages go on in the block after it. */
    @Test
    public void pagesPastAWholeBlockGoOnInTheNextBlock() {
        int a4Pages = 108 + 73 * 108 + 1;
        HashMap<String, String> a4 = MelmeNoPageAndAddressUtil.findPageAndAddress(false, "1536.1.72.0", a4Pages);
        assertEquals(a4Pages, a4.size());
        assertEquals("1536.2.72.107", a4.get(String.valueOf(a4Pages - 1)));
        assertEquals("1536.3.0.0", MelmeNoPageAndAddressUtil.findAddressOrPage(true, "1536.1.72.0", a4Pages));
        int a3Pages = 108 + 53 * 108 + 1;
        HashMap<String, String> a3 = MelmeNoPageAndAddressUtil.findPageAndAddress(false, "1713.1.52.0", a3Pages);
        assertEquals(a3Pages, a3.size());
        assertEquals("1713.2.52.107", a3.get(String.valueOf(a3Pages - 1)));
        assertEquals("1713.3.0.0", MelmeNoPageAndAddressUtil.findAddressOrPage(true, "1713.1.52.0", a3Pages));
    }

    /** Pages that fit in the start row stay there; an unknown paper or a short address has no pages. */
    @Test
    public void pagesInTheStartRowAndUnknownAddresses() {
        assertEquals("1536.1.1.107", MelmeNoPageAndAddressUtil.findAddressOrPage(true, "1536.1.1.100", 8));
        assertEquals("1536.1.2.0", MelmeNoPageAndAddressUtil.findAddressOrPage(true, "1536.1.1.100", 9));
        assertNull(MelmeNoPageAndAddressUtil.findAddressOrPage(true, "1999.1.1.0", 5));
        assertNull(MelmeNoPageAndAddressUtil.findAddressOrPage(true, "1536.1.1", 5));
        assertTrue(MelmeNoPageAndAddressUtil.findPageAndAddress(true, "1999.1.1.0", 5).isEmpty());
    }
}
