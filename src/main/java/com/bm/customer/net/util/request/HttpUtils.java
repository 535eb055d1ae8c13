/*
 * A process-wide sender that builds an HttpRequest from RequestParams and runs it as an
 * HttpHandler on a pool of three daemon threads. GET appends the form fields to the URL, and POST
 * sends them as a form body. send returns at once, and the callback later reports on the main
 * thread.
 */
package com.bm.customer.net.util.request;

import com.bm.customer.net.http.HttpHandler;
import com.bm.customer.net.http.RequestParams;
import com.bm.customer.net.http.callback.RequestCallBack;
import com.bm.customer.net.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends requests on background threads; gzip answers are unpacked by GZipDecompressingEntity.
 */
public class HttpUtils {
    /**
     * Created lazily in getInstance, which holds the class lock.
     */
    private static HttpUtils instance;
    /**
     * At most three requests run at a time, and further ones wait in the pool's queue. The daemon
     * threads do not keep the process alive.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HttpUtils");
            t.setDaemon(true);
            return t;
        }
    });

    private HttpUtils() {
    }

    public static synchronized HttpUtils getInstance() {
        if (instance == null) {
            instance = new HttpUtils();
        }
        return instance;
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        HttpRequest request;
        if (method == HttpRequest.HttpMethod.GET) {
            // A URL without ? gets ?m=...&a=... appended, while one that already has ? gets
            // &m=...&a=... instead.
            request = new HttpRequest(method, url + (url.contains("?") ? "&" : "?") + params.getParamString());
        } else {
            request = new HttpRequest(method, url);
            request.setEntity(params.getEntity());
        }
        HttpHandler<T> handler = new HttpHandler<T>(request, callBack);
        executor.execute(handler);
        // The handler is returned right away, while the request may still be queued.
        return handler;
    }

    /** The number of bytes of str in the given charset. */
    public static long sizeOfString(String str, String charset) {
        // Null counts as 0 bytes. An unknown charset falls back to the char count: for example,
        // "价格" gives 6 bytes in UTF-8 but 2 on the fallback.
        if (str == null) return 0;
        try {
            return str.getBytes(charset).length;
        } catch (UnsupportedEncodingException e) {
            return str.length();
        }
    }
}
