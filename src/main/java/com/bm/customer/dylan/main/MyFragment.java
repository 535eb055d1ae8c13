/*
 * Runs the account screen. On each resume it reads the login flag and profile values from the
 * preference store sp, then switches between the logged-in and logged-out header, requests the
 * wallet balance and loads the avatar as a circle. Every row click goes through one onClick switch
 * that opens another activity; for orders, addresses and customer service it sends logged-out
 * users to LoginActivity instead. While its view exists it observes the collection and message
 * observables, and their callbacks re-read the counts from sp. The share row opens a share board,
 * and the platform picked there starts a ShareAction whose outcome is shown as a toast.
 */
package com.bm.customer.dylan.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bluemobi.dylan.http.Http;
import cn.bluemobi.dylan.http.HttpCallBack;
import cn.bluemobi.dylan.http.JsonParse;

import com.bm.customer.base.BaseFragment;
import com.bm.customer.dylan.ApiService;
import com.bm.customer.dylan.App;
import com.bm.customer.dylan.address.MyAddressListActivity;
import com.bm.customer.dylan.neworder.list.MyOrderListActivity;
import com.bm.customer.dylan.qrcodepay.QRCodePayBillListActivity;
import com.bm.customer.dylan.wallet.WalletActivity;
import com.bm.customer.plugin.cart.CollectObserver;
import com.bm.customer.plugin.cart.CollectionObserable;
import com.bm.customer.plugin.cart.MessageObserable;
import com.bm.customer.plugin.cart.MessageObserver;
import com.bm.customer.ui.my.CollectionActivity;
import com.bm.customer.ui.my.CustomerServiceActivity;
import com.bm.customer.ui.my.HelpActivity;
import com.bm.customer.ui.my.LoginActivity;
import com.bm.customer.ui.my.MessageCenterActivity;
import com.bm.customer.ui.my.MyInfoActivity;
import com.bm.customer.wm.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.Map;

/**
 * 我的
 */
public class MyFragment extends BaseFragment implements View.OnClickListener, CollectObserver, MessageObserver {

    /**
     * Set in onCreateView before any click listener is attached, so it is always assigned by the
     * time onClick uses it as the Intent context.
     */
    private Activity ac;

    private RelativeLayout rl_share;
    private RelativeLayout rl_my_order; // 我的订单
    private RelativeLayout rl_unlogin;
    private RelativeLayout rl_login;
    private RelativeLayout rl_unlogin_ring;
    private RelativeLayout rl_wallet;
    private ImageView iv_wallet, iv_user_icon;
    private RelativeLayout rl_help; // 帮助
    private RelativeLayout rl_customer_service;
    private RelativeLayout rl_message, rl_collection;
    private RelativeLayout rl_address;
    private RelativeLayout rl_qr_code_pay;

    private TextView tv_collection_num;
    private TextView tv_message_num;
    private TextView tv_user;
    private TextView tv_my_user_wallte;

