// Stand-in for the payment jar's WeChat pay entry: hands a pay request to PayStandIn and reports a PayResp.
package org.lazzy.payjar.wxpay;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;

import org.lazzy.payjar.PayStandIn;

public class I_WXPay {
    public interface IWXPayListener {
        void onWXSuccess(BaseResp resp);

        void onWXError(BaseResp resp);

        void onWXCancel(String extra);

        void onWXTipShow(int resCode);
    }

    public static void pay(String request, final IWXPayListener listener) {
        PayStandIn.pay(request, paid -> {
            if (paid) listener.onWXSuccess(new PayResp(BaseResp.ErrCode.ERR_OK, ""));
            else listener.onWXError(new PayResp(BaseResp.ErrCode.ERR_COMM, "未支付"));
        });
    }
}
