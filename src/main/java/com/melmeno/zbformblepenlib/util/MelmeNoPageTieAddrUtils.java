/*
 * Converts between dotted four-field paper addresses (A.B.C.D) and page numbers, compares such
 * addresses, and also holds small Android device, app and color helpers. Addresses are split on
 * dots into integer fields; comparisons walk the fields in order, and page maps are built by
 * stepping D across 108 columns, carrying into C rows and then into B blocks.
 * findFormInfoByAddress reads forms from the database and uses findPageAndAddress to test whether
 * an address belongs to a multi-page form. findFormItemIdByFormPageAndPoint reads one page's items
 * and hit-tests a scaled point against their rectangles. The remaining static methods read Build,
 * PackageManager or resources and share no state.
 */
package com.melmeno.zbformblepenlib.util;

import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.melmeno.zbformhttpLib.db.MelmeNoDBManager;
import com.melmeno.zbformhttpLib.jsonparse.bean.HWPoint;
import com.melmeno.zbformhttpLib.model.FormSettingEntity;
import com.melmeno.zbformhttpLib.sdk.MelmeNoInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoItemInfo;
import com.melmeno.zbformhttpLib.utils.MelmeNoInfoConvertUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * 页码和地址的转换
 */
public class MelmeNoPageTieAddrUtils {
    /**
     * Log tag used by findPageAndAddress and findValidateAddress.
     */
    public static final String TAG = "PageTieAddressUtils";
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";
    /**
     * The first address field selects the layout: this value sends findPageAndAddress to the A4
     * walk, whose rows run up to 72.
     */
    private static final String A4ADDRESSFLAG = "1536"; //A4纸地址标识
    /**
     * This first-field value sends findPageAndAddress to the A3 walk, whose rows run up to 52.
     */
    private static final String A3ADDRESSFLAG = "1713"; //A3纸地址标识

    /**
     * 比较2个地址大小
     */
    public static boolean comparePageAddress(String address1, String address2) {
        // Either address empty gives false; otherwise the result is true only when address2 is
        // strictly greater than address1, as decided by compare.
        if (TextUtils.isEmpty(address1)) {
            return false;
        }
        if (TextUtils.isEmpty(address2)) {
            return false;
        }
        return compare(address1, address2);
    }

    /**
     * The first field that differs decides the result: true when address2's field is the larger
     * one, false when it is smaller, and false when all fields are equal. For example, 1536.1.2.5
     * against 1536.1.3.0 matches on the first two fields, then 3 > 2 gives true. address2 needs at
     * least as many fields as address1, because every index of address1 is read from both arrays.
     */
    private static boolean compare(String address1, String address2) {
        String[] addrArr1 = address1.split("\\.");
        String[] addrArr2 = address2.split("\\.");
        boolean less = false;
        for (int i = 0; i < addrArr1.length; i++) {
            if (Integer.parseInt(addrArr2[i]) > Integer.parseInt(addrArr1[i])) {
                less = true;
                break;
            } else {
                if (Integer.parseInt(addrArr2[i]) != Integer.parseInt(addrArr1[i])) {
                    break;
                } else {
                    continue;
                }
            }
        }
        return less;
    }

    /**
     * 判断地址在范围内    表单开始地址  比较开始地址
     */
    public static boolean comparePageAddressRange(String address1, MelmeNoInfo info) {
        // True when address1 lies between the form's show-pages start and end addresses, both ends
        // included; an empty address, a null form or an empty bound gives false.
        if (TextUtils.isEmpty(address1)) {
            return false;
        }
        if (info == null) {
            return false;
        }
        if (TextUtils.isEmpty(info.getShowPagesStartAddress())) {
            return false;
        }
        if (TextUtils.isEmpty(info.getShowPagesEndAddress())) {
            return false;
        }
        return compareRange(address1, info);
    }


