package com.dalnoza.rxhttp.body;

import com.dalnoza.rxhttp.utils.Utils;

/**
 * Upload progress of a file, reported on the main thread.
 */
public abstract class UIProgressResponseCallBack {

    public abstract void onUIResponseProgress(long bytesRead, long contentLength, boolean done);

    public void onResponseProgress(final long bytesRead, final long contentLength, final boolean done) {
        Utils.runOnMainThread(() -> onUIResponseProgress(bytesRead, contentLength, done));
    }
}
