package com.syrono.fangkehui.exception;

/**
 * Thrown when the device has no network connection.
 */
public class EallcnNetworkDisableException extends Exception {
    public EallcnNetworkDisableException() {
        super("网络不可用");
    }
}
