package com.bm.customer.net.http.client.multipart;

import com.bm.customer.net.http.callback.RequestCallBackHandler;

/**
 * Multipart upload; its parts (ContentBody) report progress through CallBackInfo.
 */
public class MultipartEntity {

    /** Upload progress shared by the parts while they are written. */
    public static class CallBackInfo {
        public RequestCallBackHandler callBackHandler;
        public long totalLength;
        public long pos;

        /** Reports the progress; false asks to stop the upload. */
        public boolean doCallBack(boolean forceUpdateUI) {
            // With no handler the upload always goes on. pos and totalLength are passed as current
            // and total.
            return callBackHandler == null || callBackHandler.updateProgress(totalLength, pos, forceUpdateUI);
        }
    }
}