    /**
     * Runs when the user picks a platform on the board opened from the share row. It shares the
     * app name as title plus fixed text and a target link, and reports the outcome to
     * umShareListener. That field is declared after this one, but it is only read at click time,
     * when construction has finished and it is no longer null.
     */
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            new ShareAction(getActivity()).setPlatform(share_media).setCallback(umShareListener)
                    .withTitle(MyFragment.this.getString(R.string.app_name))
                    .withText("我正在使用e+优品APP，足不出户逛超市，还送货上门呢，简直就是懒人福音！").withTargetUrl("http://fir.im/dks4")
                    .share();
        }
    };

    /**
     * Each outcome of a share (success, failure or cancel) shows its own short toast on the
     * hosting activity.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(getActivity(), " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(getActivity(), " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(getActivity(), " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onDestroyView() {
        // Undoes both registrations made in onCreateView, so each view lifetime adds and removes
        // this fragment exactly once per observable.
        CollectionObserable.getInstance(getActivity()).removecollectObserver(this);
        MessageObserable.getInstance(getActivity()).removeMessageObserver(this);
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ac = getActivity();
        mContext = getActivity();
        // The fragment registers with both observables while its view exists (until
        // onDestroyView). The change callbacks below update the count views, so those views must
        // already be bound when a notification arrives.
        CollectionObserable.getInstance(getActivity()).addcollectObserver(this);// 来自收藏的观察者
        MessageObserable.getInstance(getActivity()).addMessageObserver(this);
        // All views bound below come from this layout. Listeners go on the avatar, the login
        // prompt ring and each row, but not on the logged-in or logged-out header containers
        // themselves.
        View view = inflater.inflate(R.layout.fg_my, null);

        rl_address = (RelativeLayout) view.findViewById(R.id.rl_my_address);// 地址管理
        rl_my_order = (RelativeLayout) view.findViewById(R.id.rl_my_order);
        rl_share = (RelativeLayout) view.findViewById(R.id.rl_my_share);
        rl_help = (RelativeLayout) view.findViewById(R.id.rl_my_help);
        rl_customer_service = (RelativeLayout) view.findViewById(R.id.rl_my_service);
        rl_message = (RelativeLayout) view.findViewById(R.id.rl_message);
        rl_collection = (RelativeLayout) view.findViewById(R.id.rl_collection);
        rl_wallet = (RelativeLayout) view.findViewById(R.id.rl_wallet);// 钱包
        rl_login = (RelativeLayout) view.findViewById(R.id.rl_my_login);
        rl_unlogin = (RelativeLayout) view.findViewById(R.id.rl_my_unlogin);
        rl_unlogin_ring = (RelativeLayout) view.findViewById(R.id.rl_my_unlogin_ring);
        tv_message_num = (TextView) view.findViewById(R.id.tv_my_user_message_num);
        tv_collection_num = (TextView) view.findViewById(R.id.tv_my_user_collection_num);
        tv_user = (TextView) view.findViewById(R.id.tv_my_user_name);
        iv_user_icon = (ImageView) view.findViewById(R.id.iv_my_user_icon);
        tv_my_user_wallte = (TextView) view.findViewById(R.id.tv_my_user_wallte);
        rl_qr_code_pay = (RelativeLayout) view.findViewById(R.id.rl_qr_code_pay);
        iv_user_icon.setOnClickListener(this);
        rl_unlogin_ring.setOnClickListener(this);
        rl_wallet.setOnClickListener(this);
        rl_collection.setOnClickListener(this);
        rl_message.setOnClickListener(this);
        rl_address.setOnClickListener(this);
        rl_my_order.setOnClickListener(this);
        rl_share.setOnClickListener(this);
        rl_help.setOnClickListener(this);
        rl_qr_code_pay.setOnClickListener(this);
        rl_customer_service.setOnClickListener(this);

        return view;
    }

    /**
     * Only the success path is handled here: the nested "count_discount_amount" map is read and
     * its "userewallet" entry is formatted by JsonParse.getMoney. The wallet label then shows
     * "钱包", a line break and that amount. On any other outcome this method leaves the label
     * untouched.
     */
    private void getBalance() {
        // This request is only issued from onResume when the user is logged in, so getLoginUserId
        // is expected to refer to the current account.
        Http.with(mContext).setObservable(Http.getApiService(ApiService.class).getBalance("Cas", "Cas_an_UserEWallet",
                App.getApp().getLoginUserId(), "", "user")).setDataListener(new HttpCallBack() {
            @Override
            public void netOnSuccess(Map<String, Object> data) {
                Map<String, Object> map = (Map<String, Object>) data.get("count_discount_amount");
                tv_my_user_wallte.setText("钱包" + "\n" + JsonParse.getMoney(map, "userewallet"));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running on every resume means a login finished in LoginActivity shows as soon as the
        // user returns. A missing "ISLOGIN" key defaults to false and is treated as logged out.
        if (sp.getBoolean("ISLOGIN", false)) {
            getBalance();
            // 登录
            rl_unlogin.setVisibility(View.GONE);
            rl_login.setVisibility(View.VISIBLE);
            // 消息数量
            tv_message_num.setText(sp.getString("messagenum", null));
            // 收藏数量
            tv_collection_num.setText(sp.getString("favoritesnum", null));
            // A missing key yields null, which TextView.setText shows as empty text. The same
            // holds for the two count labels above.
            tv_user.setText(sp.getString("nickname", null));
            if (sp.getString("avatar", null) != null) {
                // Each backslash becomes a space, and then only the outer spaces are trimmed. For
                // example, "\pic.png" becomes " pic.png" and then "pic.png", while a backslash in
                // the middle stays as a space.
                String url_av = sp.getString("avatar", null).replace('\\', ' ').trim();
                System.out.println("url_av" + url_av);
                try {
                    // The tx drawable is shown while loading and also if the load fails. The
                    // bitmap is center-cropped to the view and then handed to the custom target
                    // below instead of being set directly.
                    Glide.with(mContext).load(url_av).asBitmap().error(R.drawable.tx).placeholder(R.drawable.tx)
                            .centerCrop().into(new BitmapImageViewTarget(iv_user_icon) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // Wraps the loaded bitmap in a drawable clipped to a circle, so the
                            // avatar appears round whatever shape the source image has.
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory
                                    .create(mContext.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            iv_user_icon.setImageDrawable(circularBitmapDrawable);
                        }
                    });
                } catch (Exception e) {

                }
            }

        } else {
            // 未登录
            rl_unlogin.setVisibility(View.VISIBLE);
            // Only visibility changes here. The name, counts, avatar and wallet label keep
            // whatever they last showed while hidden.
            rl_login.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_my_user_icon:
                startActivity(new Intent(ac, MyInfoActivity.class));
                break;
            case R.id.rl_message:
                startActivity(new Intent(ac, MessageCenterActivity.class));
                break;
            case R.id.rl_collection:
                startActivity(new Intent(ac, CollectionActivity.class));
                break;
            case R.id.rl_wallet:
                startActivity(new Intent(ac, WalletActivity.class));
                break;
            case R.id.rl_my_unlogin_ring:
                startActivity(new Intent(ac, LoginActivity.class));
                break;
            case R.id.rl_my_order:
                // The login flag is checked at click time for orders, addresses and customer
                // service only. Messages, collection, wallet, QR pay, help and the profile screen
                // open without this check.
                if (sp.getBoolean("ISLOGIN", false)) {
                    startActivity(new Intent(ac, MyOrderListActivity.class));
                } else {
                    startActivity(new Intent(ac, LoginActivity.class));
                }
                break;

            case R.id.rl_qr_code_pay:
                startActivity(new Intent(ac, QRCodePayBillListActivity.class));

                break;
            case R.id.rl_my_address: // 地址管理
                if (sp.getBoolean("ISLOGIN", false)) {
                    // Adds a boolean extra "from" set to true for the address list screen.
                    startActivity(new Intent(ac, MyAddressListActivity.class).putExtra("from", true));
                } else {
                    startActivity(new Intent(ac, LoginActivity.class));
                }
                break;
            case R.id.rl_my_share:
                // Lists five platforms on the board. The selection is delivered to
                // shareBoardlistener, not handled here.
                new ShareAction(getActivity()).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                        SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setShareboardclickCallback(shareBoardlistener)
                        .open();
                break;
            case R.id.rl_my_help:
                startActivity(new Intent(ac, HelpActivity.class));
                break;
            case R.id.rl_my_service:
                if (sp.getBoolean("ISLOGIN", false)) {
                    startActivity(new Intent(ac, CustomerServiceActivity.class));
                } else {
                    startActivity(new Intent(ac, LoginActivity.class));
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void change(CollectionObserable o, Object arg) {
        tv_collection_num.setText(sp.getString("favoritesnum", null));
    }

    @Override
    public void change(MessageObserable o, Object arg) {
        tv_message_num.setText(sp.getString("messagenum", null));
    }
}
