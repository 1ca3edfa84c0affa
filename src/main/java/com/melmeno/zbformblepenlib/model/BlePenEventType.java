/*
 * String constants that name pen events: scanning, connecting and disconnecting, stroke drawing,
 * stream opening, battery and memory reports, version and serial number reports, and warnings. The
 * text values follow no single pattern, so code should compare against these constants rather than
 * retype the strings.
 */
package com.melmeno.zbformblepenlib.model;

public class BlePenEventType {
    public static final String PEN_SCANNING = "onScanning";
    public static final String PEN_SCAN_STARTED = "ScanStarted";
    public static final String PEN_SCAN_RESULTLIST = "MelmeNoPenScanResultList";
    public static final String PEN_START_CONNECT = "StartConnect";
    public static final String PEN_CONNECT_SUCCESS = "MelmeNoPenOnConnectSuccess";
    public static final String PEN_CONNECT_FAILED = "MelmeNoPenOnConnectFailed";
    public static final String PEN_DISCONNECTED = "MelmeNoPenDisConnected";
    public static final String COORD_DRAW = "CoordDraw";
    public static final String OPEN_PEN_STREAM_STATUS = "OpenPenStreamStatus";
    /**
     * The constant name is spelled REMIAN, but its value reads RemainBatteryAndMemory, so refer to
     * it by the name exactly as written.
     */
    public static final String REMIAN_BATTERY_AND_MEMORY = "RemainBatteryAndMemory";
    public static final String VERSION_AND_SERIAL_NUMBER = "VersionAndserialNumber";
    public static final String WARN_ACTIVE_REPORT = "WarnActiveReport";
}
