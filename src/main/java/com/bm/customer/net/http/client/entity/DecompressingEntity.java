/*
 * Entity wrapper whose content is the wrapped entity's stream passed through decorate, which a
 * subclass supplies to unpack it. For a streaming wrapped entity, the decorated stream is built
 * once and cached, since the raw stream can be read only once. Otherwise each getContent call
 * decorates a fresh stream. The length is reported as -1, and writeTo copies the unpacked bytes
 * out and closes the stream.
 */
package com.bm.customer.net.http.client.entity;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Wraps an encoded entity; subclasses unpack the stream in decorate.
 */
public abstract class DecompressingEntity extends HttpEntityWrapper {
    private InputStream content;

    public DecompressingEntity(final HttpEntity wrapped) {
        super(wrapped);
    }

    abstract InputStream decorate(final InputStream wrapped) throws IOException;

    @Override
    public InputStream getContent() throws IOException {
        // A non-streaming entity can hand out a new raw stream on each call, so each call gets its
        // own decorated stream.
        if (!wrappedEntity.isStreaming()) {
            return decorate(wrappedEntity.getContent());
        }
        // The first call wraps the one-shot stream; later calls return that same, possibly partly
        // read, stream.
        if (content == null) {
            content = decorate(wrappedEntity.getContent());
        }
        return content;
    }

    /** The unpacked length is not known. */
    @Override
    public long getContentLength() {
        return -1;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        InputStream in = getContent();
        try {
            // Copies in 4096-byte chunks until the end of the stream; the finally block closes the
            // unpacked stream even if writing fails.
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
    }
}
