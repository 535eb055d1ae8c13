// Stand-in for the payment jar's Alipay interface: the listener of an Alipay payment.
package org.lazzy.payjar.alipay;

public interface I_AliPay {
    interface IAliPayLisener {
        void aliPaySuccess();

        void aliPayFail(int resCode);
    }
}
