package com.syrono.fangkehui.service;

/**
 * Told by a search-bar picker (calendar, single picker) that its value changed, so the list
 * reloads.
 */
public interface SelectCallBack {
    void onSelectedRefresh();
}
