/*
 * Shows the user's QR payment records as a paged list. Each request asks for psize rows of page p:
 * page 1 replaces the list and later pages are appended. Pull-down resets p to 1 and pull-up
 * advances it before fetching. Each row shows the payer name, time and total amount from the
 * record map.
 */
package com.bm.customer.dylan.qrcodepay;

import android.os.Bundle;
import android.widget.ListView;

import cn.bluemobi.dylan.base.adapter.common.ViewHolder;
import cn.bluemobi.dylan.base.adapter.common.abslistview.CommonAdapter;
import cn.bluemobi.dylan.base.utils.Tools;
import cn.bluemobi.dylan.http.Http;
import cn.bluemobi.dylan.http.HttpCallBack;

import com.bm.customer.base.BaseFragmentActivity;
import com.bm.customer.dylan.ApiService;
import com.bm.customer.dylan.App;
import com.bm.customer.widget.pullview.AbPullToRefreshView;
import com.bm.customer.wm.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 付款账单的明细
 */
public class QRCodePayBillListActivity extends BaseFragmentActivity {
    private ListView lv;
    private CommonAdapter<Map<String, Object>> adapter;
    private AbPullToRefreshView pull_refresh_view;

    /**
     * Replaced by reference on a page-1 load, which is why the new list is handed back to the
     * adapter through notifyDataSetChanged(dataList).
     */
    private List<Map<String, Object>> dataList = new ArrayList<>();
    /**
     * One-based page index sent to the server; it is incremented before a pull-up request and
     * rolled back if that request fails.
     */
    private int p = 1;
    private int psize = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_qr_code_pay_bill);

        setTitle("付款明细");
        hideRightIcon();

        lv = (ListView) findViewById(R.id.lv);
        adapter = new CommonAdapter<Map<String, Object>>(mContext, R.layout.item_for_qr_code_bill_list, dataList) {
            @Override
            public void convert(ViewHolder holder, Map<String, Object> stringObjectMap) {
                holder.setText(R.id.tv_name, Tools.getValue(stringObjectMap, "user_name"));
                holder.setText(R.id.tv_time, Tools.getValue(stringObjectMap, "ctime"));
                holder.setText(R.id.tv_money, "￥" + Tools.getValue(stringObjectMap, "pay_total_amount"));
            }
        };
        lv.setAdapter(adapter);

        pull_refresh_view = (AbPullToRefreshView) findViewById(R.id.pull_refresh_view);
        pull_refresh_view.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                p = 1;
                getData();
            }
        });

        pull_refresh_view.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                p++;
                getData();
            }
        });

        getData();
    }

    /**
     * Requests page p of size psize; the callback decides whether the result replaces or extends
     * dataList based on p at response time.
     */
    private void getData() {
        Http.with(mContext).setObservable(Http.getApiService(ApiService.class)
                .getQRCodeBillList("Cas", "Cas_an_PaymentDetailedTwo",
                        App.getApp().getLoginUserId(),
                        psize, p))
                .setDataListener(new HttpCallBack() {
                    // Per-request flag set only by a successful response; netOnFinish uses it to
                    // undo the page increment.
                    boolean loaded;

                    @Override
                    public void netOnSuccess(Map<String, Object> data) {
                        loaded = true;
                        List<Map<String, Object>> list = (List<Map<String, Object>>) data.get("payment_list");
                        // A page-1 result becomes the whole list; an empty later page leaves the
                        // list as it is and shows the end-of-list message.
                        if (p == 1) {
                            dataList = list;
                        } else if (list != null && list.size() != 0) {
                            dataList.addAll(list);
                        } else {
                            BMToast(getString(R.string.str_load_finidh));
                        }
                        adapter.notifyDataSetChanged(dataList);
                    }

                    @Override
                    public void netOnFinish() {
                        super.netOnFinish();
                        // Both spinners are stopped because the same method serves pull-down and
                        // pull-up.
                        if (pull_refresh_view != null) {
                            pull_refresh_view.onHeaderRefreshFinish();
                            pull_refresh_view.onFooterLoadFinish();
                        }
                        // Example: pulling up from page 2 sets p to 3; if that request fails, p
                        // returns to 2 and the next pull-up asks for page 3 again.
                        if (!loaded && p > 1)
                            p--;
                    }
                });
    }
}
