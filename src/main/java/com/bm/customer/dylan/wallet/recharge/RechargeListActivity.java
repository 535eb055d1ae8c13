/*
 * Shows the logged-in user's recharge red envelopes as a pull-to-refresh list, loaded page by page
 * from the server. Each row has a share button and opens the envelope's detail screen when tapped.
 * onCreate builds the adapter and then wires the refresh view: header refreshes load page 1 and
 * footer loads fetch later pages. getRedEnvelopeList and its callback share pageNo and datas, so
 * page 1 replaces the list and later pages append to it. The share button stores the row's link in
 * url before opening the share board, and shareBoardlistener reads it once a platform is picked.
 */
package com.bm.customer.dylan.wallet.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.bluemobi.dylan.base.adapter.common.ViewHolder;
import cn.bluemobi.dylan.base.adapter.common.abslistview.CommonAdapter;
import cn.bluemobi.dylan.base.utils.Tools;
import cn.bluemobi.dylan.http.Http;
import cn.bluemobi.dylan.http.HttpCallBack;
import cn.bluemobi.dylan.http.JsonParse;

import com.bm.customer.base.BaseFragmentActivity;
import com.bm.customer.dylan.ApiService;
import com.bm.customer.dylan.App;
import com.bm.customer.widget.pullview.AbPullToRefreshView;
import com.bm.customer.wm.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 充值红包列表
 */
public class RechargeListActivity extends BaseFragmentActivity {
    private AbPullToRefreshView pull_refresh_view;
    private ListView listView;
    /**
     * Row maps from the server, given to the adapter at construction and again on every successful
     * load through notifyDataSetChanged(datas).
     */
    private List<Map<String, Object>> datas = new ArrayList<>();
    private CommonAdapter<Map<String, Object>> commonAdapter;
    /**
     * 1-based page number sent to the server; a header refresh resets it to 1, a footer load
     * raises it, and netOnFinish lowers it again when a later-page request gets no success.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Share link of the row whose share button was tapped last; written in that click handler and
     * read by shareBoardlistener, so a platform pick shares the link of the most recent tap.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_qr_code_pay_bill);
        setTitle("红包列表");
        hideRightIcon();
        initView();
        initRefreshView();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.lv);

        commonAdapter = new CommonAdapter<Map<String, Object>>(mContext, R.layout.item_wallet_bill, datas) {
            @Override
            public void convert(ViewHolder holder, final Map<String, Object> stringObjectMap) {
                holder.setText(R.id.item_wallet_detail_name, Tools.getValue(stringObjectMap, "red_envelope_number"));
                holder.setText(R.id.item_wallet_detail_price, Tools.getValue(stringObjectMap, "red_envelope_amount"));
                holder.setText(R.id.item_wallet_detail_time, Tools.getValue(stringObjectMap, "ctime"));
                holder.setTextColor(R.id.item_wallet_detail_price, getResources().getColor(R.color.theme_color));
                // 分享
                holder.setOnClickListener(R.id.bt_share, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Saved before the board opens because the board callback receives only
                        // the chosen platform, not the row.
                        url = JsonParse.getString(stringObjectMap, "envelope_share");
                        new ShareAction(mActivity)
                                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                                .setShareboardclickCallback(shareBoardlistener)
                                .open();
                    }
                });
                holder.setOnClickListener(R.id.ll_root, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Row taps are handled through each item's ll_root view, passing this
                        // row's red_envelope_id as the extra for the detail screen.
                        startActivity(new Intent(mContext, ReceivedRedMoneyActivity.class).putExtra("red_envelope_id", JsonParse.getString(stringObjectMap, "red_envelope_id")));
                    }
                });
            }
        };
        listView.setAdapter(commonAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    private void initRefreshView() {
        pull_refresh_view = (AbPullToRefreshView) findViewById(R.id.pull_refresh_view);
        pull_refresh_view.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            public void onHeaderRefresh(AbPullToRefreshView v) {
                pageNo = 1;
                getRedEnvelopeList();
            }
        });
        pull_refresh_view.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            public void onFooterLoad(AbPullToRefreshView v) {
                // The page number is advanced before the request and rolled back if it fails.
                pageNo++;
                getRedEnvelopeList();
            }
        });
        // onCreate never calls getRedEnvelopeList directly, so the initial load depends on this
        // header refresh started once setup is done.
        refreshing();
    }

    public void refreshing() {
        pull_refresh_view.headerRefreshing();
    }

    /**
     * 红包列表
     */
    private void getRedEnvelopeList() {
        // Requests block pageNo of size pageSize for the logged-in user; with pageNo 3 and
        // pageSize 10, the server is asked for the third block of ten envelopes.
        Http.with(mContext).hideLoadingDialog().setObservable(
                Http.getApiService(ApiService.class)
                        .userRechargeList("System", "System_an_EnvelopeRedList", App.getApp().getLoginUserId(), pageSize, pageNo))
                .setDataListener(new HttpCallBack() {
                    // Set only by netOnSuccess; each request builds a new callback, so the flag
                    // starts false per request and tells netOnFinish whether this one succeeded.
                    boolean loaded;

                    @Override
                    public void netOnSuccess(Map<String, Object> data) {
                        loaded = true;
                        List<Map<String, Object>> envelope_list = (List<Map<String, Object>>) data.get("envelope_list");

                        // A first-page response replaces the list, dropping old rows after a
                        // pull-down; any later page is appended after the rows already shown.
                        if (pageNo == 1) {
                            datas = envelope_list;
                        } else {
                            datas.addAll(envelope_list);
                        }
                        commonAdapter.notifyDataSetChanged(datas);
                    }

                    @Override
                    public void netOnFinish() {
                        super.netOnFinish();

                        // Both indicators are stopped because the same callback serves header and
                        // footer loads.
                        pull_refresh_view.onHeaderRefreshFinish();
                        pull_refresh_view.onFooterLoadFinish();
                        // Rolls back the increment made in onFooterLoad: a failed load of page 3
                        // leaves pageNo at 2, so the next footer load asks for page 3 again, while
                        // page 1 is never decremented.
                        if (!loaded && pageNo > 1)
                            pageNo--;
                    }
                });
    }

    /**
     * Builds the actual share once a platform is picked, using the app name as title, a fixed
     * text, the launcher icon as image and url as the link.
     */
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            new ShareAction(mActivity).setPlatform(share_media)
                    .setCallback(umShareListener)
                    .withTitle(getString(R.string.app_name))
                    .withText("充值返现")
                    .withMedia(new UMImage(mContext, R.drawable.ic_launcher))
                    .withTargetUrl(url)
                    .share();
        }
    };

    /**
     * Reports the share result to the user with a short toast for success, error and cancel.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(mActivity, " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mActivity, " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mActivity, " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
}
