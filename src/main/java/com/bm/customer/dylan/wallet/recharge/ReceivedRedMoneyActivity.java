/*
 * Lists the users who received one red envelope. On creation it reads an optional envelope id from
 * the intent, attaches an adapter over an empty list, and requests the received list for the
 * logged-in user and that id. When the response arrives, its distribution_user_list becomes the
 * adapter's data. Each row shows a name, a time and a round avatar, plus a nested list built from
 * that entry's son_list, whose rows show only a name and a time.
 */
package com.bm.customer.dylan.wallet.recharge;

import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;
import android.widget.ListView;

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
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReceivedRedMoneyActivity extends BaseFragmentActivity {

    /**
     * Outer list adapter. A successful response replaces its data in one step; nothing is
     * appended.
     */
    private CommonAdapter<Map<String, Object>> commonAdapter;
    /**
     * Starts empty, so the screen shows no rows until the request returns. The success callback
     * then points this field at the response list.
     */
    private List<Map<String, Object>> datas = new ArrayList<>();
    /**
     * Stays null when the intent has no such extra, and is then sent to the server as null.
     */
    private String red_envelope_id;
    private AbPullToRefreshView pull_refresh_view;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout is shared with another screen. It must contain a ListView with id lv, which
        // initView looks up.
        setContentView(R.layout.ac_qr_code_pay_bill);
        setTitle("领取红包列表");
        hideRightIcon();
        initView();
    }

    private void initView() {
        if (getIntent().hasExtra("red_envelope_id"))
            red_envelope_id = getIntent().getStringExtra("red_envelope_id");
        listView = (ListView) findViewById(R.id.lv);
        // Outer rows use item_red_money, which must hold tv_name, tv_time, iv_head and a nested
        // ListView, also with id lv.
        commonAdapter = new CommonAdapter<Map<String, Object>>(mContext, R.layout.item_red_money, datas) {
            @Override
            public void convert(ViewHolder holder, final Map<String, Object> stringObjectMap) {
                holder.setText(R.id.tv_name, Tools.getValue(stringObjectMap, "nickname"));
                holder.setText(R.id.tv_time, Tools.getValue(stringObjectMap, "ctime"));

                // Declared final so the anonymous Glide target below can set the drawable on it.
                final ImageView imageView = holder.getView(R.id.iv_head);
                // The same drawable is used as the placeholder while loading and as the image on
                // error. The avatar is decoded as a bitmap and center-cropped before setResource
                // receives it.
                Glide.with(mContext)
                        .load(Tools.getValue(stringObjectMap, "avatar"))
                        .asBitmap()
                        .error(R.drawable.tx)
                        .placeholder(R.drawable.tx)
                        .centerCrop()
                        .into(new BitmapImageViewTarget(imageView) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                imageView.setImageDrawable(circularBitmapDrawable);
                            }
                        });

                // A new inner adapter is built on every bind, because a recycled row view may now
                // show a different entry with a different son_list.
                ListView lv = holder.getView(R.id.lv);
                List<Map<String, Object>> son_list = JsonParse.getList(stringObjectMap, "son_list");
                lv.setAdapter(new CommonAdapter<Map<String, Object>>(mContext, R.layout.item_red_money2, son_list) {
                    @Override
                    public void convert(ViewHolder holder, Map<String, Object> stringObjectMap) {
                        holder.setText(R.id.tv_name, Tools.getValue(stringObjectMap, "nickname"));
                        holder.setText(R.id.tv_time, Tools.getValue(stringObjectMap, "ctime"));
                    }
                });
            }
        };


        listView.setAdapter(commonAdapter);
        // The request is sent only after the adapter is attached, so the callback only has to swap
        // the data.
        getReceivedRedEnvelopeList();
    }

    private void getReceivedRedEnvelopeList() {
        String userId = App.getApp().getLoginUserId();

        // The loading dialog is turned off for this request.
        Http.with(mContext).hideLoadingDialog()
                .setObservable(Http.getApiService(ApiService.class).userReceiveRedEnvelopeList("System", "System_an_UserReceiveRedEnvelopeList", userId, red_envelope_id))
                .setDataListener(new HttpCallBack() {
                    @Override
                    public void netOnSuccess(Map<String, Object> data) {
                        // Unchecked cast of the response field. The field is reassigned as well,
                        // so any later read of datas sees the server list.
                        datas = (List<Map<String, Object>>) data.get("distribution_user_list");
                        commonAdapter.notifyDataSetChanged(datas);
                    }

                    @Override
                    public void netOnFinish() {
                        super.netOnFinish();
                    }
                });
    }
}
