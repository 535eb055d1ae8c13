/*
 * Shows a category list on the left and, on the right, the goods of the selected category.
 * onViewCreated requests the category list under tag 1. When that answer reaches success, it fills
 * mDataList and the left adapter and selects the first entry. select marks a row and requests that
 * category's goods under tag 2, and that answer replaces the right list's adapter. The failure
 * callbacks do nothing, so on an error both lists stay as they were.
 */
package com.bm.customer.dylan.main;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bm.customer.adapter.CategoryAdapter;
import com.bm.customer.adapter.CategroyGoodsAdapter;
import com.bm.customer.base.BaseFragment;
import com.bm.customer.bean.CategoryBean;
import com.bm.customer.net.util.callback.DataCallback;
import com.bm.customer.net.util.response.CategoryListResponse;
import com.bm.customer.net.util.response.GoodsResponse;
import com.bm.customer.net.util.response.base.BaseResponse;
import com.bm.customer.utils.ApiUtils;
import com.bm.customer.wm.R;

import java.util.Arrays;
import java.util.List;

/**
 * 分类: 左边分类列表, 右边所选分类的商品
 */
public class CategoryFragment extends BaseFragment implements DataCallback {

    private ListView lv_category, lv_goods;
    private CategoryAdapter categoryAdapter;
    /**
     * Categories in list order, set only when the tag-1 answer arrives. A position from the left
     * list indexes this list and the adapter alike, since both are built from the same array.
     */
    private List<CategoryBean.Category> mDataList;

    @Override
    protected int InitLayer() {
        return R.layout.fg_category;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lv_category = (ListView) view.findViewById(R.id.lv_category);
        lv_goods = (ListView) view.findViewById(R.id.lv_category_goods);
        lv_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(position);
            }
        });
        ApiUtils.CategoryList(mContext, this, CategoryListResponse.class, 1, false, 0);
    }

    /** 选中第pos个分类并加载它的商品 */
    private void select(int pos) {
        // Highlights row pos in the adapter first. The goods request for that row's category_id
        // then answers later under tag 2.
        categoryAdapter.changeState(pos);
        ApiUtils.CategoryGoods(mDataList.get(pos).getCategory_id(), mContext, this, GoodsResponse.class, 2, false, 0);
    }

    @Override
    public void success(BaseResponse baseResponse, int tag) {
        switch (tag) {
            case 1:
                // Arrays.asList wraps the answer's array as a fixed-size list backed by it.
                mDataList = Arrays.asList(((CategoryListResponse) baseResponse).data.getInfo());
                categoryAdapter = new CategoryAdapter(mContext, mDataList);
                lv_category.setAdapter(categoryAdapter);
                // An empty category list selects nothing, so no goods request is sent and the
                // right side stays empty.
                if (mDataList.size() > 0) {
                    select(0);
                }
                break;
            case 2:
                // Each goods answer gets a new adapter, replacing the previous category's goods;
                // the false flag is handed to CategroyGoodsAdapter as is.
                lv_goods.setAdapter(new CategroyGoodsAdapter(mContext, Arrays.asList(((GoodsResponse) baseResponse).data.getInfo()), false));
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
