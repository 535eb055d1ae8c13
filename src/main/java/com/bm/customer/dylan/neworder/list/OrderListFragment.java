/*
 * Loads one category of the user's orders page by page and shows them through OrderListAdapter
 * inside a pull-to-refresh view. The category comes from the "type" argument set by the hosting
 * activity. Resume, pull-down refresh and refreshOrderData all restart at page 1, while pull-up
 * loads the next page. Page 1 replaces the list and later pages append to it, and a flag blocks
 * next-page loads until page 1 has answered.
 */
package com.bm.customer.dylan.neworder.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.bluemobi.dylan.http.Http;
import cn.bluemobi.dylan.http.HttpCallBack;

import com.bm.customer.base.BaseFragment;
import com.bm.customer.dylan.ApiService;
import com.bm.customer.dylan.App;
import com.bm.customer.widget.pullview.AbPullToRefreshView;
import com.bm.customer.wm.R;

import java.util.List;
import java.util.Map;

/**
 * 我的订单列表
 */
public class OrderListFragment extends BaseFragment implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    /**
     * Current page number, starting at 1; psize is the page size sent with each request.
     */
    private int p = 1;
    private int psize = 10;
    private AbPullToRefreshView mAbPullToRefreshView;
    private ListView mListView;
    private OrderListAdapter orderListAdapter;
    private List<Map<String, Object>> dataList;
    private String type;
    /**
     * True from the start of a page-1 request until its netOnFinish runs.
     */
    private boolean firstPageLoading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
        View view = inflater.inflate(R.layout.fg_my_order, null);
        mListView = (ListView) view.findViewById(R.id.lv_my_order);
        mAbPullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.pull_refresh_view);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        // The adapter is created with the current dataList; later results reach it through
        // notifyDataSetChanged.
        orderListAdapter = new OrderListAdapter(mContext, dataList);
        mListView.setAdapter(orderListAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the foreground reloads from the first page and discards pages loaded
        // earlier.
        p = 1;
        getOrderList();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        p = 1;
        getOrderList();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Keeps a next-page request from racing a first-page reload; the footer spinner is stopped
        // at once.
        if (firstPageLoading) {//第一页回来之前不加载下一页
            mAbPullToRefreshView.onFooterLoadFinish();
            return;
        }
        p++;
        getOrderList();
    }


    private void getOrderList() {
        // The page is copied so the callback knows which request it answers, even if p changes
        // before the reply arrives.
        final int page = p;
        if (page == 1)
            firstPageLoading = true;
        Http.with(mContext)
                .setObservable(Http.getApiService(ApiService.class).getOrderList("Bts", "Bts_an_OrderListTwo", App.getApp().getLoginUserId(), type, psize, p))
                .setDataListener(new HttpCallBack() {
                    @Override
                    public void netOnSuccess(Map<String, Object> data) {
                        List<Map<String, Object>> order_list = (List<Map<String, Object>>) data.get("order_list");
                        // Page 1 takes the server list as it is. For later pages, an empty list
                        // shows the "load finished" toast and a null list is ignored. For example,
                        // with psize 10 and p 3, up to ten orders from the reply are appended
                        // after the first twenty.
                        if (page == 1) {
                            dataList = order_list;
                        } else {
                            if (order_list != null) {
                                if (order_list.size() == 0) {
                                    BMToast(getString(R.string.str_load_finidh));
                                } else {
                                    dataList.addAll(order_list);
                                }
                            }
                        }

                        orderListAdapter.notifyDataSetChanged(dataList);
                    }

                    @Override
                    public void netOnFinish() {
                        // Only the page-1 reply clears the flag, since only page-1 requests set
                        // it. Both refresh indicators are stopped whether the call succeeded or
                        // not.
                        if (page == 1)
                            firstPageLoading = false;
                        if (mAbPullToRefreshView != null) {
                            mAbPullToRefreshView.onHeaderRefreshFinish();
                            mAbPullToRefreshView.onFooterLoadFinish();
                        }
                    }
                });
    }

    /**
     * Called by the activity when the update broadcast arrives.
     */
    public void refreshOrderData() {
        p = 1;
        getOrderList();
    }

}
