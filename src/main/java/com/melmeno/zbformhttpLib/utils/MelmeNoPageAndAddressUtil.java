/*
 * Maps form print addresses, written as four dot-separated integers A.B.C.D, to page numbers and
 * back, and finds which stored form and which form item a pen point belongs to.
 * findFormInfoByAddress reads every stored form from MelmeNoDBManager and, for forms with more
 * than one page, asks findPageAndAddress for an address-to-page map built from the form's start
 * address. The A3 and A4 walkers advance D from 0 to 107, then step C, then B, with C capped at 72
 * when A is 1536 and at 52 when A is 1713; any other A yields an empty map or null. Every walker
 * takes a reversal flag: true keys the result by address, false by page number. Apart from a log
 * tag the class keeps no fields, so its static calls can come in any order.
 */
package com.melmeno.zbformhttpLib.utils;

import android.text.TextUtils;
import android.util.Log;

import com.melmeno.zbformhttpLib.db.MelmeNoDBManager;
import com.melmeno.zbformhttpLib.jsonparse.bean.HWPoint;
import com.melmeno.zbformhttpLib.model.FormSettingEntity;
import com.melmeno.zbformhttpLib.sdk.MelmeNoInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoItemInfo;

import java.util.HashMap;
import java.util.List;

public class MelmeNoPageAndAddressUtil {
    /**
     * Log tag for the Log.i calls in the address methods; its text differs from the class name, so
     * filter logcat by this string rather than by the class.
     */
    public static final String TAG = "PageTieAddressUtils";

