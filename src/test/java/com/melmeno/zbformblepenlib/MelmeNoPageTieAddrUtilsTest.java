package com.melmeno.zbformblepenlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melmeno.zbformblepenlib.util.MelmeNoPageTieAddrUtils;
import com.melmeno.zbformhttpLib.model.FormInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** The page/address rules the pen jobs (J20, J21) rest on: which page an address is, and whether it lies on a form. */
@RunWith(RobolectricTestRunner.class)
public class MelmeNoPageTieAddrUtilsTest {

    /** A4 (1536): a row holds columns 0..107; the pages left over fill the next rows of the same block. */
    @Test
    public void a4PagesFillTheRowThenTheNextRows() {
        HashMap<String, String> pageByAddress = MelmeNoPageTieAddrUtils.findPageAndAddress(true, "1536.1.1.100", 20);
        assertEquals(20, pageByAddress.size());
        assertEquals("1", pageByAddress.get("1536.1.1.100"));
        assertEquals("8", pageByAddress.get("1536.1.1.107"));
        assertEquals("9", pageByAddress.get("1536.1.2.0"));
        assertEquals("20", pageByAddress.get("1536.1.2.11"));
        assertNull(pageByAddress.get("1536.1.2.12"));
        assertEquals("1536.1.2.0", MelmeNoPageTieAddrUtils.findPageAndAddress(false, "1536.1.1.100", 20).get("9"));
        // stepping page by page from the start gives the same addresses
        assertEquals(pageByAddress, MelmeNoPageTieAddrUtils.findValidateAddress(true, "1536.1.1.100", 20));
    }

    /** Past a whole later block (rows 0..72 on A4, 0..52 on A3) the pages go on in the block after it. */
    @Test
    public void pagesPastAWholeBlockGoOnInTheNextBlock() {
        int a4Pages = 108 + 73 * 108 + 1;
        HashMap<String, String> a4 = MelmeNoPageTieAddrUtils.findPageAndAddress(false, "1536.1.72.0", a4Pages);
        assertEquals(a4Pages, a4.size());
        assertEquals("1536.2.72.107", a4.get(String.valueOf(a4Pages - 1)));
        assertEquals("1536.3.0.0", a4.get(String.valueOf(a4Pages)));
        assertEquals(a4, MelmeNoPageTieAddrUtils.findValidateAddress(false, "1536.1.72.0", a4Pages));
        int a3Pages = 108 + 53 * 108 + 1;
        HashMap<String, String> a3 = MelmeNoPageTieAddrUtils.findPageAndAddress(false, "1713.1.52.0", a3Pages);
        assertEquals(a3Pages, a3.size());
        assertEquals("1713.2.52.107", a3.get(String.valueOf(a3Pages - 1)));
        assertEquals("1713.3.0.0", a3.get(String.valueOf(a3Pages)));
    }

    /** A block has 72 rows on A4 but 52 on A3, so from the same row an A3 form moves on to the next block sooner. */
    @Test
    public void a3BlocksEndAfter52RowsWhereA4GoesOn() {
        HashMap<String, String> a4 = MelmeNoPageTieAddrUtils.findPageAndAddress(false, "1536.1.51.0", 300);
        HashMap<String, String> a3 = MelmeNoPageTieAddrUtils.findPageAndAddress(false, "1713.1.51.0", 300);
        assertEquals(300, a4.size());
        assertEquals(300, a3.size());
        assertEquals("1536.1.52.0", a4.get("109"));
        assertEquals("1713.1.52.0", a3.get("109"));
        assertEquals("1536.1.53.0", a4.get("217"));
        assertEquals("1713.2.0.0", a3.get("217"));
        assertEquals("1713.2.0.83", a3.get("300"));
        // unknown paper, or an address of fewer than four fields: no pages
        assertTrue(MelmeNoPageTieAddrUtils.findPageAndAddress(true, "1999.1.1.0", 5).isEmpty());
        assertTrue(MelmeNoPageTieAddrUtils.findPageAndAddress(true, "1536.1.1", 5).isEmpty());
    }

    /** A form's range holds both ends, compares the fields as numbers and needs the same paper. */
    @Test
    public void addressRangeOfAForm() {
        FormInfo form = new FormInfo();
        form.setShowPagesStartAddress("1536.1.1.0");
        form.setShowPagesEndAddress("1536.1.3.107");
        assertTrue(MelmeNoPageTieAddrUtils.comparePageAddressRange("1536.1.1.0", form));
        assertTrue(MelmeNoPageTieAddrUtils.comparePageAddressRange("1536.1.2.9", form));
        assertTrue(MelmeNoPageTieAddrUtils.comparePageAddressRange("1536.1.3.107", form));
        assertFalse(MelmeNoPageTieAddrUtils.comparePageAddressRange("1536.1.4.0", form));
        assertFalse(MelmeNoPageTieAddrUtils.comparePageAddressRange("1536.1.0.107", form));
        assertFalse(MelmeNoPageTieAddrUtils.comparePageAddressRange("1713.1.2.0", form));
        assertFalse(MelmeNoPageTieAddrUtils.comparePageAddressRange("", form));
        assertTrue(MelmeNoPageTieAddrUtils.comparePageAddress("1536.1.2.5", "1536.1.3.0"));
        assertFalse(MelmeNoPageTieAddrUtils.comparePageAddress("1536.1.3.0", "1536.1.3.0"));
    }
}
