package com.bm.customer.net.http.client.multipart;

import com.bm.customer.net.http.callback.RequestCallBackHandler;
import com.bm.customer.net.http.client.entity.UploadEntity;
import com.bm.customer.net.http.client.multipart.content.ContentBody;

import org.apache.http.entity.AbstractHttpEntity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A multipart/form-data body whose parts report upload progress through CallBackInfo.
 */
public class MultipartEntity extends AbstractHttpEntity implements UploadEntity {
    private final String boundary = "----" + Long.toHexString(System.nanoTime());
    private final Map<String, ContentBody> parts = new LinkedHashMap<String, ContentBody>();
    private final CallBackInfo callBackInfo = new CallBackInfo();

    public MultipartEntity() {
        setContentType("multipart/form-data; boundary=" + boundary);
    }

    public void addPart(String name, ContentBody body) {
        parts.put(name, body);
    }

    @Override
    public void setCallBackHandler(RequestCallBackHandler callBackHandler) {
        callBackInfo.callBackHandler = callBackHandler;
    }

    private byte[] head(String name, ContentBody body) {
        String file = body.getFilename() == null ? "" : "; filename=\"" + body.getFilename() + "\"";
        return ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"" + file
                + "\r\nContent-Type: " + body.getMimeType() + "\r\n\r\n").getBytes(StandardCharsets.UTF_8);
    }

    private byte[] tail() {
        return ("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public long getContentLength() {
        long len = tail().length;
        for (Map.Entry<String, ContentBody> e : parts.entrySet()) {
            if (e.getValue().getContentLength() < 0) return -1;
            len += head(e.getKey(), e.getValue()).length + e.getValue().getContentLength() + 2;
        }
        return len;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        callBackInfo.totalLength = getContentLength();
        callBackInfo.pos = 0;
        for (Map.Entry<String, ContentBody> e : parts.entrySet()) {
            byte[] head = head(e.getKey(), e.getValue());
            out.write(head);
            callBackInfo.pos += head.length;
            e.getValue().setCallBackInfo(callBackInfo);
            e.getValue().writeTo(out);
            out.write('\r');
            out.write('\n');
            callBackInfo.pos += 2;
            if (!callBackInfo.doCallBack(false)) throw new IOException("stop");
        }
        out.write(tail());
        out.flush();
        callBackInfo.pos = callBackInfo.totalLength;
        callBackInfo.doCallBack(true);
    }

    @Override
    public InputStream getContent() {
        throw new UnsupportedOperationException("Multipart form entity does not implement #getContent()");
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public boolean isStreaming() {
        return false;
    }

    /** Upload progress shared by the parts while they are written. */
    public static class CallBackInfo {
        public RequestCallBackHandler callBackHandler;
        public long totalLength;
        public long pos;

        /** Reports the progress; false asks to stop the upload. */
        public boolean doCallBack(boolean forceUpdateUI) {
            return callBackHandler == null || callBackHandler.updateProgress(totalLength, pos, forceUpdateUI);
        }
    }
}
