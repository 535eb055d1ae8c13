/*
 * Gifts part of an e+ coupon's balance to another user, who is identified by phone number. The
 * coupon id and balance arrive as intent extras from ECouponctivity. The phone can be typed or
 * picked in the contacts app, and a picked contact comes back through onActivityResult under
 * request code 1. share() checks the inputs locally and then sends a GiftCoupon request. On
 * success it asks the open ECouponctivity to reload from page one, shows a toast and closes this
 * screen.
 */
package com.bm.customer.dylan.ecoupon;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.bluemobi.dylan.base.utils.AppManager;
import cn.bluemobi.dylan.http.Http;
import cn.bluemobi.dylan.http.HttpCallBack;

import com.bm.customer.base.BaseFragmentActivity;
import com.bm.customer.dylan.ApiService;
import com.bm.customer.dylan.App;
import com.bm.customer.dylan.utils.PointLengthFilter;
import com.bm.customer.wm.R;

import java.util.Map;

public class ShareFriendActivity extends BaseFragmentActivity {
    private EditText et_phone;
    private EditText et_money;
    private ImageView iv_head;
    private Button bt_share;

    /**
     * Coupon id from the intent; it stays null if the extra is absent and is sent as-is with the
     * gift request.
     */
    private String list_id;

    /**
     * Remaining balance as text from the intent; share() parses it as the upper limit for the gift
     * amount.
     */
    private String balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_share_friend);
        setTitle("分享好友");
        hideRightIcon();
        assignViews();
        addLisntenr();

    }

    private void assignViews() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        et_money = (EditText) findViewById(R.id.et_money);
        bt_share = (Button) findViewById(R.id.bt_share);

        if(getIntent().hasExtra("list_id")){
            list_id=getIntent().getStringExtra("list_id");
        }
        if(getIntent().hasExtra("balance")){
            balance=getIntent().getStringExtra("balance");
        }

        et_money.setFilters(new InputFilter[]{new PointLengthFilter()});
    }

    private void addLisntenr() {
        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到联系人界面
                Intent intent = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
                // Request code 1 is the case that onActivityResult handles.
                startActivityForResult(intent, 1);
            }
        });

        bt_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });
    }

    /**
     * Checks stop at the first failure and show a toast, in this order: empty phone, empty amount,
     * unparsable amount, zero amount, then an amount above the balance.
     */
    private void share() {
        String phone=et_phone.getText().toString().trim();
        String money=et_money.getText().toString().trim();
        if (phone.isEmpty()){
            Toast.makeText(mContext, "请输入好友手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (money.isEmpty()){
            Toast.makeText(mContext, "请输入赠送金额", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The parsed value is only used for checks; the trimmed text itself is what gets sent,
            // so "10.0" goes out exactly as typed.
            double gift= Double.parseDouble(money);
            if (gift==0){
                Toast.makeText(mContext, "输入的赠送金额不能为零", Toast.LENGTH_SHORT).show();
                return;
            }
            // Example: a balance of "50" and an amount of "60" give 60 > 50, so the toast shows
            // the 50 balance and nothing is sent.
            if(gift>Double.parseDouble(balance)){
                Toast.makeText(mContext, "该e+券可用余额为"+balance, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        catch (NumberFormatException e){
            // Non-numeric text such as "abc" lands here and gets the invalid-amount toast.
            e.printStackTrace();
            Toast.makeText(mContext, "输入的赠送金额有误", Toast.LENGTH_SHORT).show();
            return;
        }
        // The request carries the fixed values "Coupon" and "GiftCoupon", then the logged-in user
        // id, the coupon id, the friend's phone and the amount text.
        Http.with(mContext).setObservable(
                Http.getApiService(ApiService.class).shareFriend("Coupon","GiftCoupon",
                        App.getApp().getLoginUserId(),list_id,phone,money)
        ).setDataListener(
                new HttpCallBack() {
                    @Override
                    public void netOnSuccess(Map<String, Object> data) {
                        try {
                            // Reloads the open list screen so the changed balance shows; any
                            // exception from the lookup, cast or refresh is caught, so the toast
                            // and finish still run.
                            ECouponctivity ticketActivity = (ECouponctivity) AppManager.getAppManager().getActivity(ECouponctivity.class);
                            ticketActivity.refresh();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(mContext, "赠送成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // A cancelled pick leaves the phone field untouched.
                if (resultCode == Activity.RESULT_OK){
                    Uri contactData = data.getData();
                    Cursor cursor = managedQuery(contactData, null, null, null,
                            null);
                    // Moves to the picked contact's row before getContactPhone reads its columns.
                    cursor.moveToFirst();
                    String num = getContactPhone(cursor);
                    et_phone.setText(num);
                }
                break;
        }
    }

    /**
     * Returns an empty string when the contact has no phone number. Otherwise it queries the phone
     * rows for that contact id, and since each row overwrites PhoneNumber, the last number listed
     * is the one returned.
     */
    private String getContactPhone(Cursor cursor) {
        int phoneColumn = cursor
                .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
        int phoneNum = cursor.getInt(phoneColumn);
        String PhoneNumber = "";
        // HAS_PHONE_NUMBER is read as an int, so only a positive value leads to the phone query.
        if (phoneNum > 0) {
            // 获得联系人的ID号
            int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
            String contactId = cursor.getString(idColumn);
            // 获得联系人电话的cursor
            Cursor phone = getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "="
                            + contactId, null, null);
            if (phone.moveToFirst()) {
                for (; !phone.isAfterLast(); phone.moveToNext()) {
                    int index = phone
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int typeindex = phone
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                    int phone_type = phone.getInt(typeindex);
                    String phoneNumber = phone.getString(index);
                    PhoneNumber = phoneNumber;
                }
                if (!phone.isClosed()) {
                    phone.close();
                }
            }
        }
        return PhoneNumber;
    }
}
