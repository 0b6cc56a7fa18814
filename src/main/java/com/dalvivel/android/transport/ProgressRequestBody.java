package com.dalvivel.android.transport;

import org.reactivestreams.Publisher;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import io.reactivex.processors.PublishProcessor;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * Upload body read from a stream or a file; while it is written, progressPublisher emits the
 * percentage sent so far, then completes (or fails with the write error).
 */
public final class ProgressRequestBody extends RequestBody {

    private final MediaType contentType;
    private final InputStream stream;
    private final File file;
    private final long length;
    private final PublishProcessor<Integer> progress = PublishProcessor.create();
    public final Publisher<Integer> progressPublisher = progress;

    public ProgressRequestBody(MediaType contentType, InputStream stream, long length) {
        this.contentType = contentType;
        this.stream = stream;
        this.file = null;
        this.length = length;
    }

    public ProgressRequestBody(MediaType contentType, File file) {
        this.contentType = contentType;
        this.stream = null;
        this.file = file;
        this.length = file.length();
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        return length;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        byte[] buffer = new byte[8192];
        long written = 0;
        // Starts below any real percentage, so the first chunk always emits, even when it rounds
        // down to 0.
        int percent = -1;
        // A file body opens a new stream on every write. A stream body is closed here after its
        // one pass, so it can be written only once.
        try (InputStream in = file != null ? new FileInputStream(file) : stream) {
            for (int read; (read = in.read(buffer)) != -1; ) {
                sink.write(buffer, 0, read);
                written += read;
                // The multiply is done in long before dividing, e.g. 4096 of 16384 bytes gives 25.
                // A length of 0 or below reports 100 straight away.
                int current = length > 0 ? (int) (written * 100 / length) : 100;
                // Only changes are emitted, so a large body sends at most about 101 values.
                if (current != percent) {
                    progress.onNext(percent = current);
                }
            }
            progress.onComplete();
        } catch (IOException e) {
            // The subscribers learn of the failure, and the rethrow still fails the request.
            progress.onError(e);
            throw e;
        }
    }
}
