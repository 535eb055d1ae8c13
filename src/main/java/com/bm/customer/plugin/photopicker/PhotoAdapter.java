/*
 * RecyclerView adapter that shows the chosen image paths as fixed-height, centre-cropped tiles.
 * Tapping any tile calls RefundActivity.previewPhoto with an intent for PhotoPickerActivity that
 * carries all the paths, not just the tapped one. The context passed in must be a RefundActivity,
 * or the cast in the tap handler throws ClassCastException.
 */
package com.bm.customer.plugin.photopicker;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bm.customer.dylan.neworder.detail.RefundActivity;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPickerActivity;

/**
 * 退货时已选的图片，点一张进入预览，可去掉部分或全部（结果码200/201回到RefundActivity）
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {
    private Context mContext;
    private ArrayList<String> mPaths;

    public PhotoAdapter(Context context, ArrayList<String> paths) {
        mContext = context;
        mPaths = paths;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView iv = new ImageView(mContext);
        // The height is 100 dp converted to pixels: a density of 3.0 gives 300 px.
        int height = (int) (100 * mContext.getResources().getDisplayMetrics().density);
        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new PhotoViewHolder(iv);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        ImageView iv = (ImageView) holder.itemView;
        // Each path is loaded as a local file and cropped to fill the tile.
        Glide.with(mContext).load(new File(mPaths.get(position))).centerCrop().into(iv);
        // The extra holds a copy, so it lists the paths as they stood at the moment of the tap.
        iv.setOnClickListener(v -> ((RefundActivity) mContext).previewPhoto(new Intent(mContext, PhotoPickerActivity.class)
                .putStringArrayListExtra(PhotoPickerActivity.EXTRA_PHOTOS, new ArrayList<>(mPaths))));
    }

    @Override
    public int getItemCount() {
        return mPaths.size();
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        PhotoViewHolder(ImageView itemView) {
            super(itemView);
        }
    }
}