    /**
     * Returns the first stored form whose pages contain the given address, or null when none
     * matches or the database list is null or empty. A single-page form matches only on an exact
     * start-address string; a multi-page form matches when the address is a key of the reversed
     * map from findPageAndAddress, so each call rebuilds that map for every multi-page form it
     * reaches, in list order. Forms whose page count is zero or negative are never matched.
     */
    public static MelmeNoInfo findFormInfoByAddress(String address) {
        MelmeNoInfo result = null;
        List<MelmeNoInfo> melmeNoInfoList = MelmeNoDBManager.getInstance().queryMelmeNoInfoList();
        if (melmeNoInfoList == null || (melmeNoInfoList != null && melmeNoInfoList.size() <= 0)) {
            return result;
        }

        for (MelmeNoInfo melmeNoInfo : melmeNoInfoList) {
            if (melmeNoInfo.getPages() == 1) {
                // Compared as exact strings, so an address whose parts carry leading zeros or
                // spaces does not match the stored start address.
                if (melmeNoInfo.getPrintStartAddress().equals(address)) {
                    result = melmeNoInfo;
                    break;
                }
            } else if (melmeNoInfo.getPages() > 1) {
                // Reversal true keys the map by address, so containsKey tests membership directly;
                // a form starting at 1536.5.70.100 with 300 pages gives 300 keys, the last being
                // 1536.6.0.75.
                HashMap<String, String> pageAddress = findPageAndAddress(true, melmeNoInfo.getPrintStartAddress(), melmeNoInfo.getPages());
                if (pageAddress.containsKey(address)) {
                    result =  melmeNoInfo;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns the uuid of the first item on the given page whose rectangle x..x+w, y..y+h contains
     * the point after both point coordinates pass through MelmeNoInfoConvertUtil.scaleOffset.
     * Bounds are inclusive on all four sides, so a point on a shared edge goes to whichever item
     * the query lists first. When nothing matches, or formId is empty or point is null, the result
     * is a dash followed by the page, for example "-3" for page 3, not an empty string.
     */
    public static String findFormItemIdByFormPageAndPoint(String formId, int page, HWPoint point) {
        String result = "";
        result = result + "-" + page;
        if (TextUtils.isEmpty(formId) || point == null) {
            return result;
        }

        List<MelmeNoItemInfo> melmeNoItemInfoList = MelmeNoDBManager.getInstance().queryMelmeNoItemInfoListByPage(formId, page);
        for (MelmeNoItemInfo melmeNoItemInfo : melmeNoItemInfoList) {
            Log.e("findFormItemId", "form item id: " + melmeNoItemInfo.getUuid());
            double pointX = MelmeNoInfoConvertUtil.scaleOffset(Double.valueOf(point.getX()));
            double pointY = MelmeNoInfoConvertUtil.scaleOffset(Double.valueOf(point.getY()));
            // The page is checked again on top of the page-filtered query, so an item whose own
            // page differs is never matched.
            if (melmeNoItemInfo.getPage() == page
                    && pointX >= Double.valueOf(melmeNoItemInfo.getX()) && pointY >= Double.valueOf(melmeNoItemInfo.getY())
                    && pointX <= Double.valueOf(melmeNoItemInfo.getX()) + Double.valueOf(melmeNoItemInfo.getW())
                    && pointY <= Double.valueOf(melmeNoItemInfo.getY()) + Double.valueOf(melmeNoItemInfo.getH())) {
                result = melmeNoItemInfo.getUuid();
                Log.e("findFormItemId", "form item id: " + result);
                break;
            }
        }
        return result;
    }

    /**
     * Builds the page/address map for allPageCount pages by adding i to D for page i+1 and
     * carrying into C and B, without looking at A, so every paper kind gets the same 73-row
     * layout. Page 1 is the start address itself and is written whenever startAddr is non-empty,
     * even if the address later fails to parse. Example: start 1536.10.72.100 with 10 pages gives
     * pages 2 to 8 at D 101..107, then page 9 as 1536.11.0.0 and page 10 as 1536.11.0.1.
     */
    public static HashMap<String, String> findValidateAddress(boolean reversal, String startAddr, int allPageCount) {
        HashMap<String, String> pageAddressMap = new HashMap<>();
        if (TextUtils.isEmpty(startAddr)) {
            Log.i(TAG, "findValidateAddress null");
            return pageAddressMap;
        } else {
            if (reversal) {
                pageAddressMap.put(startAddr, "1");
            } else {
                pageAddressMap.put("1", startAddr);
            }
        }
        Log.i(TAG, "findValidateAddress address=" + startAddr);
        // split takes a regular expression, so the dot is escaped; a start with fewer than four
        // parts only logs and the map keeps just its page-1 entry.
        String[] addressArray = startAddr.split("\\.");
        if (addressArray != null && addressArray.length >= 4) {
            // All four parts are parsed before the loop, so a non-integer part is caught here and
            // leaves only the page-1 entry in the returned map.
            try {
                int addressA = Integer.valueOf(addressArray[0]);
                int addressB = Integer.valueOf(addressArray[1]);
                int addressC = Integer.valueOf(addressArray[2]);
                int addressD = Integer.valueOf(addressArray[3]);
                // Runs allPageCount - 1 times; a count of 1 or less leaves the page-1 entry alone.
                for (int i = 1; i < allPageCount; i++) {
                    String nextAddress = "";
                    int tempD = addressD + i;
                    int tempC = addressC;
                    int tempB = addressB;
                    // Each 108 steps of D carry one into C, and each 73 rows of C (0..72) one
                    // into B, as in the A4 walk. The carry is worked out from the start address
                    // each time, not from the previous page.
                    if (tempD > 107) {
                        tempC = addressC + tempD / 108;
                        if (tempC > 72) {
                            // Example: C 70 and tempD 250 give tempC 72 with no carry into B;
                            // tempD 400 gives tempC 73, so B rises by one and C becomes 0.
                            tempB = tempB + tempC / 73;
                            tempC = tempC % 73;
                        }
                        // D is reduced modulo 108 only after C has been derived from its full
                        // value, since C needs the unreduced quotient.
                        tempD = tempD % 108;
                    }
                    // A is copied unchanged into every generated address.
                    nextAddress = addressA + "." + tempB + "." + tempC + "." + tempD;
                    if (reversal) {
                        pageAddressMap.put(nextAddress, String.valueOf(i + 1));
                    } else {
                        pageAddressMap.put(String.valueOf(i + 1), nextAddress);
                    }
                    Log.i(TAG, "nextAddress=" + nextAddress);
                }
            } catch (Exception e) {
                Log.i(TAG, "findValidateAddress e=" + e.getMessage());
            }

        } else {
            // TextUtils.isEmpty already returned for null, so this branch logs the invalid part
            // count.
            if (startAddr == null) {
                Log.i(TAG, "findValidateAddress null1");
            } else {
                Log.i(TAG, "findValidateAddress invalid = " + addressArray.length);
            }
        }
        return pageAddressMap;

    }

    /**
     * Returns the last address of an allPageCount-page walk from address when reversal is true, or
     * the number of pages walked as a string when it is false, using the A4 walker for A 1536 and
     * the A3 walker for A 1713. Empty input, fewer than four dot parts or any other A gives null.
     * With 1536.5.70.100 and 300 pages it returns 1536.6.0.75, or "300" when reversal is false.
     */
    public static String findAddressOrPage(boolean reversal, String address, int allPageCount) {
        if (TextUtils.isEmpty(address)) {
            Log.i(TAG, "findPageAndAddress null");
            return null;
        }

        Log.i(TAG, "findPageAndAddress address=" + address);
        String[] addressArray = address.split("\\.");
        if (addressArray == null || (addressArray != null && addressArray.length < 4)) {
            if (address == null) {
                Log.i(TAG, "findPageAndAddress null1");
            } else {
                Log.i(TAG, "findPageAndAddress invalid = " + addressArray.length);
            }
            return null;
        }


        // Only A is parsed here and nothing catches the parse, so a non-integer A throws
        // NumberFormatException to the caller; B, C and D are parsed again inside the walker.
        int addressA = Integer.valueOf(addressArray[0]);
        if (addressA == 1536) {
            return findA4AddressOrPage(reversal, address, allPageCount);
        } else if (addressA == 1713) {
            return findA3AddressOrPage(reversal, address, allPageCount);
        }
        return null;
    }


    // Walks the same address sequence as findA3PageAddress and returns only the last address (or page number).
    private static String findA3AddressOrPage(boolean reversal, String address, int allPageCount) {
        // The A3 grid keeps D in 0..107 and C in 0..52, so one B step spans 108 * 53 = 5724 pages.
        String[] addressArray = address.split("\\.");
        if (addressArray != null && addressArray.length >= 4) {
            int addressA = Integer.valueOf(addressArray[0]);

            int addressB = Integer.valueOf(addressArray[1]);
            int addressC = Integer.valueOf(addressArray[2]);
            int addressD = Integer.valueOf(addressArray[3]);

            // ccFill is how many pages fit on the start row: once allPageCount + D reaches 108 it
            // is 108 - D, the slots from D up to 107, otherwise all pages. Example: D 100 with 300
            // pages gives 400, so ccFill is 8 and the row runs D 100..107.
            int result = allPageCount + addressD;
            int cc = result % 108;
            System.out.println("cc: " + cc);
            int ccFill = result / 108 > 0 ? 108 - addressD : allPageCount;
            System.out.println("ccFill: " + ccFill);

            int index = 1;
            String nextAddress = "";
            // page stays null until the first address is produced, so a walk that emits nothing
            // returns null.
            String page = null;
            // Each step overwrites page, so only the final address or index survives; index counts
            // pages from 1.
            for (int i = 0; i < ccFill; i++) {
                nextAddress = addressA + "." + addressB + "." + addressC + "." + (addressD + i);
                if (reversal) {
                    page = nextAddress;
                } else {
                    page = String.valueOf(index);
                }
                System.out.println(nextAddress + "   " + index);
                index++;
            }
            // bbPages are the pages left after the start row, split into bbInteger full rows of
            // 108 and bbMode pages on a last partial row; in the example 292 gives 2 full rows and
            // 76 left over.
            int bbPages = allPageCount - ccFill;
            System.out.println("bbPages: " + bbPages);
            int bbInteger = bbPages / 108;
            System.out.println("bbInteger: " + bbInteger);
            int bbMode = bbPages % 108;
            System.out.println("bbMode: " + bbMode);

            // Also reached when allPageCount is zero or negative and D is below 108, because
            // ccFill then equals allPageCount.
            if (bbPages == 0) {
                return page;
            }

            // The carry branch is taken once the full rows would reach row 52; with C 50 and 2
            // full rows it fills rows 51 and 52 with all 108 D values, then moves on to B + 1.
            if ((bbInteger + addressC) - 52 >= 0) {
                int aaPages = 0;
                for (int i = 1; i <= (52 - addressC); i++) {
                    for (int j = 0; j <= 107; j++) {
                        nextAddress = addressA + "." + addressB + "." + (addressC + i) + "." + j;
                        if (reversal) {
                            page = nextAddress;
                        } else {
                            page = String.valueOf(index);
                        }
                        System.out.println(nextAddress + "   " + index);
                        index++;
                    }
                }
                // aaPages is what remains after the start row and the rows up to 52; aaInteger
                // counts whole 5724-page B steps, aabbInteger the full rows in the last step and
                // aaMode the pages on its last row. In the example 300 - 216 - 8 = 76 gives 0, 0
                // and 76.
                aaPages = allPageCount - ((52 - addressC) * 108) - ccFill;
                System.out.println("ccPages: " + aaPages);
                int aaInteger = aaPages / (108 * 53);
                System.out.println("aaInteger: " + aaInteger);
                int aabbInteger = aaPages % (108 * 53) / 108;
                System.out.println("aabbInteger: " + aabbInteger);
                int aaMode = aaPages % 108;
                System.out.println("aaMode: " + aaMode);
                // A B beyond 6681 stops the walk, so the value returned is the last one from row
                // 52 of the starting B.
                if (aaInteger + addressB > 6681) {
                    System.out.println("aaInteger + addressA: " + (aaInteger + addressB));
                    return page;
                }

                // n advances B from B + 1; every step but the last covers rows 0..52, and the last
                // stops before row aabbInteger, D aaMode, so the example ends at 1713.6.0.75. The
                // break leaves only the innermost loop, but that row is already the final one.
                for (int n = 1; n <= aaInteger + 1; n++) {
                    for (int m = 0; m <= (n == aaInteger + 1 ? aabbInteger : 52); m++) {
                        for (int p = 0; p <= 107; p++) {
                            if (n == aaInteger + 1 && m == aabbInteger && p == aaMode) {
                                break;
                            }
                            nextAddress = addressA + "." + (addressB + n) + "." + m + "." + p;
                            if (reversal) {
                                page = nextAddress;
                            } else {
                                page = String.valueOf(index);
                            }
                            System.out.println(nextAddress + "   " + index);
                            index++;
                        }
                    }
                }
            } else {
                // Without a carry, rows C+1 to C+bbInteger are full and row C+bbInteger+1 holds D
                // 0..bbMode-1; when bbMode is 0 that last row adds nothing.
                for (int i = 1; i <= (bbInteger + 1); i++) {
                    for (int j = 0; j <= 107; j++) {
                        if (j == bbMode && i == (bbInteger + 1)) {
                            break;
                        }
                        nextAddress = addressA + "." + addressB + "." + (addressC + i) + "." + j;
                        if (reversal) {
                            page = nextAddress;
                        } else {
                            page = String.valueOf(index);
                        }
                        System.out.println(nextAddress + "   " + index);
                        index++;
                    }
                }
            }
            return page;
        } else {
            if (address == null) {
                Log.i(TAG, "findPageAndAddress null1");
            } else {
                Log.i(TAG, "findPageAndAddress invalid = " + addressArray.length);
            }
        }
        return null;

    }

    // Walks the same address sequence as findA4PageAddress and returns only the last address (or page number).
    private static String findA4AddressOrPage(boolean reversal, String address, int allPageCount) {
        // Same steps as the A3 version but with C running to 72, so one B step spans 108 * 73 =
        // 7884 pages; a worked run is traced in findA4PageAddress.
        String[] addressArray = address.split("\\.");
        if (addressArray != null && addressArray.length >= 4) {
            int addressA = Integer.valueOf(addressArray[0]);
            int addressB = Integer.valueOf(addressArray[1]);
            int addressC = Integer.valueOf(addressArray[2]);
            int addressD = Integer.valueOf(addressArray[3]);

            int result = allPageCount + addressD;
            int cc = result % 108;
            System.out.println("cc: " + cc);
            int ccFill = result / 108 > 0 ? 108 - addressD : allPageCount;
            System.out.println("ccFill: " + ccFill);

            int index = 1;
            String nextAddress = "";
            String page = null;
            for (int i = 0; i < ccFill; i++) {
                nextAddress = addressA + "." + addressB + "." + addressC + "." + (addressD + i);
                if (reversal) {
                    page = nextAddress;
                } else {
                    page = String.valueOf(index);
                }
                System.out.println(nextAddress + "   " + index);
                index++;
            }
            int bbPages = allPageCount - ccFill;
            System.out.println("bbPages: " + bbPages);
            int bbInteger = bbPages / 108;
            System.out.println("bbInteger: " + bbInteger);
            int bbMode = bbPages % 108;
            System.out.println("bbMode: " + bbMode);

            if (bbPages == 0) {
                return page;
            }

            // Compared with 72 here; C 70 with 1 full row stays in the plain branch and ends part
            // way through row 72, while 2 full rows take the carry branch.
            if ((bbInteger + addressC) - 72 >= 0) {
                int aaPages = 0;
                for (int i = 1; i <= (72 - addressC); i++) {
                    for (int j = 0; j <= 107; j++) {
                        nextAddress = addressA + "." + addressB + "." + (addressC + i) + "." + j;
                        if (reversal) {
                            page = nextAddress;
                        } else {
                            page = String.valueOf(index);
                        }
                        System.out.println(nextAddress + "   " + index);
                        index++;
                    }
                }
                aaPages = allPageCount - ((72 - addressC) * 108) - ccFill;
                System.out.println("ccPages: " + aaPages);
                int aaInteger = aaPages / (108 * 73);
                System.out.println("aaInteger: " + aaInteger);
                int aabbInteger = aaPages % (108 * 73) / 108;
                System.out.println("aabbInteger: " + aabbInteger);
                int aaMode = aaPages % 108;
                System.out.println("aaMode: " + aaMode);
                // The same B limit of 6681 as in the A3 walk applies to A4 addresses.
                if (aaInteger + addressB > 6681) {
                    System.out.println("aaInteger + addressA: " + (aaInteger + addressB));
                    return page;
                }

                for (int n = 1; n <= aaInteger + 1; n++) {
                    for (int m = 0; m <= (n == aaInteger + 1 ? aabbInteger : 72); m++) {
                        for (int p = 0; p <= 107; p++) {
                            if (n == aaInteger + 1 && m == aabbInteger && p == aaMode) {
                                break;
                            }
                            nextAddress = addressA + "." + (addressB + n) + "." + m + "." + p;
                            if (reversal) {
                                page = nextAddress;
                            } else {
                                page = String.valueOf(index);
                            }
                            System.out.println(nextAddress + "   " + index);
                            index++;
                        }
                    }
                }
            } else {
                for (int i = 1; i <= (bbInteger + 1); i++) {
                    for (int j = 0; j <= 107; j++) {
                        if (j == bbMode && i == (bbInteger + 1)) {
                            break;
                        }
                        nextAddress = addressA + "." + addressB + "." + (addressC + i) + "." + j;
                        if (reversal) {
                            page = nextAddress;
                        } else {
                            page = String.valueOf(index);
                        }
                        System.out.println(nextAddress + "   " + index);
                        index++;
                    }
                }
            }
            // page holds the last address or the count of pages walked, or null when nothing was
            // produced.
            return page;
        } else {
            if (address == null) {
                Log.i(TAG, "findPageAndAddress null1");
            } else {
                Log.i(TAG, "findPageAndAddress invalid = " + addressArray.length);
            }
        }
        return null;

    }

    /**
     * Returns the full page/address map for allPageCount pages from address, delegating to
     * findA4PageAddress when A is 1536 and to findA3PageAddress when A is 1713; empty input, fewer
     * than four parts or any other A gives an empty map. reversal true maps address to page, false
     * maps page to address.
     */
    public static HashMap<String, String> findPageAndAddress(boolean reversal, String address, int allPageCount) {
        HashMap<String, String> pageAddressMap = new HashMap<>();
        if (TextUtils.isEmpty(address)) {
            Log.i(TAG, "findPageAndAddress null");
            return pageAddressMap;
        }
        Log.i(TAG, "findPageAndAddress address=" + address);
        String[] addressArray = address.split("\\.");
        if (addressArray != null && addressArray.length >= 4) {
            // A non-integer A throws NumberFormatException to the caller, since no catch surrounds
            // this parse.
            int addressA = Integer.valueOf(addressArray[0]);
            if (addressA == 1536) {//a4
                return findA4PageAddress(reversal, address, allPageCount);
            } else if (addressA == 1713) {//a3
                return findA3PageAddress(reversal, address, allPageCount);
            }
        } else {
            if (address == null) {
                Log.i(TAG, "findPageAndAddress null1");
            } else {
                Log.i(TAG, "findPageAndAddress invalid = " + addressArray.length);
            }
        }
        return pageAddressMap;
    }

    /**
     * Fills the map in walk order: the rest of the start row, then full rows up to 52, then
     * further B values from row 0; page numbers come from index, which starts at 1 and rises by
     * one per address, so the map gets one entry per page produced.
     */
    private static HashMap<String, String> findA3PageAddress(boolean reversal, String address, int allPageCount) {
        HashMap<String, String> pageAddressMap = new HashMap<>();
        String[] addressArray = address.split("\\.");
        if (addressArray != null && addressArray.length >= 4) {
            int addressA = Integer.valueOf(addressArray[0]);

            int addressB = Integer.valueOf(addressArray[1]);
            int addressC = Integer.valueOf(addressArray[2]);
            int addressD = Integer.valueOf(addressArray[3]);

            int result = allPageCount + addressD;
            int cc = result % 108;
            System.out.println("cc: " + cc);
            int ccFill = result / 108 > 0 ? 108 - addressD : allPageCount;
            System.out.println("ccFill: " + ccFill);

            int index = 1;
            String nextAddress = "";
            for (int i = 0; i < ccFill; i++) {
                nextAddress = addressA + "." + addressB + "." + addressC + "." + (addressD + i);
                System.out.println(nextAddress + "   " + index);
                if (reversal) {
                    pageAddressMap.put(nextAddress, String.valueOf(index));
                } else {
                    pageAddressMap.put(String.valueOf(index), nextAddress);
                }
                index++;
            }
            int bbPages = allPageCount - ccFill;
            System.out.println("bbPages: " + bbPages);
            int bbInteger = bbPages / 108;
            System.out.println("bbInteger: " + bbInteger);
            int bbMode = bbPages % 108;
            System.out.println("bbMode: " + bbMode);

            if (bbPages == 0) {
                return pageAddressMap;
            }

            // Example: 1713.5.50.100 with 300 pages maps pages 1..8 to D 100..107 on row 50, pages
            // 9..224 to rows 51 and 52 of B 5, and pages 225..300 to 1713.6.0.0 through
            // 1713.6.0.75.
            if ((bbInteger + addressC) - 52 >= 0) {
                int aaPages = 0;
                for (int i = 1; i <= (52 - addressC); i++) {
                    for (int j = 0; j <= 107; j++) {
                        nextAddress = addressA + "." + addressB + "." + (addressC + i) + "." + j;
                        System.out.println(nextAddress + "   " + index);
                        if (reversal) {
                            pageAddressMap.put(nextAddress, String.valueOf(index));
                        } else {
                            pageAddressMap.put(String.valueOf(index), nextAddress);
                        }
                        index++;
                    }
                }
                aaPages = allPageCount - ((52 - addressC) * 108) - ccFill;
                System.out.println("ccPages: " + aaPages);
                int aaInteger = aaPages / (108 * 53);
                System.out.println("aaInteger: " + aaInteger);
                int aabbInteger = aaPages % (108 * 53) / 108;
                System.out.println("aabbInteger: " + aabbInteger);
                int aaMode = aaPages % 108;
                System.out.println("aaMode: " + aaMode);
                // When B would exceed 6681 the map returned stops at the end of row 52 and holds
                // fewer than allPageCount entries.
                if (aaInteger + addressB > 6681) {
                    System.out.println("aaInteger + addressA: " + (aaInteger + addressB));
                    return pageAddressMap;
                }

                for (int n = 1; n <= aaInteger + 1; n++) {
                    for (int m = 0; m <= (n == aaInteger + 1 ? aabbInteger : 52); m++) {
                        for (int p = 0; p <= 107; p++) {
                            if (n == aaInteger + 1 && m == aabbInteger && p == aaMode) {
                                break;
                            }
                            nextAddress = addressA + "." + (addressB + n) + "." + m + "." + p;
                            System.out.println(nextAddress + "   " + index);
                            if (reversal) {
                                pageAddressMap.put(nextAddress, String.valueOf(index));
                            } else {
                                pageAddressMap.put(String.valueOf(index), nextAddress);
                            }
                            index++;
                        }
                    }
                }
            } else {
                for (int i = 1; i <= (bbInteger + 1); i++) {
                    for (int j = 0; j <= 107; j++) {
                        if (j == bbMode && i == (bbInteger + 1)) {
                            break;
                        }
                        nextAddress = addressA + "." + addressB + "." + (addressC + i) + "." + j;
                        System.out.println(nextAddress + "   " + index);
                        if (reversal) {
                            pageAddressMap.put(nextAddress, String.valueOf(index));
                        } else {
                            pageAddressMap.put(String.valueOf(index), nextAddress);
                        }
                        index++;
                    }
                }
            }
        } else {
            if (address == null) {
                Log.i(TAG, "findPageAndAddress null1");
            } else {
                Log.i(TAG, "findPageAndAddress invalid = " + addressArray.length);
            }
        }
        return pageAddressMap;
    }

    /**
     * A4 counterpart of findA3PageAddress with rows 0..72 per B; the only differences are the row
     * limit and the 108 * 73 block size.
     */
    private static HashMap<String, String> findA4PageAddress(boolean reversal, String address, int allPageCount) {
        HashMap<String, String> pageAddressMap = new HashMap<>();
        String[] addressArray = address.split("\\.");
        if (addressArray != null && addressArray.length >= 4) {
            int addressA = Integer.valueOf(addressArray[0]);
            int addressB = Integer.valueOf(addressArray[1]);
            int addressC = Integer.valueOf(addressArray[2]);
            int addressD = Integer.valueOf(addressArray[3]);

            // With 1536.5.70.100 and 300 pages: 300 + 100 = 400, so ccFill is 108 - 100 = 8 and
            // pages 1..8 are D 100..107 on row 70.
            int result = allPageCount + addressD;
            int cc = result % 108;
            System.out.println("cc: " + cc);
            int ccFill = result / 108 > 0 ? 108 - addressD : allPageCount;
            System.out.println("ccFill: " + ccFill);

            int index = 1;
            String nextAddress = "";
            for (int i = 0; i < ccFill; i++) {
                nextAddress = addressA + "." + addressB + "." + addressC + "." + (addressD + i);
                System.out.println(nextAddress + "   " + index);
                if (reversal) {
                    pageAddressMap.put(nextAddress, String.valueOf(index));
                } else {
                    pageAddressMap.put(String.valueOf(index), nextAddress);
                }

                index++;
            }
            int bbPages = allPageCount - ccFill;
            System.out.println("bbPages: " + bbPages);
            int bbInteger = bbPages / 108;
            System.out.println("bbInteger: " + bbInteger);
            int bbMode = bbPages % 108;
            System.out.println("bbMode: " + bbMode);

            if (bbPages == 0) {
                return pageAddressMap;
            }

            // In the example bbInteger 2 plus C 70 reaches 72, so rows 71 and 72 take pages
            // 9..224.
            if ((bbInteger + addressC) - 72 >= 0) {
                int aaPages = 0;
                for (int i = 1; i <= (72 - addressC); i++) {
                    for (int j = 0; j <= 107; j++) {
                        nextAddress = addressA + "." + addressB + "." + (addressC + i) + "." + j;
                        System.out.println(nextAddress + "   " + index);
                        if (reversal) {
                            pageAddressMap.put(nextAddress, String.valueOf(index));
                        } else {
                            pageAddressMap.put(String.valueOf(index), nextAddress);
                        }
                        index++;
                    }
                }
                // 300 - 2 * 108 - 8 = 76 pages remain, giving aaInteger 0, aabbInteger 0 and
                // aaMode 76, so pages 225..300 become 1536.6.0.0 through 1536.6.0.75.
                aaPages = allPageCount - ((72 - addressC) * 108) - ccFill;
                System.out.println("ccPages: " + aaPages);
                int aaInteger = aaPages / (108 * 73);
                System.out.println("aaInteger: " + aaInteger);
                int aabbInteger = aaPages % (108 * 73) / 108;
                System.out.println("aabbInteger: " + aabbInteger);
                int aaMode = aaPages % 108;
                System.out.println("aaMode: " + aaMode);
                if (aaInteger + addressB > 6681) {
                    System.out.println("aaInteger + addressA: " + (aaInteger + addressB));
                    return pageAddressMap;
                }

                for (int n = 1; n <= aaInteger + 1; n++) {
                    for (int m = 0; m <= (n == aaInteger + 1 ? aabbInteger : 72); m++) {
                        for (int p = 0; p <= 107; p++) {
                            if (n == aaInteger + 1 && m == aabbInteger && p == aaMode) {
                                break;
                            }
                            nextAddress = addressA + "." + (addressB + n) + "." + m + "." + p;
                            System.out.println(nextAddress + "   " + index);
                            if (reversal) {
                                pageAddressMap.put(nextAddress, String.valueOf(index));
                            } else {
                                pageAddressMap.put(String.valueOf(index), nextAddress);
                            }
                            index++;
                        }
                    }
                }
            } else {
                // Example for this branch: 1536.5.10.0 with 200 pages fills row 10 with pages
                // 1..108, leaves 92 pages, and places pages 109..200 on row 11 at D 0..91.
                for (int i = 1; i <= (bbInteger + 1); i++) {
                    for (int j = 0; j <= 107; j++) {
                        if (j == bbMode && i == (bbInteger + 1)) {
                            break;
                        }
                        nextAddress = addressA + "." + addressB + "." + (addressC + i) + "." + j;
                        System.out.println(nextAddress + "   " + index);
                        if (reversal) {
                            pageAddressMap.put(nextAddress, String.valueOf(index));
                        } else {
                            pageAddressMap.put(String.valueOf(index), nextAddress);
                        }

                        index++;
                    }
                }
            }
        } else {
            if (address == null) {
                Log.i(TAG, "findPageAndAddress null1");
            } else {
                Log.i(TAG, "findPageAndAddress invalid = " + addressArray.length);
            }
        }
        return pageAddressMap;
    }


    /**
     * Returns null for every id without reading the argument, so callers must handle a null
     * setting.
     */
    public static FormSettingEntity getFormSetting(String melmeNoInfoId) {
        return null;
    }
}
