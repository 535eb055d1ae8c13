/*
 * Search screen: the button checks that the field is not empty, then restarts loader 0. Its
 * onCreateLoader builds a GoodsLoader for the trimmed keyword, page 1 and ApiUtils.PAGE_SIZE.
 * onLoadFinished then either shows a network error toast on null or replaces the list adapter with
 * the results.
 */
package com.bm.customer.ui.home.activity;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bm.customer.adapter.GoodsBaseAdapter;
import com.bm.customer.base.BaseFragmentActivity;
import com.bm.customer.bean.GoodsBean;
import com.bm.customer.net.loader.GoodsLoader;
import com.bm.customer.utils.ApiUtils;
import com.bm.customer.utils.StrUtil;
import com.bm.customer.wm.R;

import java.util.ArrayList;

/**
 * 搜索: 按商品名称查找, 结果由GoodsLoader加载
 */
public class SearchActivity extends BaseFragmentActivity implements LoaderManager.LoaderCallbacks<ArrayList<GoodsBean>> {

    private EditText et_search;
    private ListView lv_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_search);
        setTitle("搜索");
        hideRightIcon();
        et_search = (EditText) findViewById(R.id.et_search);
        lv_search = (ListView) findViewById(R.id.lv_search);
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StrUtil.isEtNotNull(et_search)) {
                    BMToast("请输入搜索关键字");
                } else {
                    // restartLoader, rather than initLoader, drops the previous loader so each tap
                    // searches again with the current text.
                    getLoaderManager().restartLoader(0, null, SearchActivity.this);
                }
            }
        });
    }

    @Override
    public Loader<ArrayList<GoodsBean>> onCreateLoader(int id, Bundle args) {
        // The keyword is read when the loader is created, so later edits to the field do not
        // change a running search.
        return new GoodsLoader(this, et_search.getText().toString().trim(), "", 1, ApiUtils.PAGE_SIZE);
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<GoodsBean>> loader, ArrayList<GoodsBean> data) {
        // null: the request failed
        if (data == null) {
            BMToast(getString(R.string.net_error));
            return;
        }
        // The list only starts toggling the empty message after the first successful load; an
        // empty result then shows it.
        lv_search.setEmptyView(findViewById(R.id.tv_search_empty));
        lv_search.setAdapter(new GoodsBaseAdapter(this, data));
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<GoodsBean>> loader) {
    }
}
