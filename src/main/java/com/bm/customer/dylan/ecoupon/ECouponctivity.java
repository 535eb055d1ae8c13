/*
 * Lists the user's e+ coupons page by page: pull-down reloads from the first page and pull-up
 * fetches the next. Every request goes through ApiUtils.GetUserWallet with tag 1, and its result
 * arrives in one of the DataCallback methods, each of which ends the pull animations through
 * hideView. The static Configs.PAGE_NUM decides whether success() replaces or extends the list.
 * isLoad stops further paging once a short or empty page arrives, and isRefresh tells the failure
 * handlers whether to undo a page increment. Tapping a coupon with valid status "0" opens the
 * gifting screen, and the header's right text opens the usage instructions.
 */
package com.bm.customer.dylan.ecoupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.customer.base.BaseFragmentActivity;
import com.bm.customer.bean.E.InfoBean;
import com.bm.customer.constant.Configs;
import com.bm.customer.net.util.callback.DataCallback;
import com.bm.customer.net.util.response.EResponse;
import com.bm.customer.net.util.response.base.BaseResponse;
import com.bm.customer.utils.ApiUtils;
import com.bm.customer.widget.pullview.AbPullToRefreshView;
import com.bm.customer.wm.R;
import com.bm.xtools.adapter.BMBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class ECouponctivity extends BaseFragmentActivity implements DataCallback, AbPullToRefreshView.OnFooterLoadListener,
        AbPullToRefreshView.OnHeaderRefreshListener{
    private ListView lv_ecoupon;

    private BMBaseAdapter ticketAdapter;


    /**
     * Wallet category sent with every request; onCreate, onFooterLoad and refresh all pass this
     * same value.
     */
    private String type = "e+";

    /**
     * Backing list for the adapter. It stays null until the first success() call, and on page one
     * it becomes the response's own list object.
     */
    private List<InfoBean> list;
    private AbPullToRefreshView mAbPullToRefreshView;
    /**
     * Set to false once the server returns less than a full page, so onFooterLoad stops asking for
     * more until refresh() sets it back.
     */
    private boolean isLoad = true;
    /**
     * True while the latest request is a page-one reload; on failure only a paging request (false)
     * rolls back PAGE_NUM.
     */
    private boolean isRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_message_center);
        setTitle("e+券");

        hideRightIcon();
        // The right icon is replaced by a text label, which the click listener set further down
        // turns into a link to the instructions screen.
        changeRightIcon(0,"使用说明");

        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.pull_refresh_view);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);

        lv_ecoupon = (ListView) findViewById(R.id.lv_message_center);

        // Initial load with tag 1, the only tag success() handles; it uses whatever PAGE_NUM
        // currently holds rather than resetting it.
        ApiUtils.GetUserWallet(type,this, this, EResponse.class, 1, true,
                R.string.loading);

        lv_ecoupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes list directly, which matches the rows because initAdapter
                // hands the adapter this same list.
                InfoBean infoBean=list.get(position);
                // Only coupons whose valid status is "0" can be gifted; the id and balance travel
                // as extras that ShareFriendActivity reads back under the same keys.
                if(infoBean.getValid_status().equals("0")){
                        startActivity(new Intent(mContext, ShareFriendActivity.class)
                                .putExtra("list_id",infoBean.getList_id()).putExtra("balance",infoBean.getBalance()));
                }
            }
        });

        mRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext,ECouponIntroduceActivity.class));
            }
        });

    }

    /**
     * Creates the adapter on the first success and attaches it to the ListView. Later loads swap
     * in the current list and redraw, because page one may have replaced the list object.
     */
    private void initAdapter() {
        if (ticketAdapter == null) {
            ticketAdapter = new BMBaseAdapter<InfoBean>(ECouponctivity.this, list,
                    R.layout.item_e) {

                @Override
                public void Convert(int position, View convertView) {

                    ImageView ic = Get(convertView, R.id.iv_ticket);
                    TextView name = Get(convertView, R.id.tv_name);
                    TextView rule = Get(convertView, R.id.tv_rule);
                    TextView date = Get(convertView, R.id.tv_date);
                    TextView tv_ye = Get(convertView, R.id.tv_ye);
                    InfoBean tm = mDataList.get(position);
                    // Shows "余额：" plus the balance plus "元"; for example, a balance of "30" shows
                    // 余额：30元.
                    tv_ye.setText("余额："+tm.getBalance()+"元");
                    date.setText(tm.getValid_etime());


                    // Icons alternate by row: even positions (0, 2, 4…) get qxj and odd ones get
                    // hxj.
                    if(position%2==0){
                        ic.setImageResource(R.drawable.qxj);
                    }else {
                        ic.setImageResource(R.drawable.hxj);
                    }

                    name.setText(tm.getDiscount_amount()+"元");
                    rule.setText(tm.getCoupon_name());
                }
            };
            lv_ecoupon.setAdapter(ticketAdapter);
        } else {
            ticketAdapter.setDataList(list);
            ticketAdapter.notifyDataSetChanged();
        }
    }

    /**
     * @param flag 请求的分类
     */
    @Override
    public void noData(int flag) {
        // Only stops the pull animations; no empty-state view or message is shown.
        hideView();

    }

    /**
     * 网络不可用情况下返回的数据
     *
     * @param flag
     */
    @Override
    public void noNet(int flag) {
        hideView();
        // A failed paging request undoes the increment made in onFooterLoad, so the next pull-up
        // asks for the same page again; a failed reload leaves PAGE_NUM at 1.
        if (!isRefresh) Configs.PAGE_NUM--;
        BMToast(getResources().getString(R.string.net_no));
    }

    /**
     * @param flag 请求的分类
     */
    @Override
    public void faild(int flag, BaseResponse response) {
        hideView();
        if (!isRefresh) Configs.PAGE_NUM--;
        // Shows the server's own message from the failed response.
        BMToast(response.msg);
    }

    /**
     * @param flag 请求的分类
     */
    @Override
    public void netExc(int flag) {
        hideView();
        if (!isRefresh) Configs.PAGE_NUM--;
        BMToast(getResources().getString(R.string.net_error));
    }

    /**
     * @param baseResponse 返回的封装数据
     * @param tag          请求的分类
     */
    @Override
    public void success(BaseResponse baseResponse, int tag) {
        switch (tag) {
            case 1:
                hideView();
                // The cast relies on the request having been made with EResponse.class.
                EResponse response = (EResponse) baseResponse;
                // Makes list non-null before the empty-page branch and onFooterLoad read its size.
                if (list == null) {
                    list = new ArrayList<>();
                }
                // A missing response, data or info list is treated as no data and leaves list and
                // isLoad unchanged.
                if (response == null ||response.data == null
                        || response.data.getInfo() == null ) {
                    noData(tag);
                    break;
                }

                if (response.data.getInfo() != null && response.data.getInfo().size() > 0) {
                    // 第一次加载
                    if (Configs.PAGE_NUM == 1)
                    {
                        // On page one the received list replaces everything shown, so a pull-down
                        // refresh drops the pages loaded earlier.
                        list = response.data.getInfo();
                    } else {
                        list.addAll( response.data.getInfo());
                    }
                    // PAGE_SIZE is the page size asked for: a shorter page, for example 9 items,
                    // means it was the last one.
                    if (response.data.getInfo().size() != ApiUtils.PAGE_SIZE) {//如果结果不足上面定列表数量则不执行加载
                        isLoad = false;
                    }
                } else {
                    // An empty page ends paging; on page one the empty received list becomes the
                    // shown list.
                    isLoad = false;
                    if (Configs.PAGE_NUM == 1)
                        list = response.data.getInfo();
                    if (list.size() <= 0) {
                        noData(tag);
                    }
                }
                // Reached for both non-empty and empty pages, so an empty first page clears the
                // ListView.
                initAdapter();
                break;

        }
    }

    /**
     * 隐藏加载FootView
     */
    private void hideView() {

        // Both finish calls are made whichever gesture started the request.
        mAbPullToRefreshView.onHeaderRefreshFinish();
        mAbPullToRefreshView.onFooterLoadFinish();

    }

    /**
     * 当拉到低部时开启
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView pullToRefreshView) {
        //判断加载条件是否满足
        if (isLoad) {
            // The page number is raised before the request, and success() uses it to decide
            // between replacing and appending; a failed request lowers it again.
            Configs.PAGE_NUM++;
            isRefresh = false;
            ApiUtils.GetUserWallet(type,this, this, EResponse.class, 1, true,
                    R.string.loading);
        } else {//数据加载完毕
            // With paging finished, a non-empty list only shows the "all loaded" toast; an empty
            // one goes to noData with tag 1.
            if (list.size() > 0) {
                Toast.makeText(ECouponctivity.this, getString(R.string.str_load_finidh),
                        Toast.LENGTH_SHORT).show();
                hideView();
            } else {
                noData(1);
            }
        }

    }

    /**
     * 当拉到头部时开启
     */
    @Override
    public void onHeaderRefresh(AbPullToRefreshView pullToRefreshView) {

        refresh();
    }

    /**
     * Reloads from page one by resetting the shared page counter and both flags so paging can
     * resume; ShareFriendActivity also calls it after a successful gift.
     */
    public void refresh() {
        Configs.PAGE_NUM = 1;
        isRefresh = true;
        isLoad = true;
        ApiUtils.GetUserWallet(type,this, this, EResponse.class, 1, true,
                R.string.loading);
    }
}
