/*
 * Performs one GET or POST through HttpURLConnection and wraps the open response stream in a
 * BasicHttpEntity. A body set with setEntity is written with its own Content-Type before the
 * status is read. Statuses of 300 and above throw an HttpException carrying the code and its
 * message. The returned entity holds the connection's stream, so the caller reads and closes its
 * content.
 */
package com.bm.customer.net.http.client;

import com.bm.customer.exception.HttpException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.BasicHttpEntity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One request over HttpURLConnection; the answer comes back as an HttpEntity.
 */
public class HttpRequest {
    private final HttpMethod method;
    private final String url;
    private HttpEntity entity;

    public HttpRequest(HttpMethod method, String url) {
        this.method = method;
        this.url = url;
    }

    public void setEntity(HttpEntity entity) {
        this.entity = entity;
    }

    /** Sends the request and returns the answer's body; an HTTP error status throws HttpException. */
    public HttpEntity execute() throws IOException, HttpException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Allows 15 seconds each for connecting and for waiting on data; a timeout reaches the
        // caller as an IOException.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        conn.setRequestMethod(method.name());
        // asked for by hand, so the connection leaves the body packed for GZipDecompressingEntity
        conn.setRequestProperty("Accept-Encoding", "gzip");
        if (entity != null) {
            conn.setDoOutput(true);
            // The header value comes from the entity itself, for example the form content type
            // that RequestParams.getEntity produces.
            conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
            OutputStream out = conn.getOutputStream();
            try {
                entity.writeTo(out);
            } finally {
                out.close();
            }
        }
        int code = conn.getResponseCode();
        // Any code from 300 up fails here. For example, a 404 gives the message "404" followed by
        // the server's reason phrase.
        if (code >= 300) {
            conn.disconnect();
            throw new HttpException(code + " " + conn.getResponseMessage(), null);
        }
        BasicHttpEntity answer = new BasicHttpEntity();
        // The content type and encoding are copied from the response headers so that HttpHandler
        // can choose the charset and the gzip unpacking. The length is -1 when the server sends
        // none.
        answer.setContent(conn.getInputStream());
        answer.setContentLength(conn.getContentLength());
        answer.setContentType(conn.getContentType());
        answer.setContentEncoding(conn.getContentEncoding());
        return answer;
    }

    public enum HttpMethod {
        GET, POST
    }
}
