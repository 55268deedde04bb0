/*
 * Wraps a download body so that every read reports progress to the listener: the bytes read so far
 * plus start, and the total as start plus the body's content length. A done flag is set once the
 * stream ends. source() builds the counting wrapper only once and reuses it, so all reads go
 * through one running count.
 */
package com.jaltano.sdk.network;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Wraps a (possibly ranged) download body and reports progress to a DownloadListener as it is
 * read, counting from start, the offset the download resumed at.
 */
public class DownloadResponseBody extends ResponseBody {

    private final ResponseBody responseBody;
    private final long start;
    private final DownloadListener listener;
    private BufferedSource bufferedSource;

    public DownloadResponseBody(Response response, long start, DownloadListener listener) {
        this.responseBody = response.body();
        this.start = start;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            // The buffered source is cached. Wrapping again would create a second counter that
            // restarts at start.
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            private long totalBytesRead = start;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // An end of stream returns -1, which is not added to the count. For example, with
                // start 1000, a 512-byte read and a content length of 4000, the listener gets
                // update(1512, 5000, false).
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                long length = responseBody.contentLength();
                // When the content length is unknown (-1), the total is passed as -1 rather than
                // start - 1.
                listener.update(totalBytesRead, length == -1 ? -1 : start + length, bytesRead == -1);
                return bytesRead;
            }
        };
    }
}
