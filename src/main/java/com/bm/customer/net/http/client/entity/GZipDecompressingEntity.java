package com.bm.customer.net.http.client.entity;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public class GZipDecompressingEntity extends DecompressingEntity {
    public GZipDecompressingEntity(final HttpEntity entity) {
        super(entity);
    }

    @Override
    InputStream decorate(final InputStream wrapped) throws IOException {
        // Reading the gzip header happens here, so a non-gzip body throws IOException at this
        // point.
        return new GZIPInputStream(wrapped);
    }

    @Override
    public Header getContentEncoding() {
        // This is called before entity is actually decorated and therefore should return null.
        return null;
    }
}
