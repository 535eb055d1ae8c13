/*
 * Form screen for creating or editing a delivery address. Edit mode is chosen by a non-negative
 * position extra, and the address extra then prefills the fields. The region spinner is filled
 * from the region list request (flag 1). save validates the fields, looks up the region id at the
 * spinner's position and sends an add or edit request (flag 2), and a successful save finishes the
 * screen. regionIds must stay index-aligned with the spinner's entries for that lookup to work.
 */
package com.bm.customer.dylan.address;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.bm.customer.base.BaseFragmentActivity;
import com.bm.customer.bean.ConfimJsonBean;
import com.bm.customer.net.util.callback.DataCallback;
import com.bm.customer.net.util.response.RegionListResponse;
import com.bm.customer.net.util.response.base.BaseResponse;
import com.bm.customer.utils.ApiUtils;
import com.bm.customer.utils.StrUtil;
import com.bm.customer.wm.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 新增地址, 或编辑 position 处的 address
 */
public class AddAddressActivity extends BaseFragmentActivity implements DataCallback {

    private EditText et_name, et_mobile, et_address;
    private Spinner sp_region;
    /**
     * Starts empty so the array exists before regions arrive; each region response replaces it
     * with ids aligned by index to the spinner names.
     */
    private String[] regionIds = new String[0];
    /**
     * Null means add mode; it is set only in edit mode and is also used to preselect the saved
     * region once regions load.
     */
    private ConfimJsonBean.ConsignesListBean address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_add_address);
        hideRightIcon();
        et_name = (EditText) findViewById(R.id.et_address_name);
        et_mobile = (EditText) findViewById(R.id.et_address_mobile);
        et_address = (EditText) findViewById(R.id.et_address_detail);
        sp_region = (Spinner) findViewById(R.id.sp_address_region);
        // position defaults to -1, so an intent without it, or with a negative value, opens the
        // add form; its value is only tested and not used further.
        if (getIntent().getIntExtra("position", -1) >= 0) {
            // In edit mode the address extra must come with position; its text fields are copied
            // in now, while its region is selected later in success.
            address = (ConfimJsonBean.ConsignesListBean) getIntent().getSerializableExtra("address");
            setTitle("编辑地址");
            et_name.setText(address.getName());
            et_mobile.setText(address.getMobile());
            et_address.setText(address.getAddress());
        } else {
            setTitle("新增地址");
        }
        findViewById(R.id.btn_address_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // Flag 1 marks the region request so success can tell it apart from the save result.
        ApiUtils.RegionList(this, this, RegionListResponse.class, 1, true, R.string.loading);
    }

    private void save() {
        // Checks run in order and stop at the first missing value, so each tap shows at most one
        // message.
        if (!StrUtil.isEtNotNull(et_name)) {
            BMToast("请输入收货人姓名");
        } else if (!StrUtil.isEtNotNull(et_mobile)) {
            BMToast("请输入手机号码");
        } else if (!StrUtil.isEtNotNull(et_address)) {
            BMToast("请输入详细地址");
        } else if (sp_region.getSelectedItemPosition() < 0) {
            BMToast("请选择所在地区");
        } else {
            // Inputs are trimmed before sending, and the region id is read from regionIds at the
            // spinner position, so position 2 sends regionIds[2].
            String name = et_name.getText().toString().trim(), mobile = et_mobile.getText().toString().trim(),
                    detail = et_address.getText().toString().trim(), region_id = regionIds[sp_region.getSelectedItemPosition()];
            // Whether an address was loaded decides between add and edit; edit also sends the
            // existing consignee id.
            if (address == null)
                ApiUtils.ConsigneeAdd(name, mobile, region_id, detail, this, this, BaseResponse.class, 2, true, R.string.dispose);
            else
                ApiUtils.ConsigneeEdit(address.getConsignee_id(), name, mobile, region_id, detail, this, this,
                        BaseResponse.class, 2, true, R.string.dispose);
        }
    }

    @Override
    public void success(BaseResponse base, int flag) {
        // A successful save ends the screen; the address list screen, which starts this one for
        // new addresses, reloads in its onResume.
        if (flag == 2) {
            finish();
            return;
        }
        // Any flag other than 2 is treated as the region list response.
        RegionListResponse response = (RegionListResponse) base;
        List<String> names = new ArrayList<>();
        // Ids and names are filled in the same loop, so spinner entry i always maps to
        // regionIds[i].
        regionIds = new String[response.data.length];
        for (int i = 0; i < regionIds.length; i++) {
            regionIds[i] = response.data[i].region_id;
            names.add(response.data[i].region_name);
        }
        sp_region.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        // indexOf returns -1 when the saved region is not in the list, and Math.max turns that
        // into 0 so the first region is selected; with regions [a, b, c] and a saved region of b,
        // index 1 is selected.
        if (address != null)
            sp_region.setSelection(Math.max(0, Arrays.asList(regionIds).indexOf(address.getRegion_id())));
    }

    /**
     * The failure callbacks do nothing, so if the region request fails the spinner stays empty and
     * every save attempt shows the region prompt.
     */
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
