/*
 * Login screen: the button checks that both fields are non-empty, then sends the phone number and
 * password to ApiUtils.Login with this activity as the callback. On success, the user data goes
 * into the preferences in sp, the cart count is pushed through CartOb, and the activity returns
 * RESULT_OK to its caller. The failure callbacks are empty, so on failure the screen simply stays
 * open.
 */
package com.bm.customer.ui.my;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bm.customer.base.BaseFragmentActivity;
import com.bm.customer.bean.UserInfoModel;
import com.bm.customer.net.util.callback.DataCallback;
import com.bm.customer.net.util.response.UserInfoResponse;
import com.bm.customer.net.util.response.base.BaseResponse;
import com.bm.customer.plugin.cart.CartOb;
import com.bm.customer.utils.ApiUtils;
import com.bm.customer.utils.StrUtil;
import com.bm.customer.wm.R;

/**
 * 登录: 手机号和密码由服务器校验, 成功后保存登录信息并返回 RESULT_OK
 */
public class LoginActivity extends BaseFragmentActivity implements DataCallback {

    private EditText et_phone, et_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_login);
        setTitle("登录");
        hideRightIcon();
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_password = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StrUtil.isEtNotNull(et_phone)) {
                    BMToast("请输入手机号");
                } else if (!StrUtil.isEtNotNull(et_password)) {
                    BMToast("请输入密码");
                } else {
                    // The phone number is trimmed but the password is sent as typed, so leading or
                    // trailing spaces count as part of it.
                    ApiUtils.Login(et_phone.getText().toString().trim(), et_password.getText().toString(), mContext,
                            LoginActivity.this, UserInfoResponse.class, 1, true, R.string.loading);
                }
            }
        });
    }

    @Override
    public void success(BaseResponse base, int flag) {
        UserInfoModel user = ((UserInfoResponse) base).data;
        // A single commit writes the login flag and the user fields together. The "messagenum" and
        // "favoritesnum" keys written here do not notify the observers of MessageObserable or
        // CollectionObserable.
        sp.edit().putBoolean("ISLOGIN", true).putString("user_id", user.user_id).putString("nickname", user.nickname)
                .putString("avatar", user.avatar).putString("messagenum", user.messagenum)
                .putString("favoritesnum", user.favoritesnum).commit();
        // Going through CartOb updates the stored cart count and also notifies cart observers.
        CartOb.getInstance(this).changeCartNum(user.cart_quantity);
        // Leaving with back instead returns the default RESULT_CANCELED.
        setResult(RESULT_OK);
        finish();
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
