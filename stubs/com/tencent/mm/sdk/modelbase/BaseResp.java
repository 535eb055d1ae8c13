// Stand-in for the WeChat SDK: the base of an answer from WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    /**
     * This stub defines only OK and the general error; the WeChat SDK also has codes for user
     * cancel, send failure, denied auth and unsupported.
     */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
    }

    public int errCode;
    public String errStr;

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{errCode=" + errCode + ", errStr=" + errStr + "}";
    }
}