    private static boolean compareRange(String address1, MelmeNoInfo info) {
        String[] addrArr1 = address1.split("\\.");
        String[] addrArr2 = info.getShowPagesStartAddress().split("\\.");
        String[] addrArr3 = info.getShowPagesEndAddress().split("\\.");
        boolean less = false;
        // Only the start address's first field is checked against address1, so an address with a
        // different paper flag is out of range at once.
        if (!addrArr1[0].equals(addrArr2[0])) {
            return false;
        }
        // All three addresses need at least four fields before the numeric walk below runs.
        if (!(addrArr1 != null && addrArr1.length >= 4
                && addrArr2 != null && addrArr2.length >= 4
                && addrArr3 != null && addrArr3.length >= 4
        )) {
            return false;
        }

        // 与开始地址相等也算在范围内
        less = true;
        // Lower-bound check from field 1 onward: the first differing field decides, with a smaller
        // field giving false and a larger one true. If every field is equal, less stays true. For
        // example, start 1536.2.10.0 against address 1536.2.9.107 differs at field 2, where 9 <
        // 10, so the result is false.
        for (int i = 1; i < addrArr1.length; i++) {
            if (Integer.parseInt(addrArr1[i]) < Integer.parseInt(addrArr2[i])) {
                less = false;
                break;
            } else {
                if (Integer.parseInt(addrArr1[i]) == Integer.parseInt(addrArr2[i])) {
                    continue;
                } else {
                    less = true;
                    break;
                }
            }
        }

        if (!less) {
            return less;
        }

        // The same walk runs against the end address, so an address past the end gives false and
        // one equal to the end stays true. For example, end 1536.3.0.5 against address 1536.2.70.0
        // differs at field 1, where 3 > 2, so the result is true.
        for (int i = 1; i < addrArr1.length; i++) {
            if (Integer.parseInt(addrArr3[i]) < Integer.parseInt(addrArr1[i])) {
                less = false;
                break;
            } else {
                if (Integer.parseInt(addrArr3[i]) == Integer.parseInt(addrArr1[i])) {
                    continue;
                } else {
                    less = true;
                    break;
                }
            }
        }

        return less;
    }


    /**
     * 获取打印提示log内容
     *
     * @return
     */
    public static String getDeviceInfo() {
        // Builds one "NAME = value" line per Build field, then a blank line and a "log:" line, so
        // log text can follow the returned text.
        String phoneInfo = "";
        phoneInfo += "MODEL = " + Build.MODEL + "\n";
        phoneInfo += "PRODUCT = " + Build.PRODUCT + "\n";
        phoneInfo += "TAGS = " + Build.TAGS + "\n";
        phoneInfo += "CPU_ABI" + Build.CPU_ABI + "\n";
        phoneInfo += "BOARD = " + Build.BOARD + "\n";
        phoneInfo += "BRAND = " + Build.BRAND + "\n";
        phoneInfo += "DEVICE = " + Build.DEVICE + "\n";
        phoneInfo += "DISPLAY = " + Build.DISPLAY + "\n";
        phoneInfo += "ID = " + Build.ID + "\n";
        phoneInfo += "VERSION.RELEASE = " + Build.VERSION.RELEASE + "\n";
        phoneInfo += "Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT + "\n";
        phoneInfo += "VERSION.BASE_OS = " + Build.VERSION.BASE_OS + "\n";
        phoneInfo += "Build.VERSION.SDK = " + Build.VERSION.SDK + "\n";

        phoneInfo += "\n";
        phoneInfo += "log:\n";

        return phoneInfo;
    }

    /**
     * 暂不支持表单设置，始终返回 null
     *
     * @param formUuid
     * @return
     */
    public static FormSettingEntity getFormSetting(String formUuid) {
        return null;
    }

