package com.example.eallnetwork.framework;

/**
 * A request that failed; the message is shown to the user.
 */
public interface FailCallback {
    void fail(String message);
}
