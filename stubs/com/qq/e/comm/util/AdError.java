package com.qq.e.comm.util;

/**
 * Stand-in for the Tencent GDT ad SDK's error (stubs/, see README): carries an error code.
 */
public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return errorCode + " " + errorMsg;
    }
}
