/*
 * Runs two client paths of the app against the local shop server that ShopTest starts for each
 * test. NetRequest reports through a DataCallback, and Http with an ApiService call reports
 * through HttpCallBack. Each callback appends a tag to calls; each test waits for a tag, then
 * checks the whole list and, for failures, the latest toast.
 */
package com.bm.customer;

import android.content.Context;
import android.net.ConnectivityManager;

import com.bm.customer.dylan.ApiService;
import com.bm.customer.net.http.RequestParams;
import com.bm.customer.net.util.callback.DataCallback;
import com.bm.customer.net.util.request.NetRequest;
import com.bm.customer.net.util.response.RefundReasonResponse;
import com.bm.customer.net.util.response.UserInfoResponse;
import com.bm.customer.net.util.response.base.BaseResponse;
import com.bm.customer.constant.Configs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.bluemobi.dylan.http.Http;
import cn.bluemobi.dylan.http.HttpCallBack;
import cn.bluemobi.dylan.http.JsonParse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Both client stacks against the server stand-in: answers, failing statuses, bad answers, no network. */
public class NetTest extends ShopTest {
    /**
     * A fresh list for each test, since JUnit builds a new instance per test method.
     */
    private final List<String> calls = new ArrayList<>();
    private BaseResponse last;

    private final DataCallback cb = new DataCallback() {
        public void success(BaseResponse base, int flag) { calls.add("success"); last = base; }
        public void noNet(int flag) { calls.add("noNet"); }
        public void noData(int flag) { calls.add("noData"); }
        public void netExc(int flag) { calls.add("netExc"); }
        public void faild(int flag, BaseResponse base) { calls.add("faild"); last = base; }
    };

    /**
     * Fields come in name, value pairs, and an odd count throws at fields[i + 1]. Action
     * GetRefundReason is sent as Bts_an_GetRefundReason.
     */
    private void post(String url, String action, Class<? extends BaseResponse> cls, String... fields) throws Exception {
        RequestParams params = new RequestParams("Bts", "Bts_an_" + action);
        for (int i = 0; i < fields.length; i += 2) params.add(fields[i], fields[i + 1]);
        Context ctx = RuntimeEnvironment.getApplication();
        new NetRequest(ctx, cb).httpPost(url, params, cls, 1, false, 0, ctx);
        // Returns at the first outcome. The assertion then requires it to be the only one recorded
        // so far.
        await(() -> !calls.isEmpty());
    }

    @Test
    public void netRequestDeliversTheParsedAnswer() throws Exception {
        post(Configs.SERVER_URL + "api", "GetRefundReason", RefundReasonResponse.class);
        assertEquals("[success]", calls.toString());
        assertTrue(((RefundReasonResponse) last).data.length > 0);
    }

    @Test
    public void netRequestFailingStatusToastsTheServersMessage() throws Exception {
        // A wrong password makes the server answer with a failing status. The server's own message
        // must reach faild and be the latest toast.
        post(Configs.SERVER_URL + "api", "Login", UserInfoResponse.class, "mobile", "13800000000", "password", "bad");
        assertEquals("[faild]", calls.toString());
        assertEquals("手机号或密码错误", toast());
    }

    @Test
    public void netRequestUnparsableAnswerFails() throws Exception {
        // This path does not answer with parsable data, so faild receives a response whose message
        // starts with the parse-error prefix.
        post(Configs.SERVER_URL + "img/x.png", "GetRefundReason", RefundReasonResponse.class);
        assertEquals("[faild]", calls.toString());
        assertTrue(last.msg.startsWith("数据解析异常"));
    }

    @Test
    public void netRequestUnreachableServerReportsTheFailure() throws Exception {
        // Port 1 on the loopback address is not expected to accept connections, so only netExc
        // should be reported.
        post("http://127.0.0.1:1/api", "GetRefundReason", RefundReasonResponse.class);
        assertEquals("[netExc]", calls.toString());
    }

    @Test
    public void netRequestWithoutNetworkSendsNothing() throws Exception {
        // With Robolectric's shadow reporting no active network, only noNet is expected.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        post(Configs.SERVER_URL + "api", "GetRefundReason", RefundReasonResponse.class);
        assertEquals("[noNet]", calls.toString());
    }

    /**
     * success records the e-wallet amount read from count_discount_amount. The wait ends on
     * finish, which follows success and failure alike.
     */
    private void http(String userId) throws Exception {
        Http.with(RuntimeEnvironment.getApplication()).setObservable(Http.getApiService(ApiService.class)
                .getBalance("Cas", "Cas_an_UserEWallet", userId, "", "user")).setDataListener(new HttpCallBack() {
            @Override
            public void netOnSuccess(Map<String, Object> data) {
                calls.add("success " + JsonParse.getMoney(JsonParse.getMap(data, "count_discount_amount"), "userewallet"));
            }

            @Override
            public void netOnFinish() {
                calls.add("finish");
            }
        });
        await(() -> calls.contains("finish"));
    }

    @Test
    public void httpHandsOverTheDataThenFinishes() throws Exception {
        http("1");
        // For user 1 the server's amount formats as 150.00, and success is recorded before finish.
        assertEquals("[success 150.00, finish]", calls.toString());
    }

    @Test
    public void httpFailingStatusToastsAndFinishes() throws Exception {
        // User 999 gets a failing status, so there is no success tag, only finish and some toast
        // text.
        http("999");
        assertEquals("[finish]", calls.toString());
        assertTrue(toast().length() > 0);
    }
}
