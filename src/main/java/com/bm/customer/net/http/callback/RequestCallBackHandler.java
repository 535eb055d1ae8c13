package com.bm.customer.net.http.callback;

/**
 * Used to customize the processing downloaded steam.
 *
 */
public interface RequestCallBackHandler {
	
	/**
     * Update the progress.
     * @param total The total size.
     * @param current The current size.
     * @param forceUpdateUI Force to call back the UI.
     * @return true if to go on. false if to cancel.
     */
    public boolean updateProgress(long total, long current, boolean forceUpdateUI);
}
