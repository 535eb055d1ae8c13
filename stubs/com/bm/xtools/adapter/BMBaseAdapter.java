// Stand-in for the maker's base library: list adapter over one row layout.
package com.bm.xtools.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BMBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDataList;
    private final int mLayoutId;

    public BMBaseAdapter(Context context, List<T> dataList, int layoutId) {
        mContext = context;
        mDataList = dataList;
        mLayoutId = layoutId;
    }

    public void setDataList(List<T> dataList) {
        mDataList = dataList;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        Convert(position, convertView);
        return convertView;
    }

    /**
     * Fills the row view of the item at position.
     */
    public abstract void Convert(int position, View convertView);

    /**
     * Finds a child of the row, caching it in the row's tag.
     */
    @SuppressWarnings("unchecked")
    public <E extends View> E Get(View view, int id) {
        SparseArray<View> views = (SparseArray<View>) view.getTag();
        if (views == null) {
            views = new SparseArray<>();
            view.setTag(views);
        }
        View child = views.get(id);
        if (child == null) {
            child = view.findViewById(id);
            views.put(id, child);
        }
        return (E) child;
    }
}
