package com.example.eallnetwork.framework;

import org.json.JSONException;

import java.io.InputStream;

/**
 * The answer of a request: the body as text, or for a download the body as a stream.
 */
public interface SuccessfulCallback {
    void success(String body) throws JSONException;

    void success(InputStream in, long length);
}
