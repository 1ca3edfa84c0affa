package com.tstudy.blepenlib.data;

/**
 * Stand-in for the pen maker's SDK (com.tstudy.blepenlib), which no registry serves: whether a
 * scan is running.
 */
public enum BleScanState {
    STATE_IDLE,
    STATE_SCANNING
}