    /**
     * 根据点查找表单项
     *
     * @param formUuid 表单id
     * @param page     页码
     * @param point    坐标
     * @return
     */
    public static String findFormItemIdByFormPageAndPoint(String formUuid, int page, HWPoint point) {
        // An empty string is returned when the form id is empty, the point is null, or no item on
        // the page contains the point.
        String itemUuid = "";
        if (TextUtils.isEmpty(formUuid)) {
            return itemUuid;
        }
        if (point == null) {
            return itemUuid;
        }
        List<MelmeNoItemInfo> newFormItemInfos = MelmeNoDBManager.getInstance().queryMelmeNoItemInfoListByPage(formUuid, page);
        for (MelmeNoItemInfo info : newFormItemInfos) {
            // Each point coordinate goes through scaleOffset before it is compared with the item's
            // X/Y/W/H values, which are parsed from strings.
            double x = MelmeNoInfoConvertUtil.scaleOffset(Double.valueOf(point.getX()));
            double y = MelmeNoInfoConvertUtil.scaleOffset(Double.valueOf(point.getY()));
            Log.e("itemUuid", "itemUuid: " + info.getUuid());
            //扫描到的笔迹页码和表单指定页码一致
            if (Integer.valueOf(info.getPage()) == page) {
                // The hit test is inclusive on every edge: x must lie in [X, X+W] and y in [Y,
                // Y+H], and the first matching item in list order wins. For example, with X=10,
                // Y=20, W=30, H=5, a scaled point (40, 25) sits on the right and bottom edges and
                // still matches.
                if (x >= Double.valueOf(info.getX())
                        && y >= Double.valueOf(info.getY())
                        && x <= Double.valueOf(info.getX()) + Double.valueOf(info.getW())
                        && y <= Double.valueOf(info.getY()) + Double.valueOf(info.getH())) {
                    itemUuid = info.getUuid();
                    Log.e("itemUuid", "itemUuid: " + itemUuid);
                    break;
                }
            }
        }
        return itemUuid;
    }

    /**
     * 根据地址找表单的开始地址
     *
     * @param address 开始地址
     * @return
     */
    public static MelmeNoInfo findFormInfoByAddress(String address) {
        // Returns the first stored form whose page addresses include the address, or null when
        // none does or the list is empty.
        MelmeNoInfo matchFormInfo = null;
        List<MelmeNoInfo> formInfos = MelmeNoDBManager.getInstance().queryMelmeNoInfoList();
        if (formInfos == null || (formInfos != null && formInfos.size() <= 0)) {
            return matchFormInfo;
        }
        for (MelmeNoInfo formInfo : formInfos) {
            // A single-page form matches only on exact string equality with its print start
            // address. A multi-page form matches when the address is a key of its address-to-page
            // map. Forms whose page count is zero or negative are skipped.
            if (Integer.valueOf(formInfo.getPages()) == 1) {
                if (formInfo.getPrintStartAddress().equals(address)) {
                    matchFormInfo = formInfo;
                    break;
                }
            } else if (Integer.valueOf(formInfo.getPages()) > 1) {
                // The full map is rebuilt for each multi-page form on every call, so the cost
                // grows with the forms' page counts.
                HashMap<String, String> hashMaps = findPageAndAddress(true, formInfo.getPrintStartAddress(), Integer.valueOf(formInfo.getPages()));
                if (hashMaps.containsKey(address)) {
                    matchFormInfo = formInfo;
                    break;
                }
            } else {
                continue;
            }
        }
        return matchFormInfo;
    }


