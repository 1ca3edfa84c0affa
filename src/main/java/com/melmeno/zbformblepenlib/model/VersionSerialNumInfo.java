package com.melmeno.zbformblepenlib.model;

/**
 * Slot of BlePenStreamInfo for the pen's versions and serial number. Nothing fills or reads it
 * yet, so it has no fields.
 */
public class VersionSerialNumInfo {
}
