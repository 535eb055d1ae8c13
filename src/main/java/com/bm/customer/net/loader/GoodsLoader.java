/*
 * Loads one page of goods search results on a background thread for a loader manager.
 * loadInBackground posts the keyword, category and paging values and decompresses a gzip body when
 * the server marks one. It parses the JSON and maps each item to a bean that holds its name and a
 * placeholder image. Each start forces a fresh load, while stop, cancel and reset all cancel any
 * load in progress.
 */
package com.bm.customer.net.loader;

import android.content.AsyncTaskLoader;
import android.content.Context;

import com.bm.customer.bean.GoodsBean;
import com.bm.customer.bean.GoodsModel;
import com.bm.customer.constant.Configs;
import com.bm.customer.net.http.RequestParams;
import com.bm.customer.net.http.client.HttpRequest;
import com.bm.customer.net.http.client.entity.GZipDecompressingEntity;
import com.bm.customer.net.util.response.GoodsResponse;
import com.bm.customer.wm.R;
import com.google.gson.Gson;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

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
        // 同步请求搜索接口; 请求或解析失败时返回null
        RequestParams params = new RequestParams("Bts", "Bts_an_Search").add("keyword", name).add("category_id", categoryId)
                .add("p", String.valueOf(page)).add("psize", String.valueOf(size));
        HttpRequest request = new HttpRequest(HttpRequest.HttpMethod.POST, Configs.SERVER_URL + "api");
        request.setEntity(params.getEntity());
        try {
            HttpEntity entity = request.execute();
            // The body is wrapped only when its Content-Encoding header says gzip; otherwise it is
            // read as it is.
            if (entity.getContentEncoding() != null && "gzip".equalsIgnoreCase(entity.getContentEncoding().getValue())) {
                entity = new GZipDecompressingEntity(entity);
            }
            // Any failure, such as a missing data field, an unreadable body or a bad response,
            // ends in the catch and gives null, not an empty list.
            GoodsResponse response = new Gson().fromJson(EntityUtils.toString(entity, "UTF-8"), GoodsResponse.class);
            ArrayList<GoodsBean> list = new ArrayList<GoodsBean>();
            for (GoodsModel goods : response.data.getInfo()) {
                list.add(new GoodsBean(goods.getGoods_name(), R.drawable.place_holder));
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onStartLoading() {
        // No cached result is delivered first, so every start sends the request again.
        forceLoad();
    }

    @Override
    protected void onStopLoading() {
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
        cancelLoad();
    }
}
