/*
 * Shows the orders of one order status in a pull-to-refresh list, loading them page by page from
 * the server. The status arrives through newInstance's arguments and is read in onCreate.
 * onResume, a header pull and OnOrderFragmentRefresh each reset to page 1 and request again, while
 * a footer pull asks for the next page. All requests use tag 1 and come back through the
 * DataCallback methods: success replaces or appends to the list and builds or refreshes the
 * adapter, and each failure stops the pull indicators and rolls the page counter back after a
 * footer load. isRefresh and isLoad carry state from a request to its callback.
 */
package com.bm.customer.ui.my.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.bm.customer.adapter.OrderAdapter;
import com.bm.customer.base.BaseFragment;
import com.bm.customer.bean.OrderBean;
import com.bm.customer.constant.Configs;
import com.bm.customer.listener.OrderFragmentRefresh;
import com.bm.customer.net.util.callback.DataCallback;
import com.bm.customer.net.util.response.OrderResponse;
import com.bm.customer.net.util.response.base.BaseResponse;
import com.bm.customer.utils.ApiUtils;
import com.bm.customer.widget.pullview.AbPullToRefreshView;
import com.bm.customer.wm.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrderFragment extends BaseFragment implements DataCallback,
        AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener, OrderFragmentRefresh {
    private ListView mListView;
    private Activity ac;
    /**
     * Rows handed to the adapter; stays null until the first successful response, and item clicks
     * index into it by list position.
     */
    private List<OrderBean> list;
    private OrderAdapter mAdapter;
    /**
     * Order status listed here; set from the arguments in onCreate and sent with every request
     * except OnOrderFragmentRefresh's, which uses its own parameter.
     */
    private OrderBean.OrderStatus type;

    /**
     * isLoad is true while more pages may exist and gates footer loading; isRefresh tells success
     * to clear the list first, and tells the failure callbacks not to roll the page counter back.
     */
    private boolean isLoad = true, isRefresh = true;
    private AbPullToRefreshView mAbPullToRefreshView;


    public OrderFragment(){
        mContext = getActivity();

    }

    /**读取传入的订单状态参数*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        /* 获取订单状态类型 */
            type = (OrderBean.OrderStatus) getArguments().getSerializable("OrderStatus");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ac = getActivity();
        Init();
        View view = inflater.inflate(R.layout.fg_my_order, null);
        mListView = (ListView) view.findViewById(R.id.lv_my_order);
        mAbPullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.pull_refresh_view);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        return view;
    }

    /**
     * 进入页面，获取数据*/
    @Override
    public void onResume() {
        // Each resume reloads from page 1, so coming back from the detail screen shows current
        // statuses.
        super.onResume();
        //刷新请求用到参数，需要在请求调用的前面
        Configs.PAGE_NUM = 1;
        isRefresh = true;
        isLoad = true;
        /**调接口获取数据*/
        ApiUtils.GetUserOrderList(OrderBean.OrderStatus.enum2Int(type), ac, this, OrderResponse.class, 1, true, R.string.loading);
    }

    /**初始化ListView，适配*/
    private void initAdapter() {
        // The adapter and click listener are made only once; later responses just hand over the
        // list and notify the adapter.
        if (mAdapter == null) {

            mAdapter = new OrderAdapter(ac, list, type);
            mListView.setAdapter(mAdapter);

            /**点击详情进入订单详情界面*/
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                    startActivity(new Intent(ac, OrderDetailActivity.class).putExtra("OrderID", list.get(position).getOrder_id()));
                }
            });
        } else {
            mAdapter.setDataList(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void noData(int flag) {
        // An empty result only stops the refresh and load indicators; no empty view is shown here.
        hideView();
    }

    @Override
    public void noNet(int flag) {
        hideView();
        // A failed footer load undoes the increment from onFooterLoad, e.g. page 3 fails and the
        // counter goes back to 2, so the next pull asks for page 3 again; refresh failures leave
        // page 1 alone.
        if (!isRefresh) Configs.PAGE_NUM--;
        BMToast(getString(R.string.net_no));
    }

    @Override
    public void faild(int flag, BaseResponse response) {
        hideView();
        if (!isRefresh) Configs.PAGE_NUM--;
        // Same rollback as noNet; the server's message is shown as is.
        BMToast(response.msg);
    }

    @Override
    public void netExc(int flag) {
        hideView();
        if (!isRefresh) Configs.PAGE_NUM--;
        BMToast(getString(R.string.net_error));
    }

    @Override
    public void success(BaseResponse baseResponse, int tag){
        switch (tag){
            case 1:
                hideView();
                OrderResponse orderResponse= (OrderResponse) baseResponse;

                //列表赋值
                if(list==null){
                    list = new ArrayList<OrderBean>();
                }

                if (isRefresh) {
                    // A refresh replaces the list; a footer load appends to it.
                    list.clear();
                }

                if (orderResponse.data != null && orderResponse.data.info!=null && orderResponse.data.info.length>0) {
                    list.addAll(Arrays.asList(orderResponse.data.info));
                    // Every item, not just the new page, has its status string turned into the
                    // enum; a non-numeric status would make parseInt throw NumberFormatException.
                    for (int i = 0; i < list.size(); i++) {

                        list.get(i).setOrderStatus(OrderBean.OrderStatus
                                .int2Enum(Integer.parseInt(list.get(i).getStatus())));
                    }
                    //判断还有无下一页
                    if (orderResponse.data.info.length != ApiUtils.PAGE_SIZE) {
                        // A page with any count other than ApiUtils.PAGE_SIZE is taken as the last
                        // one, so later footer pulls stop sending requests.
                        isLoad = false;
                    }
                }else{
                    // An empty or missing page also ends paging; noData is called only when
                    // nothing at all has been loaded.
                    isLoad = false;
                    if(list.size()<=0){
                        noData(tag);
                    }
                }
                // Runs even for an empty result, so a refresh that cleared the list still updates
                // the adapter.
                initAdapter();
                break;

        }
    }
    /**
     * Both indicators are stopped because the same callbacks serve header and footer requests.
     */
    private void hideView(){
        mAbPullToRefreshView.onHeaderRefreshFinish();
        mAbPullToRefreshView.onFooterLoadFinish();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        if (isLoad) {
            // The page number is advanced before the request and rolled back if the request fails.
            Configs.PAGE_NUM = Configs.PAGE_NUM + 1;
            isRefresh = false;
            ApiUtils.GetUserOrderList(OrderBean.OrderStatus.enum2Int(type), ac,
                    this, OrderResponse.class, 1, true,  R.string.loading);
        } else {
            // With no more pages, a footer pull shows a loaded-all toast, or acts as no data when
            // the list is empty.
            if(list.size()>0){
                Toast.makeText(ac, getString(R.string.str_load_finidh),Toast.LENGTH_SHORT).show();
                hideView();
            }else{
                noData(1);
            }
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        Configs.PAGE_NUM = 1;
        isRefresh = true;
        isLoad = true;
        ApiUtils.GetUserOrderList(OrderBean.OrderStatus.enum2Int(type), ac, this, OrderResponse.class, 1, true, R.string.loading);
    }
    /**
     * description:提供Fragment实例化方法，传入订单状态，
     * 通过bundle携带参数
     */
    public static final Fragment newInstance(OrderBean.OrderStatus type) {
        // Arguments survive fragment recreation, which is why the status travels in the bundle
        // rather than through a constructor.
        Fragment fragment = new OrderFragment();
        Bundle b = new Bundle();
        b.putSerializable("OrderStatus", type);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * description:用于刷新数据列表
     */
    @Override
    public void OnOrderFragmentRefresh(OrderBean.OrderStatus type) {
        Configs.PAGE_NUM = 1;
        isRefresh = true;
        isLoad = true;
        // The request uses the status passed in, which shadows the field, while the results still
        // land in this fragment's list and adapter.
        ApiUtils.GetUserOrderList(OrderBean.OrderStatus.enum2Int(type), getContext(), this, OrderResponse.class, 1, true, R.string.loading);
    }
}
