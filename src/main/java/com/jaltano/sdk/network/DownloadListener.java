package com.jaltano.sdk.network;

/**
 * Download progress, reported by DownloadResponseBody as the body is read.
 */
public interface DownloadListener {

    /**
     * bytesRead and contentLength count from the start of the file, including the part before
     * the resumed range; contentLength is -1 when unknown. done is true at the end of the body.
     */
    void update(long bytesRead, long contentLength, boolean done);
}
