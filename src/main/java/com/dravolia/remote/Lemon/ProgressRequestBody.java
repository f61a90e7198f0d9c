package com.dravolia.remote.Lemon;

import com.dravolia.entity.eb.EBUploadProgress;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Wraps an upload body and reports how much of it is sent as EBUploadProgress. The upload counts
 * for filePercent points of the editor's progress bar: while sending it posts the points reached
 * so far, and at the end EBUploadProgress(filePercent, true).
 */
public class ProgressRequestBody extends RequestBody {
    private final RequestBody mBody;
    private final int mFilePercent;

    public ProgressRequestBody(RequestBody body, int filePercent) {
        mBody = body;
        mFilePercent = filePercent;
    }

    @Override
    public MediaType contentType() {
        return mBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            private long written = 0;
            private int lastPercent = -1;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                if (total > 0 && written < total) {
                    int percent = (int) (written * mFilePercent / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        EventBus.getDefault().post(new EBUploadProgress(percent));
                    }
                }
            }
        });
        mBody.writeTo(counting);
        counting.flush();
        EventBus.getDefault().post(new EBUploadProgress(mFilePercent, true));
    }
}
