// Stand-in for the PhotoPicker library's picker: a plain grid of the device's images (MediaStore), multi-select up to a count.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * Pick mode returns RESULT_OK with SELECTED_PHOTOS. Given EXTRA_PHOTOS it previews those photos, all selected:
 * untapping removes one, and it returns 200 with the photos kept, or 201 when none is kept.
 */
public class PhotoPickerActivity extends Activity {
    public static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    public static final String EXTRA_PHOTOS = "PHOTOS";
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    public static final int RESULT_PREVIEW_KEPT = 200, RESULT_PREVIEW_NONE = 201;

    private final ArrayList<String> paths = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private boolean preview;
    private int maxCount;
    private Button bt_done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> given = getIntent().getStringArrayListExtra(EXTRA_PHOTOS);
        preview = given != null;
        if (preview) {
            paths.addAll(given);
            selected.addAll(given);
        } else {
            // Lists every image path from MediaStore, newest first, with no camera tile and no
            // choice of photo folder, unlike the PhotoPicker library, whose picker offers a camera
            // shot and a directory switcher.
            loadImages();
        }
        maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, 9);
        setTitle(preview ? "预览" : "选择图片");

        int size = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new BaseAdapter() {
            public int getCount() {
                return paths.size();
            }

            public Object getItem(int position) {
                return paths.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView iv = convertView != null ? (ImageView) convertView : new ImageView(PhotoPickerActivity.this);
                iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                boolean on = selected.contains(paths.get(position));
                iv.setPadding(on ? 8 : 0, on ? 8 : 0, on ? 8 : 0, on ? 8 : 0);
                iv.setBackgroundColor(on ? 0xFF1E90FF : 0);
                Glide.with(PhotoPickerActivity.this).load(new File(paths.get(position))).centerCrop().into(iv);
                return iv;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            String path = paths.get(position);
            if (selected.contains(path)) {
                selected.remove(path);
            } else if (selected.size() < maxCount || preview) {
                selected.add(path);
            } else {
                Toast.makeText(this, "最多选择" + maxCount + "张", Toast.LENGTH_SHORT).show();
            }
            ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
            showCount();
        });

        bt_done = new Button(this);
        bt_done.setOnClickListener(v -> done());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bt_done, new LinearLayout.LayoutParams(-1, -2));
        root.addView(grid, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);
        showCount();
        if (paths.isEmpty()) Toast.makeText(this, "没有找到图片", Toast.LENGTH_SHORT).show();
    }

    private void loadImages() {
        try (Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                if (c.getString(0) != null) paths.add(c.getString(0));
            }
        } catch (SecurityException e) {
            // no permission to read the images: the grid stays empty
        }
    }

    private void showCount() {
        bt_done.setText(preview ? "完成(" + selected.size() + ")" : "完成(" + selected.size() + "/" + maxCount + ")");
    }

    private void done() {
        Intent data = new Intent().putStringArrayListExtra(KEY_SELECTED_PHOTOS, new ArrayList<>(selected));
        if (!preview) setResult(RESULT_OK, data);
        else if (selected.isEmpty()) setResult(RESULT_PREVIEW_NONE);
        else setResult(RESULT_PREVIEW_KEPT, data);
        finish();
    }
}
