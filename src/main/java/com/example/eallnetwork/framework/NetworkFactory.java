package com.example.eallnetwork.framework;

import java.util.Map;

/**
 * A request factory. Method 4097 is a GET (the map, if any, is appended to the query string),
 * 4098 a form POST of the map. The answer reaches the callbacks on the main thread.
 */
public interface NetworkFactory {
    int GET = 4097;
    int POST = 4098;

    void start(int method, String url, Map<String, ?> params, SuccessfulCallback success, FailCallback fail);

    /**
     * Fetches url and hands its whole body to success(InputStream, long).
     */
    void downloadFile(String url, SuccessfulCallback success, FailCallback fail);
}
