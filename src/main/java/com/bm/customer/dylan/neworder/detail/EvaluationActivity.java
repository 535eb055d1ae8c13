/*
 * Rating screen that reads the store, order and item ids from intent extras, collects three star
 * ratings and posts them with fixed comment text. The Http submission only closes the screen on
 * success. The DataCallback methods form a separate path: success() broadcasts an order-list
 * update with RECEIVED status, shows the server message, sets RESULT_OK and finishes. The other
 * callbacks are empty.
 */
package com.bm.customer.dylan.neworder.detail;

import android.content.Intent;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;

import cn.bluemobi.dylan.http.Http;
import cn.bluemobi.dylan.http.HttpCallBack;

import com.bm.customer.base.BaseFragmentActivity;
import com.bm.customer.bean.OrderBean;
import com.bm.customer.dylan.ApiService;
import com.bm.customer.dylan.App;
import com.bm.customer.net.util.callback.DataCallback;
import com.bm.customer.net.util.response.base.BaseResponse;
import com.bm.customer.wm.R;

import java.util.Map;

public class EvaluationActivity extends BaseFragmentActivity implements DataCallback {

    private RatingBar ratingBar1;
    private RatingBar ratingBar2;
    private RatingBar ratingBar3;
    private Button btn_evaluation_summit;

    /**
     * These empty defaults are replaced in onCreate. getStringExtra returns null when an extra is
     * missing.
     */
    private String store_id = "";
    private String order_id = "";
    private String item_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_evaluation);
        setTitle("评价");
        hideRightIcon();
        Init();
        
        ratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
        ratingBar2 = (RatingBar) findViewById(R.id.ratingBar2);
        ratingBar3 = (RatingBar) findViewById(R.id.ratingBar3);
        btn_evaluation_summit = (Button) findViewById(R.id.btn_evaluation_summit);

        store_id = getIntent().getStringExtra("store_id");
        order_id = getIntent().getStringExtra("order_id");
        order_id = getIntent().getStringExtra("order_id");
        item_id = getIntent().getStringExtra("item_id");

        btn_evaluation_summit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                evaluate();
            }
        });
    }


    private void evaluate(){
        // The three ratings are sent as floats straight from the rating bars, with the comment
        // text fixed to "暂无评价".
        Http.with(mContext).setObservable(
                Http.getApiService(ApiService.class).evaluateOrder("Comment", "Comment_an_AddComment", App.getApp().getLoginUserId(), store_id, order_id, item_id, "暂无评价", ratingBar1.getRating(), ratingBar2.getRating(), ratingBar3.getRating())
        ).setDataListener(new HttpCallBack() {
            @Override
            public void netOnSuccess(Map<String, Object> data) {
                // On this path the screen closes without setting a result or sending a broadcast.
                finish();
            }
        });
    }


    @Override
    public void noNet(int flag) {

    }

    @Override
    public void noData(int flag) {

    }

    @Override
    public void faild(int flag, BaseResponse response) {

    }

    @Override
    public void netExc(int flag) {

    }

    @Override
    public void success(BaseResponse brs, int Flag) {
        // The broadcast goes only to receivers registered in this app through
        // LocalBroadcastManager for this action string.
        Intent intent = new Intent();
        intent.setAction("com.updateOrderList.action");
        intent.putExtra("OrderStatus", OrderBean.OrderStatus.RECEIVED);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        BMToast(brs.msg);
        // RESULT_OK is set before finish so that a caller that started this screen for a result
        // receives it.
        setResult(RESULT_OK);
        finish();
    }
}
