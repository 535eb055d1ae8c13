/*
 * Favourites list loaded page by page. Pulling down resets to page 1 and replaces the items;
 * pulling up asks for the next page and appends it. Each success also pushes the server's total
 * count to CollectionObserable. A local broadcast with action "com.updateCollectionList.action"
 * triggers the same reload as pulling down; the receiver is registered in onCreate and
 * unregistered in onDestroy. The adapter is given mDataList, and each change to it is followed by
 * notifyDataSetChanged.
 */
package com.bm.customer.ui.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bm.customer.adapter.CategroyGoodsAdapter;
import com.bm.customer.base.BaseFragmentActivity;
import com.bm.customer.bean.GoodsModel;
import com.bm.customer.net.util.callback.DataCallback;
import com.bm.customer.net.util.response.GoodsResponse;
import com.bm.customer.net.util.response.base.BaseResponse;
import com.bm.customer.plugin.cart.CollectionObserable;
import com.bm.customer.utils.ApiUtils;
import com.bm.customer.widget.pullview.AbPullToRefreshView;
import com.bm.customer.wm.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的收藏: 取消勾选即删除(CategroyGoodsAdapter 收藏模式), 删除后收到广播重新加载
 */
public class CollectionActivity extends BaseFragmentActivity implements DataCallback,
        AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    private AbPullToRefreshView pull_refresh_view;
    private CategroyGoodsAdapter adapter;
    /**
     * This same list object is handed to the adapter, so it must be changed in place, never
     * replaced.
     */
    private List<GoodsModel> mDataList = new ArrayList<>();
    /**
     * Page number of the latest request, starting at 1.
     */
    private int p = 1;

    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Works like a pull-down: page 1 is fetched again and replaces the list.
            onHeaderRefresh(pull_refresh_view);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_collection);
        setTitle("我的收藏");
        hideRightIcon();
        adapter = new CategroyGoodsAdapter(this, mDataList, true);
        ((ListView) findViewById(R.id.lv_collection)).setAdapter(adapter);
        pull_refresh_view = (AbPullToRefreshView) findViewById(R.id.pull_refresh_view);
        pull_refresh_view.setOnHeaderRefreshListener(this);
        pull_refresh_view.setOnFooterLoadListener(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver,
                new IntentFilter("com.updateCollectionList.action"));
        getData();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
        super.onDestroy();
    }

    private void getData() {
        // Request flag 1 is the only one used here; p == 1 is passed as the boolean argument,
        // which is true only for first-page requests.
        ApiUtils.FavoritesList(p, mContext, this, GoodsResponse.class, 1, p == 1, R.string.loading);
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        p = 1;
        getData();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // p is raised before the request. If that page comes back empty, success lowers it again
        // so the next pull asks for the same page.
        p++;
        getData();
    }

    @Override
    public void success(BaseResponse base, int flag) {
        GoodsModel page = ((GoodsResponse) base).data;
        // Page 1 replaces the list; later pages append. On page 3 with 0 items, p returns to 2,
        // the end-of-list toast shows, and adding the empty array changes nothing.
        if (p == 1) {
            mDataList.clear();
        } else if (page.info.length == 0) {
            p--;
            BMToast(getString(R.string.str_load_finidh));
        }
        mDataList.addAll(Arrays.asList(page.info));
        adapter.notifyDataSetChanged();
        // Observers receive the server's total, not the size of mDataList.
        CollectionObserable.getInstance(mContext).changecollectionNum(page.totalnum);
        // Both pull indicators are ended, whichever one started the request.
        stopPull();
    }

    private void stopPull() {
        pull_refresh_view.onHeaderRefreshFinish();
        pull_refresh_view.onFooterLoadFinish();
    }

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
        // Ends both pull indicators so the view does not stay in its loading state.
        stopPull();
    }
}
