package com.example.eallnetwork.listener;

/**
 * Progress of a copy or an upload, from 0 to 1; 1 means done.
 */
public interface DownProgressListener {
    void onProgress(double progress);
}
