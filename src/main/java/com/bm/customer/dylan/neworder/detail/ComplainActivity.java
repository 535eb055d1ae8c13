/*
 * Complaint form that loads complaint types into a grid of checkboxes, takes free-text details and
 * submits the checked type ids as one comma-separated string. Both requests go through ApiUtils
 * with this activity as the DataCallback. Request code 1 (type loading) and code 2 (submission)
 * are told apart in success(). Each checkbox writes its state back to its ComplaintTypeModel, and
 * getCheckedBox reads those flags at submit time.
 */
package com.bm.customer.dylan.neworder.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;

import com.bm.customer.base.BaseFragmentActivity;
import com.bm.customer.bean.ComplaintTypeModel;
import com.bm.customer.net.util.callback.DataCallback;
import com.bm.customer.net.util.response.ComplaintTypeResponse;
import com.bm.customer.net.util.response.base.BaseResponse;
import com.bm.customer.utils.ApiUtils;
import com.bm.customer.utils.StrUtil;
import com.bm.customer.wm.R;
import com.bm.xtools.adapter.BMBaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 功能描述：投诉
 */
public class ComplainActivity extends BaseFragmentActivity implements DataCallback {
    GridView gv;
    EditText et_detail;
    Button btn_complain_submit;

    List<ComplaintTypeModel> list;
    TypeAdapter adpter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_complain);
        setTitle("投诉");
        hideRightIcon();
        Init();
        gv = (GridView) findViewById(R.id.gv_type);
        et_detail = (EditText) findViewById(R.id.et_detail);
        btn_complain_submit = (Button) findViewById(R.id.btn_complain_submit);

        btn_complain_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Details are checked before the type, so an empty form reports the missing
                // details first. getCheckedBox is computed again for the request.
                if (!StrUtil.isEtNotNull(et_detail)) {
                    BMToast("请填写投诉详情！");
                } else if (getCheckedBox() == null) {
                    BMToast("请选择投诉类型！");
                } else {
                    ApiUtils.ComplaintAdd(getCheckedBox(), et_detail.getText().toString(), ComplainActivity.this, ComplainActivity.this, BaseResponse.class, 2, true, R.string.dispose);
                }
            }
        });

        // Type loading starts as soon as the screen is created, and its result arrives in
        // success() with flag 1.
        ApiUtils.GetComplaintType(this, this, ComplaintTypeResponse.class, 1, true, R.string.loading);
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

        // The flag is the request code passed to ApiUtils: 1 is the type list and 2 is the
        // submitted complaint.
        switch (Flag) {
            case 1:
                ComplaintTypeResponse br = (ComplaintTypeResponse) brs;
                // The list is created on first use, and each response is appended to any earlier
                // entries rather than replacing them.
                if (list == null) {
                    list = new ArrayList<ComplaintTypeModel>();
                }
                if (br.data != null && br.data.length > 0) {
                    list.addAll(Arrays.asList(br.data));
                }
                // Called even when the response has no types, so the grid still gets an adapter,
                // possibly an empty one.
                InitAdapter();
                break;
            case 2:
                BMToast("提交成功！");
                this.finish();
                break;
        }

    }

    /**
     * The first call creates the adapter and attaches it to the grid. Later calls reuse it with
     * the same list and only ask it to redraw.
     */
    private void InitAdapter() {
        if (adpter == null) {
            adpter = new TypeAdapter(this, list);
            gv.setAdapter(adpter);
        } else {
            adpter.setDataList(list);
            adpter.notifyDataSetChanged();
        }
    }

    /**
     * Each row is a checkbox labelled with the type name. Its checked state is stored on the model
     * at that position, which is what getCheckedBox later reads.
     */
    class TypeAdapter extends BMBaseAdapter<ComplaintTypeModel> {

        public TypeAdapter(Context context, List<ComplaintTypeModel> list) {
            super(context, list, R.layout.item_complaint_type);
        }

        @Override
        public void Convert(final int position, View view) {
            CheckBox cb = Get(view, R.id.cb);
            cb.setText(list.get(position).getName());
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    list.get(position).setChecked(isChecked);
                }
            });
        }
    }

    /***
     * 得到选中的投诉类型ID
     */
    private String getCheckedBox() {
        // Returns null before the types have loaded, so submitting then reports that no type is
        // selected.
        if (list == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (ComplaintTypeModel type : list) {
            if (type.isChecked()) {
                sb.append(type.getId() + ",");
            }
        }
        // Strips the trailing comma. For example, checked ids 3 and 7 build "3,7," and return
        // "3,7". With nothing checked the buffer is empty and null is returned.
        return StrUtil.isEmpty(sb.toString()) ? null : sb.toString().substring(0, sb.toString().length() - 1);
    }
}
