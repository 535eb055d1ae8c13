/*
 * Collects a return request for one order item and submits it. onCreate reads the item total,
 * order id and item id from the intent, prefills the amount with the total and asks for the list
 * of refund reasons, which arrives in success with tag 1 and fills the spinner. Photos come from
 * the photo picker. onActivityResult keeps selectedPhotos, the remaining-slot count maxNum and the
 * fixed file array in step, and the PhotoAdapter shows the same list. Submitting checks the
 * amount, description and photos in turn, then sends one multipart request and finishes on
 * success.
 */
package com.bm.customer.dylan.neworder.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.bluemobi.dylan.http.Http;
import cn.bluemobi.dylan.http.HttpCallBack;
import cn.bluemobi.dylan.http.MD5Utils;
import cn.bluemobi.dylan.http.RequestParameter;

import com.bm.customer.base.BaseFragmentActivity;
import com.bm.customer.bean.RefundReasonModel;
import com.bm.customer.dylan.ApiService;
import com.bm.customer.dylan.App;
import com.bm.customer.net.util.callback.DataCallback;
import com.bm.customer.net.util.response.RefundReasonResponse;
import com.bm.customer.net.util.response.base.BaseResponse;
import com.bm.customer.plugin.photopicker.PhotoAdapter;
import com.bm.customer.utils.ApiUtils;
import com.bm.customer.utils.StrUtil;
import com.bm.customer.wm.R;
import com.bm.xtools.adapter.BMBaseAdapter;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPickerActivity;
import me.iwf.photopicker.utils.PhotoPickerIntent;

/**
 * DataCallback receives the refund-reason request made through ApiUtils; OnClickListener serves
 * the upload and submit views.
 */
public class RefundActivity extends BaseFragmentActivity implements DataCallback, View.OnClickListener {

    EditText et_refund_money;
    EditText et_refund_desc;
    TextView tv_refund_upload;
    Button btn_refund_summit;
    Spinner spinner_refund_reason;
    SpinnerAdapter spinnerAdapter;

    List<RefundReasonModel> list;

