/*
 * Shows the cart, keeps the select-all box and the total in step with the rows, and opens order
 * confirmation with that total. Rows live in the static carts list, which the adapter holds and
 * which is refilled in place on each load. The adapter reports row changes through mHandler, and a
 * local broadcast or a newly created view triggers a reload. The receiver is registered in
 * onViewCreated and removed in onDestroyView, so each view holds one registration.
 */
package com.bm.customer.dylan.main;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bm.customer.adapter.CartGoodsAdapter;
import com.bm.customer.base.BaseFragment;
import com.bm.customer.bean.CartModel;
import com.bm.customer.dylan.neworder.ConfirmOrderActivity;
import com.bm.customer.net.util.callback.DataCallback;
import com.bm.customer.net.util.response.CartResponse;
import com.bm.customer.net.util.response.base.BaseResponse;
import com.bm.customer.utils.ApiUtils;
import com.bm.customer.wm.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 购物车: 勾选的商品合计后去结算; 收到 com.updateCartList.action 时重新加载
 */
public class CartFragment extends BaseFragment implements DataCallback {

    /**
     * Static, so the same list outlives any one fragment instance; it must be cleared and refilled
     * rather than reassigned, because the adapter keeps this reference.
     */
    public static List<CartModel> carts = new ArrayList<>();
    private CartGoodsAdapter adapter;
    private CheckBox cb_all;
    private TextView tv_total;

    // 1 勾选变化, 2 数量变化
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 1 means a check changed, so select-all is recomputed; every message, including
            // 2, recomputes the total.
            if (msg.what == 1)
                cb_all.setChecked(adapter.isAllChecked());
            tv_total.setText(adapter.calculateSum());
        }
    };

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast on the registered action triggers a reload, and its extras are
            // ignored.
            load();
        }
    };

    @Override
    protected int InitLayer() {
        return R.layout.fg_cart;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cb_all = (CheckBox) view.findViewById(R.id.cb_cart_all);
        tv_total = (TextView) view.findViewById(R.id.tv_cart_total);
        // The handler is passed in so the adapter can post what 1 or 2 back to this fragment.
        adapter = new CartGoodsAdapter(getActivity(), carts, mHandler);
        ((ListView) view.findViewById(R.id.lv_cart)).setAdapter(adapter);
        cb_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pushes the box's new state to the adapter, then refreshes the total directly,
                // since no handler message is involved.
                adapter.initCheck(cb_all.isChecked());
                tv_total.setText(adapter.calculateSum());
            }
        });
        view.findViewById(R.id.btn_cart_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection only shows a message; otherwise checkSameCategory decides,
                // and when it returns false nothing is started from here.
                if (adapter.getCheckedGoods().isEmpty())
                    BMToast("请选择要结算的商品");
                else if (adapter.checkSameCategory())
                    startActivity(new Intent(getActivity(), ConfirmOrderActivity.class).putExtra("total", adapter.calculateSum()));
            }
        });
        // Registered once per new view and removed in onDestroyView, so recreating the view does
        // not stack receivers.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("com.updateCartList.action"));
        load();
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroyView();
    }

    private void load() {
        ApiUtils.CartList(getActivity(), this, CartResponse.class, 1, false, 0);
    }

    @Override
    public void success(BaseResponse base, int flag) {
        CartModel data = ((CartResponse) base).data;
        // Cleared even when data or info is null, so a response without rows empties the cart.
        carts.clear();
        if (data != null && data.info != null)
            carts.addAll(Arrays.asList(data.info));
        adapter.notifyDataSetChanged();
        // Reloaded rows are new objects whose isOrderGoods starts false, so select-all is cleared
        // to match and the total is recomputed for them.
        cb_all.setChecked(false);
        tv_total.setText(adapter.calculateSum());
    }

    /**
     * The failure callbacks leave the current list and total untouched.
     */
    @Override
    public void noNet(int flag) {
    }

    @Override
    public void noData(int flag) {
    }

    @Override
    public void netExc(int flag) {
    }

    @Override
    public void faild(int flag, BaseResponse base) {
    }
}
