/*
 * Lists the user's saved addresses and handles a tap in one of two ways, chosen by the confirm
 * extra: return the tapped address to the caller as a result, or make its region the app's current
 * region and go back to MainActivity. The list reloads on every onResume, so addresses added
 * through AddAddressActivity appear on return. mDataList is shared with the adapter and refilled
 * in place.
 */
package com.bm.customer.dylan.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bm.customer.adapter.AdressAdapter;
import com.bm.customer.base.BaseFragmentActivity;
import com.bm.customer.bean.AddressBean;
import com.bm.customer.bean.ConfimJsonBean;
import com.bm.customer.dylan.App;
import com.bm.customer.dylan.MainActivity;
import com.bm.customer.net.util.callback.DataCallback;
import com.bm.customer.net.util.response.AddressListResponse;
import com.bm.customer.net.util.response.base.BaseResponse;
import com.bm.customer.utils.ApiUtils;
import com.bm.customer.wm.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 收货地址: 带 confirm 时点选的地址以 addressModel 返回, 否则点选的地址定为当前区域 (from: 回到个人中心)
 */
public class MyAddressListActivity extends BaseFragmentActivity implements DataCallback {

    /**
     * The adapter holds this same list, so it is cleared and refilled rather than replaced, and
     * then notifyDataSetChanged is called.
     */
    private List<ConfimJsonBean.ConsignesListBean> mDataList = new ArrayList<>();
    private AdressAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_address_list);
        setTitle("收货地址");
        hideRightIcon();
        // Final so the click listener can read it; it is also passed to the adapter.
        final boolean confirm = getIntent().getBooleanExtra("confirm", false);
        adapter = new AdressAdapter(this, mDataList, confirm);
        ListView lv = (ListView) findViewById(R.id.lv_address);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast holds because success fills the list only from the AddressBean array of
                // AddressListResponse.
                AddressBean address = (AddressBean) mDataList.get(position);
                if (confirm) {
                    // Only sets RESULT_OK with the address; the finish below delivers it to the
                    // caller.
                    setResult(RESULT_OK, new Intent().putExtra("addressModel", address));
                } else {
                    // Writes the app-wide region fields directly, before MainActivity is started.
                    App.getApp().region_id = address.getRegion_id();
                    App.getApp().region_name = address.getRegion_name();
                    // CLEAR_TOP brings back an existing MainActivity and drops the screens above
                    // it; from is MY_TAG only when the boolean from extra was true, and null
                    // otherwise.
                    startActivity(new Intent(MyAddressListActivity.this, MainActivity.class).putExtra("hasAddress", true)
                            .putExtra("from", getIntent().getBooleanExtra("from", false) ? MainActivity.MY_TAG : null)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
                // Runs in both modes, so the list always closes after a tap.
                finish();
            }
        });
        findViewById(R.id.btn_add_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyAddressListActivity.this, AddAddressActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here covers both the first display and the return from the add screen.
        ApiUtils.ConsigneeGetAll(this, this, AddressListResponse.class, 1, true, R.string.loading);
    }

    @Override
    public void success(BaseResponse base, int flag) {
        // Clearing first means a null data array leaves an empty list rather than stale entries.
        mDataList.clear();
        AddressBean[] data = ((AddressListResponse) base).data;
        if (data != null)
            mDataList.addAll(Arrays.asList(data));
        adapter.notifyDataSetChanged();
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
    }
}
