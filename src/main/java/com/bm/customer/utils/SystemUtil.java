/*
 * Static helpers for Android system tasks: an exit confirmation dialog builder, a one-shot
 * location lookup, a font loader, launching another app, the status bar height in dp, sizing a
 * GridView or ListView to fit all its rows, and the app's SharedPreferences. The helpers share no
 * state, and each works only from the Context or views passed in.
 */
package com.bm.customer.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.bm.customer.constant.Configs;
import com.bm.customer.wm.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemUtil {

    /**
     * 自定义Alert Dialog
     */
    public static AlertDialog.Builder getExitAlertDialog(
            Context context) {
        // Returns a builder that is not yet shown, so the caller must show it; both listeners are
        // empty, so either button just dismisses the dialog.
        return new AlertDialog.Builder(context)
                .setTitle("是否退出？")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                            }
                        })
                .setNegativeButton("返回",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                            }
                        });
    }

    /**
     * 获取定位
     */
    public static Map<String, String> getLocation(final Context context) {

		/*
         * 使用LocationManager获取系统定位管理的对象
		 */
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

		/*
         * 获取位置提供者的列表。
		 */
        Map<String, String> params = new HashMap<String, String>();
        List<String> lp = lm.getAllProviders();
        // Provider names are only logged.
        for (String item : lp) {
            Log.i("8023", "可用位置服务：" + item);
        }

		/*
         * 创建标准Criteria对象.
		 * Criteria类主要是提供一些列的String静态常量，然后用这些字符串常量来设置字段。
		 */
        Criteria criteria = new Criteria();
		/*
		 * setCostAllowed（boolean allowed） :是否允许付费 true:允许
		 * setAccuracy（int accuracy）: 设置精确度 Criteria.ACCURACY_COARSE:低精度
		 */
        criteria.setCostAllowed(false);
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		/*
		 * 为指定的Criteria获取最佳provider， （getBestProvider(criteria, true)） 返回符合条件的
		 * provider的name。 Criteria是筛选条件， enabledOnly - 是否仅获取可用的provider
		 */
        String providerName = lm.getBestProvider(criteria, true);
        Log.i("8023", "------位置服务：" + providerName);

        // A null name means no enabled provider matched the criteria, so the user gets a toast and
        // the map comes back empty.
        if (providerName != null) {
			/*
			 * 如果providerName不为空
			 */
            Location location = lm.getLastKnownLocation(providerName);

			/*
			 * 获取LastKnownLocation，从Location Provider获取Location
			 * 在Location可用之前此方法会返回null，最多重试200次
			 */
            int count = 0;
            // Polls synchronously on the calling thread, with one initial read plus at most 200
            // retries and no delay between them.
            while (location == null) {
                count++;
                Log.i("8023", "------count======：" + count);
                location = lm.getLastKnownLocation(providerName);
                if (count == 200) {
                    break;
                }
            }

            // Coordinates go in as decimal strings under latitude and longitude; without a fix the
            // map stays empty, so callers must check for the keys.
            if (location != null) {
                Log.i("8023", "-------" + location);
                // 不为空,得到对应的经纬度
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                params.put("latitude", String.valueOf(latitude));
                params.put("longitude", String.valueOf(longitude));
            }

        } else {
            Toast.makeText(context,
                    "1.请检查网络连接 \n2.请打开我的位置",
                    Toast.LENGTH_SHORT).show();
        }
        return params;
    }

    /**
     * 输入框设置幼圆体
     */
    public static Typeface TextType(Context context) {
        // A new Typeface is created from the asset on every call.
        Typeface type_chinese = Typeface.createFromAsset(
                context.getAssets(), "font/youyuan.ttf");
        return type_chinese;
    }

    /**
     * 打开其他APP
     */
    public static void openOtherApp(Context mContext, String packageStr) {
        try {
            PackageManager packageManager = mContext.getPackageManager();
            // For a package that is not installed this yields null, startActivity then throws, and
            // the catch opens a fixed web page instead.
            Intent intent = packageManager.getLaunchIntentForPackage(packageStr);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse("http://weixin.qq.com/");
            intent.setData(content_url);
            mContext.startActivity(intent);
        }


    }

    /**
     * 获取状态栏高度(dp)
     *
     * @param mActivity
     * @return int
     */
    public static int getStatusBarHeight(Activity mActivity) {
        int statusHeight = 0;
        try {
            // Reads the platform's internal status bar dimension id by reflection; if any step
            // throws, the top edge of the visible display frame is used instead.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusHeight = mActivity.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
            Rect frame = new Rect();
            mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            statusHeight = frame.top;
        }
        final float scale = mActivity.getResources().getDisplayMetrics().density;
        // Pixels become dp with rounding, e.g. 74 px at density 3.0 gives 24.67 plus 0.5, which
        // truncates to 25.
        statusHeight = (int) (statusHeight / scale + 0.5f);
        return statusHeight;
    }


    /**
     * 根据子项高度计算并设置GridView的高度
     * int space(行间距)
     * int gap(列数)
     */
    public static void setGridViewHeightBasedOnChildren(GridView gridView, int space, int gap,
                                                        BaseAdapter el_product_list, Context ctx) {
        if (el_product_list == null)
            return;
        int totalHeight = 0;
        int item_count = el_product_list.getCount();
        // Rows are the item count divided by gap, rounded up, e.g. 7 items in 3 columns give 3
        // rows; gap must be at least 1 because it is a divisor.
        int totalLines = (item_count % gap == 0) ? item_count / gap : item_count / gap + 1;
        // Only the first item is measured, and its height is used for every row.
        View item = el_product_list.getView(0, null, gridView);
        // Zero specs measure the item unconstrained in both directions, at the size it asks for.
        item.measure(0, 0);
        totalHeight = (item.getMeasuredHeight()) * totalLines;
        // Height is rows times item height, plus space between each pair of rows, plus the
        // gridview_adjust dimension, e.g. 3 rows of 100 with space 10 give 320 plus the
        // adjustment.
        totalHeight += (totalLines - 1) * space
                + ctx.getResources().getDimensionPixelSize(R.dimen.gridview_adjust);
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);
        gridView.setFocusable(false);
    }

    /**
     * 根据子项高度计算并设置ListView的高度
     * int space(行间距)
     * int gap(列数)
     */
    public static void setListViewHeightBasedOnChildren(ListView listView, int space, int gap,
                                                        BaseAdapter el_product_list, Context ctx) {
        if (el_product_list == null)
            return;
        int totalHeight = 0;
        int item_count = el_product_list.getCount();
        // Same sizing as the GridView version; with gap 1 each item is its own row.
        int totalLines = (item_count % gap == 0) ? item_count / gap : item_count / gap + 1;
        View item = el_product_list.getView(0, null, listView);
        item.measure(0, 0);
        totalHeight = (item.getMeasuredHeight()) * totalLines;
        totalHeight += (totalLines - 1) * space
                + ctx.getResources().getDimensionPixelSize(R.dimen.gridview_adjust);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        listView.setLayoutParams(params);
        listView.setFocusable(false);
    }

    public static SharedPreferences getSP(Context context) {
        // Private preferences under the name Configs.SHARED_PATH, shared by every caller in the
        // app.
        return context.getSharedPreferences(Configs.SHARED_PATH,
                Context.MODE_PRIVATE);
    }
}
