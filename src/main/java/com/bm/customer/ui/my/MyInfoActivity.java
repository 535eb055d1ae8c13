/*
 * Profile screen. On open it requests the user info with flag 1, then fills the text fields and
 * avatar and updates the message and favourites counts. Tapping the avatar row opens the photo
 * picker for one picture. The picked picture is shrunk, saved to avatarFile and uploaded as base64
 * with flag 2. success tells the two requests apart by flag: flag 1 fills the views, and any other
 * flag is handled as the avatar upload.
 */
package com.bm.customer.ui.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.customer.base.BaseFragmentActivity;
import com.bm.customer.bean.UserInfoModel;
import com.bm.customer.net.util.callback.DataCallback;
import com.bm.customer.net.util.response.AvatarResponse;
import com.bm.customer.net.util.response.UserInfoResponse;
import com.bm.customer.net.util.response.base.BaseResponse;
import com.bm.customer.plugin.cart.CollectionObserable;
import com.bm.customer.plugin.cart.MessageObserable;
import com.bm.customer.utils.ApiUtils;
import com.bm.customer.utils.BitmapUtil;
import com.bm.customer.wm.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.util.List;

import me.iwf.photopicker.PhotoPickerActivity;
import me.iwf.photopicker.utils.PhotoPickerIntent;

/**
 * 个人资料: 显示用户信息, 点头像选图上传
 */
public class MyInfoActivity extends BaseFragmentActivity implements DataCallback {

    /**
     * Request code for the picker, checked in onActivityResult.
     */
    private static final int PICK_AVATAR = 1;
    private ImageView iv_avatar;
    private TextView tv_nickname, tv_mobile, tv_sex, tv_birthday;
    /**
     * Local copy of the last saved avatar, loaded into the image view once the upload succeeds.
     */
    private File avatarFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_my_info);
        setTitle("个人资料");
        hideRightIcon();
        iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        findViewById(R.id.rl_avatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoPickerIntent intent = new PhotoPickerIntent(mContext);
                // One photo only, so the result is read at index 0.
                intent.setPhotoCount(1);
                startActivityForResult(intent, PICK_AVATAR);
            }
        });
        ApiUtils.UserInfo(mContext, this, UserInfoResponse.class, 1, true, R.string.loading);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other requests, a cancelled pick or missing data stop here, with nothing uploaded.
        if (requestCode != PICK_AVATAR || resultCode != RESULT_OK || data == null)
            return;
        List<String> photos = data.getStringArrayListExtra(PhotoPickerActivity.KEY_SELECTED_PHOTOS);
        // An empty selection is ignored as well.
        if (photos == null || photos.isEmpty())
            return;
        try {
            // 缩小后存一份到本地, 再以 base64 上传
            Bitmap bmp = BitmapUtil.compressImage(BitmapUtil.compressImageSize(photos.get(0)));
            // Set before the upload starts, so the success branch finds the file.
            avatarFile = BitmapUtil.saveAvatar(mContext, bmp);
            // Flag 2 marks this request so success takes the avatar branch.
            ApiUtils.AvatarUpload(BitmapUtil.bitmapToBase64(bmp), mContext, this, AvatarResponse.class, 2, true,
                    R.string.dispose);
        } catch (IOException e) {
            // If reading or saving fails, nothing is uploaded and avatarFile keeps its earlier
            // value.
            BMToast("图片读取失败");
        }
    }

    @Override
    public void success(BaseResponse base, int flag) {
        if (flag == 1) {
            UserInfoModel user = ((UserInfoResponse) base).data;
            tv_nickname.setText("昵称：" + user.nickname);
            tv_mobile.setText("手机号：" + user.mobile);
            // "1" shows 男, "2" shows 女, and anything else, including null, shows an empty value.
            tv_sex.setText("性别：" + ("1".equals(user.sex) ? "男" : "2".equals(user.sex) ? "女" : ""));
            tv_birthday.setText("生日：" + user.birthday);
            // The placeholder shows until the avatar at the returned address has loaded.
            Glide.with(this).load(user.avatar).placeholder(R.drawable.tx).into(iv_avatar);
            // 我的页面的消息和收藏数量跟上服务器
            MessageObserable.getInstance(mContext).changeMessageNum(user.messagenum);
            CollectionObserable.getInstance(mContext).changecollectionNum(user.favoritesnum);
        } else {
            // The new avatar address goes under "avatar", the same key LoginActivity writes
            // through sp.
            sp.edit().putString("avatar", ((AvatarResponse) base).data.avatar).commit();
            // avatarFile is null only if no picture has been saved in this activity instance; the
            // view then keeps its current image.
            if (avatarFile != null)
                Glide.with(this).load(avatarFile).into(iv_avatar);
            BMToast("头像已更新");
        }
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
