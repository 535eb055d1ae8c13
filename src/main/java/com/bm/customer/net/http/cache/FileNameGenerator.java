package com.bm.customer.net.http.cache;

/**
 * Generate the unique file name by the source file name.
 */
public interface FileNameGenerator {

    /**
     * Returns the cache file name for the given URL. The same URL should give the same name.
     */
    public String generate(String url);
}
