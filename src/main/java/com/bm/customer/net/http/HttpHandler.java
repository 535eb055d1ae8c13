/*
 * Runs one HttpRequest on a worker thread and reports start, progress, success or failure to a
 * RequestCallBack through a Handler on the main looper. run posts onStart, executes the request,
 * and picks the charset from the content type, falling back to UTF-8. It then unpacks a gzip body
 * and reads the body as text with StringDownloadHandler, which reports back through
 * updateProgress. Every exception becomes an HttpException passed to onFailure, so onStart is
 * followed by onSuccess or by onFailure. The value handed to onSuccess is a String, cast to T
 * unchecked.
 */
package com.bm.customer.net.http;

import android.os.Handler;
import android.os.Looper;

import com.bm.customer.exception.HttpException;
import com.bm.customer.net.http.callback.RequestCallBack;
import com.bm.customer.net.http.callback.RequestCallBackHandler;
import com.bm.customer.net.http.callback.StringDownloadHandler;
import com.bm.customer.net.http.client.HttpRequest;
import com.bm.customer.net.http.client.entity.GZipDecompressingEntity;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;

import java.nio.charset.Charset;

/**
 * Runs one request on a background thread and hands each step to its callback on the main thread.
 */
public class HttpHandler<T> implements Runnable, RequestCallBackHandler {
    private final HttpRequest request;
    private final RequestCallBack<T> callBack;
    /**
     * Bound to the main looper, so every callback runs on the UI thread in the order it was
     * posted, after onStart.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public HttpHandler(HttpRequest request, RequestCallBack<T> callBack) {
        this.request = request;
        this.callBack = callBack;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        main.post(new Runnable() {
            public void run() { callBack.onStart(); }
        });
        try {
            HttpEntity entity = request.execute();
            ContentType type = ContentType.get(entity);
            // Example: "text/html; charset=GBK" is read as GBK, while "text/html" with no charset,
            // or no content type at all, is read as UTF-8.
            Charset charset = type == null || type.getCharset() == null ? Charset.forName("UTF-8") : type.getCharset();
            Header encoding = entity.getContentEncoding();
            // Only a gzip content-encoding header is unwrapped; a body with any other encoding is
            // read as it is.
            if (encoding != null && "gzip".equalsIgnoreCase(encoding.getValue())) {
                entity = new GZipDecompressingEntity(entity);
            }
            // Reads the whole body on this worker thread, passing this handler so that progress
            // reaches updateProgress.
            final String text = new StringDownloadHandler().handleEntity(entity, this, charset.name());
            main.post(new Runnable() {
                public void run() { callBack.onSuccess(new ResponseInfo<T>((T) text)); }
            });
        } catch (Exception e) {
            // Any other exception, including an IOException from execute, is wrapped once. An
            // HttpException passes through unchanged, so its status message reaches onFailure.
            final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e.toString(), e);
            main.post(new Runnable() {
                public void run() { callBack.onFailure(error, error.getMessage()); }
            });
        }
    }

    @Override
    public boolean updateProgress(final long total, final long current, boolean forceUpdateUI) {
        // Only forced updates are posted; all other progress reports send nothing to the UI.
        if (forceUpdateUI) {
            main.post(new Runnable() {
                public void run() { callBack.onLoading(total, current, false); }
            });
        }
        // Always true, so this handler never asks for reading to stop.
        return true;
    }

    /** The states of a request, as DownloadEntity keeps them. */
    public enum State {
        /**
         * Each state carries a fixed int, from WAITING 0 to SUCCESS 5, read back through value().
         */
        WAITING(0), STARTED(1), LOADING(2), FAILURE(3), CANCELLED(4), SUCCESS(5);

        private final int value;

        State(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }
}
