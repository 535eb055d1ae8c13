/*
 * Message list with pull-to-refresh paging. Pulling down reloads page 1 and replaces the list;
 * pulling up fetches page p + 1 and appends it. An empty later page lowers p back and shows an
 * end-of-list toast. Each successful load also sets the message count to "0" through
 * MessageObserable, so its observers update.
 */
package com.bm.customer.ui.my;

import android.os.Bundle;
import android.widget.ListView;

import com.bm.customer.adapter.MsgCenterAdapter;
import com.bm.customer.base.BaseFragmentActivity;
import com.bm.customer.bean.MsgBean;
import com.bm.customer.net.util.callback.DataCallback;
import com.bm.customer.net.util.response.MsgResponse;
import com.bm.customer.net.util.response.base.BaseResponse;
import com.bm.customer.plugin.cart.MessageObserable;
import com.bm.customer.utils.ApiUtils;
import com.bm.customer.widget.pullview.AbPullToRefreshView;
import com.bm.customer.wm.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 消息中心: 下拉刷新, 上拉加载下一页
 */
public class MessageCenterActivity extends BaseFragmentActivity implements DataCallback,
        AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    private AbPullToRefreshView pull_refresh_view;
    private MsgCenterAdapter adapter;
    private List<MsgBean> mDataList = new ArrayList<>();
    /**
     * Page of the latest request. It is raised before a next-page request and lowered again if
     * that page comes back empty.
     */
    private int p = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_message_center);
        setTitle("消息中心");
        hideRightIcon();
        adapter = new MsgCenterAdapter(this, mDataList);
        ((ListView) findViewById(R.id.lv_message_center)).setAdapter(adapter);
        pull_refresh_view = (AbPullToRefreshView) findViewById(R.id.pull_refresh_view);
        pull_refresh_view.setOnHeaderRefreshListener(this);
        pull_refresh_view.setOnFooterLoadListener(this);
        getData();
    }

    private void getData() {
        // p == 1 is passed as the boolean argument, true only for first-page requests; flag 1 is
        // the only request id used here.
        ApiUtils.MessageList(p, mContext, this, MsgResponse.class, 1, p == 1, R.string.loading);
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        p = 1;
        getData();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // On page 2, a pull-up asks for page 3; if page 3 has no items, success sets p back to 2.
        p++;
        getData();
    }

    @Override
    public void success(BaseResponse base, int flag) {
        MsgBean[] info = ((MsgResponse) base).data.info;
        // Page 1 clears the list first, so pulling down does not duplicate items already shown.
        if (p == 1) {
            mDataList.clear();
        } else if (info.length == 0) {
            p--;
            BMToast(getString(R.string.str_load_finidh));
        }
        // Appending an empty array changes nothing, but the adapter is still notified.
        mDataList.addAll(Arrays.asList(info));
        adapter.notifyDataSetChanged();
        // 服务器已把消息标为已读
        MessageObserable.getInstance(mContext).changeMessageNum("0");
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
        // Ends both pull indicators on failure too, so the view does not stay in its loading
        // state.
        stopPull();
    }
}