    /**
     * Stays empty until the spinner reports a selection, and is sent as is.
     */
    String reason = "";
    String refund_amount = "";
    String refund_desc = "";
    /**
     * Holds one slot per allowed photo, filled from index 0 in the same order as selectedPhotos
     * with null in the unused slots, so file[0] being null means no photo was picked. MAX_SIZE is
     * a compile-time constant, so its later declaration does not matter here.
     */
    File[] file = new File[MAX_SIZE];
    private String item_id;
    private String order_id;
    private double item_total_price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_refund);
        setTitle("申请退货");
        hideRightIcon();
        if (getIntent().hasExtra("item_total_price"))
            item_total_price = getIntent().getDoubleExtra("item_total_price", 0);
        if (getIntent().hasExtra("order_id")) order_id = getIntent().getStringExtra("order_id");
        if (getIntent().hasExtra("item_id")) item_id = getIntent().getStringExtra("item_id");
        et_refund_money = (EditText) findViewById(R.id.et_refund_money);
        et_refund_desc = (EditText) findViewById(R.id.et_refund_desc);
        tv_refund_upload = (TextView) findViewById(R.id.tv_refund_upload);
        btn_refund_summit = (Button) findViewById(R.id.btn_refund_summit);
        spinner_refund_reason = (Spinner) findViewById(R.id.spinner_refund_reason);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The adapter is given the selectedPhotos list, which onActivityResult changes before
        // calling notifyDataSetChanged.
        photoAdapter = new PhotoAdapter(this, selectedPhotos);
        recyclerView.setLayoutManager(
                new StaggeredGridLayoutManager(3, OrientationHelper.VERTICAL));
        // The spacing is 0, so this decoration adds no offsets in this grid.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 0, false));
        recyclerView.setAdapter(photoAdapter);
        tv_refund_upload.setOnClickListener(this);
        btn_refund_summit.setOnClickListener(this);

        Init();

        // Always shows two decimals; for example, a total of 37.5 is shown as "37.50".
        et_refund_money.setText(new DecimalFormat("0.00").format(item_total_price));

        // Request tag 1 routes the reply to the first case in success.
        ApiUtils.GetRefundReason(this, this, RefundReasonResponse.class, 1, true, R.string.loading);
    }

    /**
     * Runs only once the reasons have arrived, so list is non-null here. The reason field changes
     * only when the spinner reports an item selected.
     */
    private void initSpinner() {
        spinnerAdapter = new SpinnerAdapter(this, list);
        spinner_refund_reason.setAdapter(spinnerAdapter);
        spinner_refund_reason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                reason = list.get(position).getReason();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * These outcomes do nothing, so if the reason request fails the spinner keeps no adapter and
     * the reason stays empty.
     */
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
    public void success(BaseResponse baseResponse, int tag) {
        switch (tag) {
            case 1:
                RefundReasonResponse response = (RefundReasonResponse) baseResponse;
                list = new ArrayList<>();
                // Null or empty data still produces an empty list, so initSpinner always receives
                // a non-null list.
                if (response.data != null && response.data.length > 0)
                    list.addAll(Arrays.asList(response.data));
                initSpinner();
                break;
            case 2:
                setResult(RESULT_OK);
                finish();
                BMToast(baseResponse.msg);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_refund_upload://上传照片
                PhotoPickerIntent intent = new PhotoPickerIntent(this);
                // The picker is limited to maxNum, the number of slots still free.
                intent.setPhotoCount(maxNum);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.btn_refund_summit://申请退货
                refund_amount = et_refund_money.getText().toString();
                refund_desc = et_refund_desc.getText().toString().trim();
                // Checks run in this order: amount present, amount parseable, amount not above the
                // item total, description present, at least one photo. For example, with a total
                // of 37.5, "abc" fails the format check and "40" fails the limit check.
                if (StrUtil.isEmpty(refund_amount)) {
                    BMToast("退款金额不得为空！");
                } else {
                    try {
                        Double.parseDouble(refund_amount);
                    } catch (NumberFormatException e) {
                        BMToast("输入金额格式有误！");
                        // This break leaves the whole switch, so none of the later checks or the
                        // request run.
                        break;
                    }
                    if (Double.parseDouble(refund_amount) > item_total_price) {
                        BMToast("输入退款金额不得大于付款金额！");
                    } else if (!StrUtil.isEtNotNull(et_refund_desc)) {
                        BMToast("退款说明不能为空！");
                    } else {
                        // Checking file[0] is enough because slots are always filled from the
                        // first one.
                        if (file[0] == null) BMToast("请上传图片！");
                        else {
                            List<File> refund_img = new ArrayList<>();
                            for (File file1 : file) {
                                if (file1 != null) refund_img.add(file1);
                            }
                            // The sign is the MD5 of the service name and method name joined with
                            // this secret, and it is sent as its own part.
                            String secret = "API_SECRET_PLACEHOLDER";
                            String sign = MD5Utils.md5("BtsBts_an_UserOrderRefund" + secret);
                            // Each text field becomes its own request body, the image count is
                            // sent as text, and the files go under "refund_img". Only non-null
                            // slots are included, so the count matches the files sent.
                            Http.with(mContext).setObservable(Http.getApiService(ApiService.class).refund(
                                    RequestParameter.getRequestBody("Bts"),
                                    RequestParameter.getRequestBody("Bts_an_UserOrderRefund"),
                                    RequestParameter.getRequestBody(sign),
                                    RequestParameter.getRequestBody(App.getApp().getLoginUserId()),
                                    RequestParameter.getRequestBody(order_id),
                                    RequestParameter.getRequestBody(item_id),
                                    RequestParameter.getRequestBody(refund_amount),
                                    RequestParameter.getRequestBody(reason),
                                    RequestParameter.getRequestBody(refund_desc),
                                    RequestParameter.getRequestBody(String.valueOf(refund_img.size())),
                                    RequestParameter.getFilePartMap("refund_img", refund_img)
                            )).setDataListener(new HttpCallBack() {
                                @Override
                                public void netOnSuccess(Map<String, Object> data) {
                                    // Success only closes the activity; no result code is set on
                                    // this path.
                                    finish();
                                }
                            });
                        }
                    }
                }
                break;
        }
    }

    /**
     * Results come back under REQUEST_CODE, so they go through the same onActivityResult handling
     * as a fresh pick.
     */
    public void previewPhoto(Intent intent) {
        startActivityForResult(intent, REQUEST_CODE);
    }

    public static final int REQUEST_CODE = 1;
    private PhotoAdapter photoAdapter;
    private RecyclerView recyclerView;

    private ArrayList<String> selectedPhotos = new ArrayList<>();

    /**
     * Caps the photos at three; maxNum tracks how many more may still be picked.
     */
    static final int MAX_SIZE = 3;
    private int maxNum = MAX_SIZE;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<String> photos = null;
        if (requestCode == REQUEST_CODE) {
            switch (resultCode) {
                case RESULT_OK:
                    if (data != null) {
                        photos = data.getStringArrayListExtra(PhotoPickerActivity.KEY_SELECTED_PHOTOS);
                    }
                    if (photos != null) {
                        // A full set of three from the picker, or an already full list, replaces
                        // the selection; otherwise the new paths are appended. For example, one
                        // chosen photo plus one more gives two photos and maxNum 1. Getting three
                        // back sets maxNum to MAX_SIZE.
                        if (MAX_SIZE == photos.size() || MAX_SIZE == selectedPhotos.size()) {
                            selectedPhotos.clear();
                            selectedPhotos.addAll(photos);
                            maxNum = MAX_SIZE;
                        } else {
                            selectedPhotos.addAll(photos);
                            maxNum = MAX_SIZE - selectedPhotos.size();
                        }
                        // The upload view is hidden when maxNum is 0 or exactly MAX_SIZE, and is
                        // shown for any count in between.
                        if ((maxNum == 0) || (maxNum == MAX_SIZE)) {
                            tv_refund_upload.setVisibility(View.GONE);
                        } else {
                            tv_refund_upload.setVisibility(View.VISIBLE);
                        }
                        // Rebuilds every slot from selectedPhotos so stale files never stay behind
                        // in later slots.
                        for (int i = 0; i < MAX_SIZE; i++) {
                            if (i < selectedPhotos.size()) {
                                file[i] = new File(selectedPhotos.get(i));
                            } else {
                                file[i] = null;
                            }
                        }
                    } else {
                        tv_refund_upload.setVisibility(View.VISIBLE);
                    }
                    break;
                // Result code 200 carries a complete list that replaces the selection. For
                // example, three photos cut to two give maxNum 1, show the upload view and set
                // file[2] to null.
                case 200:
                    if (data != null) {
                        photos = data.getStringArrayListExtra(PhotoPickerActivity.KEY_SELECTED_PHOTOS);
                    }
                    if (photos != null) {
                        selectedPhotos.clear();
                        selectedPhotos.addAll(photos);
                        maxNum = MAX_SIZE - selectedPhotos.size();
                        if ((maxNum == 0) || (maxNum == MAX_SIZE)) {
                            tv_refund_upload.setVisibility(View.GONE);
                        } else {
                            tv_refund_upload.setVisibility(View.VISIBLE);
                        }
                        for (int i = 0; i < MAX_SIZE; i++) {
                            if (i < selectedPhotos.size()) {
                                file[i] = new File(selectedPhotos.get(i));
                            } else {
                                file[i] = null;
                            }
                        }
                    } else {
                        tv_refund_upload.setVisibility(View.VISIBLE);
                    }
                    break;
                // Result code 201 clears everything: all slots are free again and a new, empty
                // file array replaces the old one.
                case 201:
                    maxNum = MAX_SIZE;
                    selectedPhotos.clear();
                    file = new File[MAX_SIZE];
                    tv_refund_upload.setVisibility(View.VISIBLE);
                    break;

            }
            // Runs for every result under REQUEST_CODE, including cancelled ones, so the grid
            // always matches selectedPhotos.
            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds each reason's text into the row layout item_confirm_order for the spinner.
     */
    class SpinnerAdapter extends BMBaseAdapter<RefundReasonModel> {

        public SpinnerAdapter(Context mContext, List<RefundReasonModel> mDataList) {
            super(mContext, mDataList, R.layout.item_confirm_order);
        }

        @Override
        public void Convert(int position, View convertView) {
            TextView tv_category_name = Get(convertView, R.id.tv_item_confirm_order);
            tv_category_name.setText(mDataList.get(position).getReason());
        }
    }

    /**
     * Divides the spacing between the columns of a grid with spanCount columns, so that every
     * column ends up with the same cell width.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column
            if (includeEdge) {
                // Integer maths with edges, for example spanCount 3 and spacing 30. Column 0 gets
                // left 30 and right 10, column 1 gets 20 and 20, and column 2 gets 10 and 30. Only
                // the first row gets a top offset, and every item gets a bottom offset.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, for spanCount 3 and spacing 30, column 0 gets left 0 and right
                // 20, column 1 gets 10 and 10, and column 2 gets 20 and 0. Every row after the
                // first gets a top offset.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }


}
