package com.bm.customer.dylan.main;

import com.bm.customer.base.BaseFragment;
import com.bm.customer.bean.CartModel;
import com.bm.customer.wm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车
 */
public class CartFragment extends BaseFragment {

    public static List<CartModel> carts = new ArrayList<>();

    @Override
    protected int InitLayer() {
        return R.layout.fg_cart;
    }
}
