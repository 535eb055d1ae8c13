package com.bm.customer.net.loader;

import android.content.AsyncTaskLoader;
import android.content.Context;

import com.bm.customer.bean.GoodsBean;

import java.util.ArrayList;

public class GoodsLoader extends AsyncTaskLoader<ArrayList<GoodsBean>> {
    private int page,size,type;
    private String name,categoryId;
    public GoodsLoader(Context context,String name,String categoryId,int page,int size) {
        super(context);
        this.page = page;
        this.size = size;
        this.name = name;
        this.categoryId = categoryId;
    }


    @Override
    public ArrayList<GoodsBean> loadInBackground() {
        return null;
    }

    @Override
    protected void onStartLoading() {
        // Every start begins a fresh load, because no earlier result is kept.
        forceLoad();
    }

    @Override
    protected void onStopLoading() {
        // Stopping cancels any load in flight instead of letting it finish.
        cancelLoad();
    }

    @Override
    public void onCanceled(ArrayList<GoodsBean> data) {
        super.onCanceled(data);
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        // Reset also cancels, so no load outlives the loader's reset.
        cancelLoad();
    }
}
