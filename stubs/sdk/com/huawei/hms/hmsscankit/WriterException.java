package com.huawei.hms.hmsscankit;

/**
 * Stand-in for Huawei Scan Kit's WriterException (not served by any registry): thrown by
 * ScanUtil.buildBitmap when no code can be drawn for the content and size asked.
 */
public class WriterException extends Exception {

    public WriterException(String message) {
        super(message);
    }
}
