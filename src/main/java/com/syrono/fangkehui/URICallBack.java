package com.syrono.fangkehui;

/**
 * Set on ActionUtil by the visible list/detail/form screen: a "refreshView" action hands it the
 * new uri and uri_param to reload with (either may be empty = keep the current one).
 */
public interface URICallBack {
    void call(String uri, String uri_param);
}
