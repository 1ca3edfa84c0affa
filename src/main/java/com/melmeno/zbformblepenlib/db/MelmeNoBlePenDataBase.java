/*
 * Holds the name and schema version number that identify the Bluetooth pen's SQLite database.
 */
package com.melmeno.zbformblepenlib.db;

/**
 * MelmeNo 蓝牙笔数据库
 */
public class MelmeNoBlePenDataBase {
    public static final String MELMENO_BLEPEN_DATABASE_NAME = "MelmeNoBlePenDataBase";
    public static final int MELMENO_BLEPEN_DATABASE_VERSION = 1;
}
