package com.tstudy.blepenlib.exception;

/**
 * Stand-in for the pen maker's SDK (com.tstudy.blepenlib), which no registry serves: why a
 * connection failed.
 */
public class BleException extends Exception {
    public BleException(String message) {
        super(message);
    }
}
