/*
 * Builds the home screen from one layout and six independent requests. onViewCreated binds the
 * views and fills the activity grid from four fixed entries with platform icons. It then starts
 * the banner, theme, seckill, group-buy, brand and goods requests with tags 1 to 6. Each answer
 * reaches success separately, where the tag picks which view gets a new adapter built from that
 * answer's array. The failure callbacks are empty, so a failed request leaves its view without an
 * adapter while the others still fill in.
 */
package com.bm.customer.dylan.main;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bm.customer.adapter.BrandAdapter;
import com.bm.customer.adapter.GoodsAdapter;
import com.bm.customer.adapter.GroupBuyAdapter;
import com.bm.customer.adapter.HomeActAdapter;
import com.bm.customer.adapter.HomeCategoryAdapter;
import com.bm.customer.adapter.SeckillAdapter;
import com.bm.customer.base.BaseFragment;
import com.bm.customer.bean.ActBean;
import com.bm.customer.bean.LBTModel;
import com.bm.customer.net.util.callback.DataCallback;
import com.bm.customer.net.util.response.BrandResponse;
import com.bm.customer.net.util.response.GoodsResponse;
import com.bm.customer.net.util.response.GoodsThemeListResponse;
import com.bm.customer.net.util.response.LBTResponse;
import com.bm.customer.net.util.response.base.BaseResponse;
import com.bm.customer.plugin.banner.Banner;
import com.bm.customer.plugin.banner.CommonPagerAdapter;
import com.bm.customer.utils.ApiUtils;
import com.bm.customer.wm.R;
import com.squareup.picasso.Picasso;

import java.util.Arrays;

/**
 * 首页: 轮播图, 主题, 活动, 秒杀, 团购, 品牌汇, 商品列表
 */
public class HomeFragment extends BaseFragment implements DataCallback {

    /**
     * Bound once in onViewCreated and filled only from success, when the matching answer arrives.
     */
    private Banner banner;
    private GridView gv_theme, gv_brand;
    private ListView lv_seckill, lv_group_buy, lv_goods;

    @Override
    protected int InitLayer() {
        return R.layout.fg_home;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        banner = (Banner) view.findViewById(R.id.banner_home);
        gv_theme = (GridView) view.findViewById(R.id.gv_home_theme);
        gv_brand = (GridView) view.findViewById(R.id.gv_home_brand);
        lv_seckill = (ListView) view.findViewById(R.id.lv_home_seckill);
        lv_group_buy = (ListView) view.findViewById(R.id.lv_home_group_buy);
        lv_goods = (ListView) view.findViewById(R.id.lv_home_goods);
        ((GridView) view.findViewById(R.id.gv_home_act)).setAdapter(new HomeActAdapter(mContext, Arrays.asList(
                new ActBean("新人专享", android.R.drawable.ic_menu_myplaces), new ActBean("限时秒杀", android.R.drawable.ic_menu_recent_history),
                new ActBean("团购", android.R.drawable.ic_menu_share), new ActBean("品牌汇", android.R.drawable.ic_menu_gallery))));

        // The tags here must match the cases in success: 1 banner, 2 themes, 3 seckill, 4 group
        // buy, 5 brands, 6 goods. Every call passes false and 0 as its last two arguments.
        ApiUtils.LBT(mContext, this, LBTResponse.class, 1, false, 0);
        ApiUtils.ThemeList(mContext, this, GoodsThemeListResponse.class, 2, false, 0);
        ApiUtils.SeckillList(mContext, this, GoodsResponse.class, 3, false, 0);
        ApiUtils.GroupBuyList(mContext, this, GoodsResponse.class, 4, false, 0);
        ApiUtils.BrandList(mContext, this, BrandResponse.class, 5, false, 0);
        ApiUtils.GoodsList(mContext, this, GoodsResponse.class, 6, false, 0);
    }

    @Override
    public void success(BaseResponse baseResponse, int tag) {
        switch (tag) {
            case 1:
                // The banner answer's data field is itself the array, unlike the other answers,
                // which reach it through getInfo() or info. getView builds the page for one item.
                banner.setAdapter(new CommonPagerAdapter<LBTModel>(mContext, Arrays.asList(((LBTResponse) baseResponse).data)) {
                    @Override
                    public View getView(LBTModel item, int position) {
                        // Each call makes a fresh ImageView, cropped to fill the page. Picasso
                        // shows place_holder until image_whole has loaded into this view.
                        ImageView iv = new ImageView(mContext);
                        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        Picasso.with(mContext).load(item.image_whole).placeholder(R.drawable.place_holder).into(iv);
                        return iv;
                    }
                });
                break;
            case 2:
                // Theme answers are listed in a grid through HomeCategoryAdapter.
                gv_theme.setAdapter(new HomeCategoryAdapter(mContext, Arrays.asList(((GoodsThemeListResponse) baseResponse).data.getInfo())));
                break;
            case 3:
                // Seckill and group-buy answers both arrive as GoodsResponse; only the tag and the
                // adapter tell them apart.
                lv_seckill.setAdapter(new SeckillAdapter(mContext, Arrays.asList(((GoodsResponse) baseResponse).data.getInfo())));
                break;
            case 4:
                lv_group_buy.setAdapter(new GroupBuyAdapter(mContext, Arrays.asList(((GoodsResponse) baseResponse).data.getInfo())));
                break;
            case 5:
                // Brand answers expose info as a field instead of getInfo().
                gv_brand.setAdapter(new BrandAdapter(mContext, Arrays.asList(((BrandResponse) baseResponse).data.info)));
                break;
            case 6:
                // 普通商品, order_type 0
                lv_goods.setAdapter(new GoodsAdapter(mContext, Arrays.asList(((GoodsResponse) baseResponse).data.getInfo()), "0"));
                break;
        }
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
}
