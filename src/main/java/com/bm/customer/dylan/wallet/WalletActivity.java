/*
 * Shows the user's wallet balance and ticket list and links to the recharge, red-packet list and
 * e-coupon screens. onCreate only binds views and click targets. onResume reloads the balance
 * through an Http observable with its own callback. It also reloads the ticket list through
 * ApiUtils under tag 1, which is reported to this activity's DataCallback methods. Both therefore
 * refresh each time the screen returns to the front, and the two requests do not wait for each
 * other.
 */
package com.bm.customer.dylan.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.bluemobi.dylan.http.Http;
import cn.bluemobi.dylan.http.HttpCallBack;
import cn.bluemobi.dylan.http.JsonParse;

import com.bm.customer.adapter.TicketAdapter;
import com.bm.customer.base.BaseFragmentActivity;
import com.bm.customer.bean.TicketsModel;
import com.bm.customer.constant.Configs;
import com.bm.customer.dylan.ApiService;
import com.bm.customer.dylan.App;
import com.bm.customer.dylan.ecoupon.ECouponctivity;
import com.bm.customer.dylan.wallet.recharge.RechargeActivity;
import com.bm.customer.dylan.wallet.recharge.RechargeListActivity;
import com.bm.customer.net.util.callback.DataCallback;
import com.bm.customer.net.util.response.TicketResponse;
import com.bm.customer.net.util.response.base.BaseResponse;
import com.bm.customer.utils.ApiUtils;
import com.bm.customer.wm.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * 我的钱包：余额（有效e+券之和）、充值、红包列表、e+券，下方为券列表
 */
public class WalletActivity extends BaseFragmentActivity implements View.OnClickListener, DataCallback {
    /**
     * Filled only by the getBalance callback in onResume.
     */
    private TextView tv_balance;
    private ListView lv_ticket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_wallet);
        setTitle("我的钱包");
        hideRightIcon();
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        lv_ticket = (ListView) findViewById(R.id.lv_ticket);
        findViewById(R.id.tv_recharge).setOnClickListener(this);
        findViewById(R.id.tv_red_list).setOnClickListener(this);
        findViewById(R.id.tv_ecoupon).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks getBalance for the logged-in user's id, using fixed module and action arguments.
        // Only a success is handled here, so a failed call leaves the balance text unchanged.
        Http.with(mContext).setObservable(Http.getApiService(ApiService.class).getBalance("Cas", "Cas_an_UserEWallet",
                App.getApp().getLoginUserId(), "", "user")).setDataListener(new HttpCallBack() {
            @Override
            public void netOnSuccess(Map<String, Object> data) {
                // JsonParse.getMoney reads the userewallet entry of the count_discount_amount map,
                // and the amount is shown after ￥.
                tv_balance.setText("￥" + JsonParse.getMoney((Map<String, Object>) data.get("count_discount_amount"), "userewallet"));
            }
        });
        // Configs.PAGE_NUM is a static counter shared through the class, so it is reset to page 1
        // before the list is reloaded.
        Configs.PAGE_NUM = 1;
        // Requests the e+ tickets under tag 1 with the loading text. The answer comes back to
        // success, noNet, noData, netExc or faild below.
        ApiUtils.GetUserWallet("e+", this, this, TicketResponse.class, 1, false, R.string.loading);
    }

    @Override
    public void onClick(View v) {
        // Each button opens its own screen; the wallet reloads in onResume when the user returns.
        switch (v.getId()) {
            case R.id.tv_recharge:
                startActivity(new Intent(mContext, RechargeActivity.class));
                break;
            case R.id.tv_red_list:
                startActivity(new Intent(mContext, RechargeListActivity.class));
                break;
            case R.id.tv_ecoupon:
                startActivity(new Intent(mContext, ECouponctivity.class));
                break;
        }
    }

    @Override
    public void success(BaseResponse base, int flag) {
        TicketsModel data = ((TicketResponse) base).data;
        // A missing data or info gives an empty list, so every successful answer sets a new
        // adapter and replaces the earlier list.
        lv_ticket.setAdapter(new TicketAdapter(mContext, data == null || data.info == null
                ? new ArrayList<TicketsModel>() : Arrays.asList(data.info)));
    }

    @Override
    public void noNet(int flag) {
        BMToast(getString(R.string.net_no));
    }

    /**
     * With no data, the previous ticket list stays as it is and no message is shown.
     */
    @Override
    public void noData(int flag) {
    }

    @Override
    public void netExc(int flag) {
        BMToast(getString(R.string.net_error));
    }

    @Override
    public void faild(int flag, BaseResponse base) {
        // Shows the msg that the server sent with the failed answer.
        BMToast(base.msg);
    }
}