    /**
     * 找对应的 地址--页码/页码--地址
     * param aquireKeyIsAddress 查找的key 是地址 还是 页码
     * param address            起始地址 是地址
     * param pages 页数
     * return
     */
    public static HashMap<String, String> findPageAndAddress(boolean aquireKeyIsAddress, String address, int pages) {
        // Produces a page map in either direction: with aquireKeyIsAddress set, keys are addresses
        // and values are page numbers as strings counting from 1; otherwise the reverse. An empty
        // address, fewer than four fields, or an unknown first field gives an empty map.
        HashMap<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(address)) {
            Log.i(TAG, "findPageAndAddress null");
            return map;
        } else {
            Log.i(TAG, "findPageAndAddress address=" + address);
            String[] temArr = address.split("\\.");
            if (!(temArr != null && temArr.length >= 4)) {
                if (address == null) {
                    Log.i(TAG, "findPageAndAddress null1");
                } else {
                    Log.i(TAG, "findPageAndAddress invalid = " + temArr.length);
                }
                return map;
            }

            if (temArr[0].equals(A4ADDRESSFLAG)) {
                return findA4PageAddress(aquireKeyIsAddress, address, pages);
            } else if (temArr[0].equals(A3ADDRESSFLAG)) {
                return findA3PageAddress(aquireKeyIsAddress, address, pages);
            } else {
                return map;
            }

        }
    }

    /**
     * a4纸转换
     *
     * @param aquireKeyIsAddress
     * @param address
     * @param pages
     * @return
     */
    private static HashMap<String, String> findA4PageAddress(boolean aquireKeyIsAddress, String address, int pages) {
        HashMap<String, String> map = new HashMap<>();
        // Each row holds columns 0 to 107 in field D; BBPAGESROW is the highest row index C used
        // in a block.
        final int BBPAGESCOL = 108;
        final int BBPAGESROW = 72;


        String[] temArr = address.split("\\.");
        if (!(temArr != null && temArr.length >= 4
        )) {
            if (address == null) {
                Log.i(TAG, "findPageAndAddress null1");
            } else {
                Log.i(TAG, "findPageAndAddress invalid = " + temArr.length);
            }
            return map;
        }

        // Integer.valueOf throws NumberFormatException on a non-numeric field, and nothing here
        // catches it.
        int addressA = Integer.valueOf(temArr[0]);
        int addressB = Integer.valueOf(temArr[1]);
        int addressC = Integer.valueOf(temArr[2]);
        int addressD = Integer.valueOf(temArr[3]);

        //1.找出点1.1.1.0对应的区域和页码，
        //2.找出点000.000.000.1对应的区域和页码，B列C行，
        //3.找出点000.000.m.n对应的区域和页码，B列C+1~72行，
        //4.剩余的地址对应得区域和页码：B+1~max行，有点1.1.1.0连续增加


        //==================1总共有多少个坐标点========================================
        int aaPages = pages + addressD;
        // cc is only printed and has no effect on the result.
        int cc = aaPages % BBPAGESCOL;
        System.out.println("cc: " + cc);
        int ccPages;
        // ccPages is the number of pages that fit in the start row. For example, with D=100 and
        // pages=20, aaPages is 120 and 120/108 is 1, so ccPages is 8, covering columns 100 to 107.
        // With D=5 and pages=20, all 20 pages stay in the start row.
        if (aaPages / BBPAGESCOL > 0) { //如果超过36*3列
            ccPages = BBPAGESCOL - addressD;
        } else {
            ccPages = pages;
        }

        System.out.println("ccFill: " + ccPages);
        //==================2 先找出1.1.1.x~1.1.1.xx坐标点的页码==================================

        //计数列用
        int currentPage = 1;
        // Pages 1 to ccPages take consecutive columns of the start row, starting at D.
        for (int i = 0, bbPageInFrist = ccPages; i < bbPageInFrist; i++) {
            address = String.valueOf(addressA) + "." + String.valueOf(addressB) + "." + String.valueOf(addressC) + "." + String.valueOf(addressD + i);
            if (aquireKeyIsAddress) {
                map.put(address, String.valueOf(currentPage));
            } else {
                map.put(String.valueOf(currentPage), address);
            }
            System.out.println(address + "   " + currentPage);
            currentPage++;
        }
        //==================3剩余地址的页码========================================
        pages = pages - ccPages;
        System.out.println("bbPages: " + pages);
        // bbInteger counts the full 108-column rows still needed, and bbMode counts the leftover
        // columns in one more row. Continuing the example above, the 12 remaining pages give
        // bbInteger 0 and bbMode 12.
        int bbInteger = pages / BBPAGESCOL;
        System.out.println("bbInteger: " + bbInteger);
        int bbMode = pages % BBPAGESCOL;
        System.out.println("bbMode: " + bbMode);

        // All pages fitted in the start row.
        if (pages == 0) {
            return map;
        }

        int addressbbRow = addressC + bbInteger;//总页码占用的地址行数
        // When C plus the full rows reaches row 72, the pages overflow this block and continue in
        // the blocks after B; otherwise they stay in block B.
        if ((addressbbRow - (BBPAGESROW)) >= 0) {//地址B超出72页
            // Rows C+1 to 72 of block B are filled completely. For example, with C=70, rows 71 and
            // 72 take 108 pages each.
            int bbblockLen_addC = BBPAGESROW - addressC;
            //3.1.... C行, 1.1 -> 1.72
            for (int i = 1; i <= bbblockLen_addC; i++) {
                for (int j = 0; j <= BBPAGESCOL - 1; j++) {
                    address = String.valueOf(addressA) + "." + String.valueOf(addressB) + "." + String.valueOf(addressC + i) + "." + String.valueOf(j);
                    if (aquireKeyIsAddress) {
                        map.put(address, String.valueOf(currentPage));
                    } else {
                        map.put(String.valueOf(currentPage), address);
                    }
                    System.out.println(address + "   " + currentPage);
                    currentPage++;
                }
            }
            //3.2B列 1.73-> ...剩余的全部页码

            pages = pages - bbblockLen_addC * BBPAGESCOL;
            System.out.println("ccPages: " + pages);
            // A later block holds rows 0 to BBPAGESROW; aabbInteger is the rows of the last block.
            int aaInteger = pages / (BBPAGESCOL * (BBPAGESROW + 1));
            System.out.println("aaInteger: " + aaInteger);
            int aabbInteger = pages % (BBPAGESCOL * (BBPAGESROW + 1)) / BBPAGESCOL;
            System.out.println("aabbInteger: " + aabbInteger);
            int aaMode = pages % BBPAGESCOL;
            System.out.println("aaMode: " + aaMode);
            // When the number of blocks would carry B past 6681, the map is returned holding only
            // the pages mapped so far.
            if ((aaInteger + addressB) > 6681) {//最后一个区域和行 是6681,保险起见
                System.out.println("aaInteger + addressA: " + (aaInteger + addressB));
                return map;
            }
            // Blocks B+1 to B+aaInteger+1 are walked from row 0; the last block stops after row
            // aabbInteger.
            for (int n = 1; n <= aaInteger + 1; n++) {//列占比
                for (int j = 0; j <= (n == aaInteger + 1 ? aabbInteger : BBPAGESROW); j++) {//行占比

                    for (int m = 0; m <= BBPAGESCOL - 1; m++) {//108
                        // This is the stopping point in the last row of the last block. When
                        // aaMode is 0, that row adds no pages.
                        if (n == aaInteger + 1 && j == aabbInteger && m == aaMode) {
                            break;
                        }
                        address = String.valueOf(addressA) + "." + String.valueOf(addressB + n) + "." + String.valueOf(j) + "." + String.valueOf(m);
                        if (aquireKeyIsAddress) {
                            map.put(address, String.valueOf(currentPage));
                        } else {
                            map.put(String.valueOf(currentPage), address);
                        }
                        System.out.println(address + "   " + currentPage);
                        currentPage++;
                    }
                }
            }
        } else {//页码在地址B 内

            // In this case the pages stay in block B: rows C+1 onward are filled, and the last row
            // stops at column bbMode. For example, with C=5 and 120 remaining pages, row 6 takes
            // 108 pages and row 7 takes columns 0 to 11.
            for (int i = 1; i <= bbInteger + 1; i++) {
                for (int j = 0; j <= BBPAGESCOL - 1; j++) {
                    if (j == bbMode && i == bbInteger + 1) {
                        break;
                    }
                    address = String.valueOf(addressA) + "." + String.valueOf(addressB) + "." + String.valueOf(addressC + i) + "." + String.valueOf(j);
                    if (aquireKeyIsAddress) {
                        map.put(address, String.valueOf(currentPage));
                    } else {
                        map.put(String.valueOf(currentPage), address);
                    }
                    System.out.println(address + "   " + currentPage);
                    currentPage++;
                }
            }
        }


        return map;
    }

    /**
     * a3纸转换
     *
     * @param aquireKeyIsAddress
     * @param address
     * @param pages
     * @return
     */
    private static HashMap<String, String> findA3PageAddress(boolean aquireKeyIsAddress, String address, int pages) {
        HashMap<String, String> map = new HashMap<>();
        // Same 108 columns per row as the A4 walk.
        final int BBPAGESCOL = 108;
        // A3 blocks hold rows up to 52 instead of 72; otherwise the walk is the same as for A4.
        final int BBPAGESROW = 52;


        String[] temArr = address.split("\\.");
        if (!(temArr != null && temArr.length >= 4
        )) {
            if (address == null) {
                Log.i(TAG, "findPageAndAddress null1");
            } else {
                Log.i(TAG, "findPageAndAddress invalid = " + temArr.length);
            }
            return map;
        }

        // Non-numeric fields throw here, as in the A4 walk.
        int addressA = Integer.valueOf(temArr[0]);
        int addressB = Integer.valueOf(temArr[1]);
        int addressC = Integer.valueOf(temArr[2]);
        int addressD = Integer.valueOf(temArr[3]);

        //1.找出点1.1.1.0对应的区域和页码，
        //2.找出点000.000.000.1对应的区域和页码，B列C行，
        //3.找出点000.000.m.n对应的区域和页码，B列C+1~52行，
        //4.剩余的地址对应得区域和页码：B+1~max行，有点1.1.1.0连续增加


        //==================1总共有多少个坐标点========================================
        int aaPages = pages + addressD;
        int cc = aaPages % BBPAGESCOL;
        System.out.println("cc: " + cc);
        int ccPages;
        // ccPages is the number of pages left in the start row: 108 - D when D plus pages reaches
        // 108, otherwise all the pages.
        if (aaPages / BBPAGESCOL > 0) { //如果超过36*3列
            ccPages = BBPAGESCOL - addressD;
        } else {
            ccPages = pages;
        }

        System.out.println("ccFill: " + ccPages);
        //==================2 先找出1.1.1.x~1.1.1.xx坐标点的页码==================================

        //计数列用
        int currentPage = 1;
        for (int i = 0, bbPageInFrist = ccPages; i < bbPageInFrist; i++) {
            address = String.valueOf(addressA) + "." + String.valueOf(addressB) + "." + String.valueOf(addressC) + "." + String.valueOf(addressD + i);
            if (aquireKeyIsAddress) {
                map.put(address, String.valueOf(currentPage));
            } else {
                map.put(String.valueOf(currentPage), address);
            }
            System.out.println(address + "   " + currentPage);
            currentPage++;
        }
        //==================3剩余地址的页码========================================
        pages = pages - ccPages;
        System.out.println("bbPages: " + pages);
        int bbInteger = pages / BBPAGESCOL;
        System.out.println("bbInteger: " + bbInteger);
        int bbMode = pages % BBPAGESCOL;
        System.out.println("bbMode: " + bbMode);

        if (pages == 0) {
            return map;
        }

        int addressbbRow = addressC + bbInteger;//总页码占用的地址行数
        // Overflow is tested against row 52 here, so the pages spill into the next block sooner
        // than on A4.
        if ((addressbbRow - (BBPAGESROW)) >= 0) {//地址B超出52页
            // Rows C+1 to 52 of block B are filled completely before any later block is used.
            int bbblockLen_addC = BBPAGESROW - addressC;
            //3.1.... C行, 1.1 -> 1.52
            for (int i = 1; i <= bbblockLen_addC; i++) {
                for (int j = 0; j <= BBPAGESCOL - 1; j++) {
                    address = String.valueOf(addressA) + "." + String.valueOf(addressB) + "." + String.valueOf(addressC + i) + "." + String.valueOf(j);
                    if (aquireKeyIsAddress) {
                        map.put(address, String.valueOf(currentPage));
                    } else {
                        map.put(String.valueOf(currentPage), address);
                    }
                    System.out.println(address + "   " + currentPage);
                    currentPage++;
                }
            }
            //3.2B列 1.53-> ...剩余的全部页码

            pages = pages - bbblockLen_addC * BBPAGESCOL;
            System.out.println("ccPages: " + pages);
            // A later block holds rows 0 to BBPAGESROW; aabbInteger is the rows of the last block.
            int aaInteger = pages / (BBPAGESCOL * (BBPAGESROW + 1));
            System.out.println("aaInteger: " + aaInteger);
            int aabbInteger = pages % (BBPAGESCOL * (BBPAGESROW + 1)) / BBPAGESCOL;
            System.out.println("aabbInteger: " + aabbInteger);
            int aaMode = pages % BBPAGESCOL;
            System.out.println("aaMode: " + aaMode);
            // The same 6681 cap on B applies, and the partial map is returned when it is exceeded.
            if ((aaInteger + addressB) > 6681) {//最后一个区域和行 是6681,保险起见
                System.out.println("aaInteger + addressA: " + (aaInteger + addressB));
                return map;
            }
            for (int n = 1; n <= aaInteger + 1; n++) {//列占比
                for (int j = 0; j <= (n == aaInteger + 1 ? aabbInteger : BBPAGESROW); j++) {//行占比

                    for (int m = 0; m <= BBPAGESCOL - 1; m++) {//108
                        if (n == aaInteger + 1 && j == aabbInteger && m == aaMode) {
                            break;
                        }
                        address = String.valueOf(addressA) + "." + String.valueOf(addressB + n) + "." + String.valueOf(j) + "." + String.valueOf(m);
                        if (aquireKeyIsAddress) {
                            map.put(address, String.valueOf(currentPage));
                        } else {
                            map.put(String.valueOf(currentPage), address);
                        }
                        System.out.println(address + "   " + currentPage);
                        currentPage++;
                    }
                }
            }
        } else {//页码在地址B 内

            // In this case the pages stay in block B: rows C+1 onward are filled, and the last row
            // stops at column bbMode.
            for (int i = 1; i <= bbInteger + 1; i++) {
                for (int j = 0; j <= BBPAGESCOL - 1; j++) {
                    if (j == bbMode && i == bbInteger + 1) {
                        break;
                    }
                    address = String.valueOf(addressA) + "." + String.valueOf(addressB) + "." + String.valueOf(addressC + i) + "." + String.valueOf(j);
                    if (aquireKeyIsAddress) {
                        map.put(address, String.valueOf(currentPage));
                    } else {
                        map.put(String.valueOf(currentPage), address);
                    }
                    System.out.println(address + "   " + currentPage);
                    currentPage++;
                }
            }
        }


        return map;
    }


    /**
     * @desc 验证点地址是否在范围地址内
     * 地址内才进行页码和地址转换
     */
    public static HashMap<String, String> findValidateAddress(boolean aquireKeyIsAddress, String address, int pages) {
        // The start address is mapped to page 1 before it is parsed, so even a malformed address
        // comes back as a one-entry map. Only an empty address gives an empty map.
        HashMap<String, String> map = new HashMap<>();
        String[] temArr;
        if (TextUtils.isEmpty(address)) {
            Log.i(TAG, "findValidateAddress null");
            return map;
        } else {
            //add first
            if (aquireKeyIsAddress) {
                map.put(address, "1");
            } else {
                map.put("1", address);
            }

            Log.i(TAG, "findValidateAddress address=" + address);
            temArr = address.split("\\.");
            // With fewer than four fields, only the page-1 entry is returned.
            if (!(temArr != null && temArr.length >= 4)) {
                if (address == null) {
                    Log.i(TAG, "findValidateAddress null1");
                } else {
                    Log.i(TAG, "findValidateAddress invalid = " + temArr.length);
                }
                return map;
            }
        }

        // A non-numeric field is caught below, and the map is returned with whatever entries were
        // added before the failure.
        try {
            int addressA = Integer.valueOf(temArr[0]);
            int addressB = Integer.valueOf(temArr[1]);
            int addressC = Integer.valueOf(temArr[2]);
            int addressD = Integer.valueOf(temArr[3]);

            String nextAddress;

            // A page count of 0 or 1 leaves only the page-1 entry.
            for (int i = 1; i < pages; i++) {// first has been added already

                int tempD = addressD + i;
                int tempC;
                int tempB;

                // Rows here wrap at 72 whatever the first field is; the carry may cross several
                // rows and blocks.
                if (tempD > 107) {//第三级-小格子列超过108个
                    // Whole rows carried out of column D are added to C.
                    tempC = addressC + tempD / 108;

                    if (tempC > 72) {
                        // A row past 72 carries into B, with 73 rows (0 to 72) per block. For
                        // example, for 1536.1.72.100 with i=10: tempD is 110, so tempC is 73; that
                        // carries tempB to 2 and sets tempC to 0, and tempD becomes 2, giving
                        // 1536.2.0.2.
                        tempB = addressB + tempC / 73;
                        tempC = tempC % 73;
                    } else {
                        tempB = addressB;
                    }

                    tempD = tempD % 108;
                } else {
                    tempC = addressC;
                    tempB = addressB;
                }

                // Field A is copied unchanged into every generated address.
                nextAddress = String.valueOf(addressA) + "." + String.valueOf(tempB) + "." + String.valueOf(tempC) + "." + String.valueOf(tempD);
                if (aquireKeyIsAddress) {
                    // Page numbers are i+1, so they continue from the start address's page 1.
                    map.put(nextAddress, String.valueOf(i + 1));
                } else {
                    map.put(String.valueOf(i + 1), nextAddress);
                }

                Log.i(TAG, "nextAddress=" + nextAddress);

            }


        } catch (Exception e) {
            Log.i(TAG, "findValidateAddress e=" + e.getMessage());

        }


        return map;

    }


    /**
     * Looks up the status_bar_height id in the internal dimen class by reflection, then resolves
     * its pixel size. Any failure leaves the result at -1.
     */
    public static int getStatusHeight(Context context) {
        int statusHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    public static String getUniquePsuedoID() {
        // Appends to "35" the last digit of the length of each of 13 Build strings, giving a
        // 15-character string.
        String m_szDevIDShort = "35" +
                (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) +
                (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) +
                (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) +
                (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) +
                (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) +
                (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) +
                (Build.USER.length() % 10); //13 位
        String serial = "";
        try {
            // When Build.SERIAL can be read by reflection, the UUID uses the hashCode of the digit
            // string as its high bits and the hashCode of the serial as its low bits.
            serial = Build.class.getField("SERIAL").get(null).toString();
            //使用serial号
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception exception) {
            // When reading SERIAL fails, the literal "serial" takes its place, so the result then
            // depends only on the Build string lengths.
            serial = "serial"; // 随便一个初始化
        }
        //使用硬件信息拼凑出来的15位号码
        return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
    }

    public static int getAPPVersionCode(Context context) {
        // Returns this package's versionCode, or 0 when the lookup throws.
        PackageManager pm = context.getPackageManager();
        int code = 0;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            String verName = packageInfo.versionName;
            code = packageInfo.versionCode;
            System.out.println(code + " " + verName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    public static String getAppVersionName(Context context) {
        // Returns this package's versionName, or null when the lookup throws.
        String versionName = null;
// 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
// getPackageName()是当前类的包名，0代表是获取版本信息
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;

    }

    //android 6.0以上版本
    public static boolean isMarshmallow() {
        // True on API level 23 and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    //android 5.0以上版本
    public static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    //android 4.3
    public static boolean isJellyBeanMR2() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    //android 4.1
    public static boolean isJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    //android 4.2
    public static boolean isJellyBeanMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static boolean isFlyme() {
        // True when the lookup of a public hasSmartBar method on Build succeeds; getMethod throws
        // rather than returning null, so a failed lookup gives false.
        try {
            // Invoke Build.hasSmartBar()
            final Method method = Build.class.getMethod("hasSmartBar");
            return method != null;
        } catch (final Exception e) {
            return false;
        }
    }

    public static Uri getAlbumArtUri(long albumId) {
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
    }

    public static final String makeLabel(Context context, int pluralId, int num) {
        // num both selects the plural form and fills the format argument of the quantity string.
        return context.getResources().getQuantityString(pluralId, num, num);
    }

    //取得对比色
    public static int getBlackWhiteColor(int colorid) {
        // Returns white or black to contrast with the given color. gray is a brightness from 0 to
        // 1 built from the weighted red, green and blue channels; gray at or below 0.5 gives
        // white, and anything brighter gives black. For example, pure red gives gray 0.299, so the
        // result is white; yellow (255, 255, 0) gives 0.886, so the result is black.
        int ret = Color.BLACK;
        /*
         * 将颜色分量转换为0~255 r = red g = green b = blue
         */
        double r = Color.red(colorid) * 0.299;
        double g = Color.green(colorid) * 0.587;
        double b = Color.blue(colorid) * 0.114;
        double gray = (r + g + b) / 255;
        if (1.0 - gray >= 0.5) {
            ret = Color.WHITE;
        }
        return ret;
    }


    public static int dip2px(Context ctx, float dp) {
        // The dp value is scaled by the display density and rounded half up for positive values.
        // For example, 10 dp at density 2.75 gives 27.5 + 0.5, truncated to 28.
        final float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static int getActionBarHeight(Context ctx) {
        // Always returns 0, whatever the context.
        return 0;
    }
}
