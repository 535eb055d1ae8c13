/*
 * Reads an HTTP entity as text, line by line, in the given charset, and returns the joined,
 * trimmed text. An optional callback can stop the read. It returns null for a null entity or when
 * it is cancelled before reading starts.
 */
package com.bm.customer.net.http.callback;

import com.bm.customer.net.util.request.HttpUtils;
import com.bm.customer.utils.IOUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;

/**
 * It's can cancel
 */
public class StringDownloadHandler {

    public String handleEntity(HttpEntity entity, RequestCallBackHandler callBackHandler, String charset) throws IOException {
        if (entity == null) {
            return null;
        }
        long current = 0;
        long total = entity.getContentLength();
        if (callBackHandler != null) {
            // A false answer here returns null before any byte is read, not an empty string.
            if (!callBackHandler.updateProgress(total, current, true)) {
                return null;
            }
        }

        InputStream inStream = null;
        StringBuilder sb = new StringBuilder();
        try {
            inStream = entity.getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, charset));
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
                // Only each line's own text is measured; the terminators removed by readLine are
                // never added, so current can finish below total.
                current += (HttpUtils.sizeOfString(line, charset));
                if (callBackHandler != null) {
                    // Cancelling mid-stream keeps the text read so far, and the forced final
                    // update below still runs.
                    if (!callBackHandler.updateProgress(total, current, false)) {
                        break;
                    }
                }
            }
            if (callBackHandler != null) {
                callBackHandler.updateProgress(total, current, true);
            }
        } finally {
            IOUtils.closeQuietly(inStream);
        }
        // trim drops the newline appended after the last line, along with any other edge
        // whitespace.
        return sb.toString().trim();
    }

}
