/*
 * Checks the goods screens of the main activity against the shop data: the home tab's lists, grids
 * and banner, the category tab, adding to the cart, and search. The names and row helpers read
 * only laid-out list rows, and cartBroadcasts counts the local cart-update broadcasts. Each adding
 * test pairs that count with the cart badge, so an add the server accepts shows in both and a
 * refused add shows in neither.
 */
package com.bm.customer.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bm.customer.ShopTest;
import com.bm.customer.dylan.MainActivity;
import com.bm.customer.plugin.banner.Banner;
import com.bm.customer.ui.home.activity.SearchActivity;
import com.bm.customer.wm.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class GoodsTest extends ShopTest {

    /** The names shown by the list's laid-out rows, from the text view nameId. */
    private static List<String> names(ListView lv, int nameId) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) names.add(((TextView) lv.getChildAt(i).findViewById(nameId)).getText().toString());
        return names;
    }

    /** The laid-out row of lv showing this text. */
    private static View row(ListView lv, String text) {
        // Fails the test with AssertionError instead of returning null when no row shows the text.
        for (int i = 0; i < lv.getChildCount(); i++) if (text(lv.getChildAt(i), text) != null) return lv.getChildAt(i);
        throw new AssertionError("no row " + text);
    }

    private static int[] cartBroadcasts(Context ctx) {
        // The one-element array lets the anonymous receiver raise a count the test can read. The
        // receiver is never unregistered, so it counts every broadcast for the rest of the test.
        final int[] n = {0};
        LocalBroadcastManager.getInstance(ctx).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                n[0]++;
            }
        }, new IntentFilter("com.updateCartList.action"));
        return n;
    }

    @Test
    public void theHomeTabShowsWhatTheShopServes() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView goods = (ListView) main.findViewById(R.id.lv_home_goods);
        final ListView seckill = (ListView) main.findViewById(R.id.lv_home_seckill);
        final ListView group = (ListView) main.findViewById(R.id.lv_home_group_buy);
        final GridView theme = (GridView) main.findViewById(R.id.gv_home_theme);
        final GridView brand = (GridView) main.findViewById(R.id.gv_home_brand);
        final Banner banner = (Banner) main.findViewById(R.id.banner_home);
        // Waits for every section to fill: 14 goods, 3 seckill, 2 group buys, 3 themes, 4 brands,
        // and the banner's two children.
        await(() -> goods.getChildCount() == 14 && seckill.getChildCount() == 3 && group.getChildCount() == 2
                && theme.getChildCount() == 3 && brand.getChildCount() == 4 && banner.getChildCount() == 2);
        // the pager with its pages, and one dot per banner
        assertTrue(((ViewGroup) banner.getChildAt(0)).getChildCount() > 0);
        // The second banner child holds the dots, and there are three of them.
        assertEquals(3, ((ViewGroup) banner.getChildAt(1)).getChildCount());
        View home = main.getWindow().getDecorView();
        // Passing s as the message names the missing text when one fails.
        for (String s : new String[]{"当季鲜果", "厨房必备", "家庭囤货", "新人专享", "3人团", "5人团", "20件抢光啦", "请耐心等待"})
            assertNotNull(s, text(home, s));
        assertEquals("红富士苹果", names(goods, R.id.tv_item_com_goods_name).get(0));
        assertEquals("6.80", ((TextView) goods.getChildAt(0).findViewById(R.id.tv_item_com_goods_low_price)).getText().toString());
    }

    @Test
    public void addingToTheCartRaisesTheBadgeOrShowsTheServersRefusal() throws Exception {
        loggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] broadcasts = cartBroadcasts(main);
        final ListView goods = (ListView) main.findViewById(R.id.lv_home_goods);
        final TextView badge = (TextView) main.findViewById(R.id.tv_cart_red_num);
        await(() -> goods.getChildCount() == 14);
        row(goods, "红富士苹果").findViewById(R.id.iv_item_com_goods_add).performClick();
        // The badge shows 1 and becomes visible after the first accepted add.
        await(() -> "1".contentEquals(badge.getText()) && badge.isShown());
        row(goods, "红富士苹果").findViewById(R.id.iv_item_com_goods_add).performClick();
        await(() -> "2".contentEquals(badge.getText()));
        // Each accepted add sent exactly one broadcast.
        assertEquals(2, broadcasts[0]);
        // stock 0 on the stand-in
        row(goods, "洗洁精").findViewById(R.id.iv_item_com_goods_add).performClick();
        await(() -> "洗洁精库存不足".equals(toast()));
        // The refusal leaves both the badge and the broadcast count at 2.
        assertEquals("2", badge.getText().toString());
        assertEquals(2, broadcasts[0]);
    }

    @Test
    public void aCategoryListsOnlyItsGoodsAndAddsThemToTheCart() throws Exception {
        loggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] broadcasts = cartBroadcasts(main);
        click(main, "分类");
        settle();
        final ListView categories = (ListView) main.findViewById(R.id.lv_category);
        final ListView goods = (ListView) main.findViewById(R.id.lv_category_goods);
        // Waits for the category list and for the three goods of the first, preselected category.
        await(() -> categories.getChildCount() > 1 && goods.getChildCount() == 3);
        // Counts the adapter, not the laid-out rows, so all 7 categories count even if some are
        // off screen.
        assertEquals(7, categories.getAdapter().getCount());
        assertEquals("[红富士苹果, 海南香蕉, 进口车厘子]", names(goods, R.id.tv_goods_name).toString());
        // the picked category is marked
        assertEquals(View.VISIBLE, row(categories, "新鲜水果").findViewById(R.id.tv_category_head).getVisibility());

        View vegetables = row(categories, "时令蔬菜");
        // The item click takes the row's index among laid-out children as its position.
        categories.performItemClick(vegetables, categories.indexOfChild(vegetables), 0);
        await(() -> goods.getChildCount() == 2);
        assertEquals("[本地小白菜, 有机西红柿]", names(goods, R.id.tv_goods_name).toString());
        assertEquals(View.VISIBLE, row(categories, "时令蔬菜").findViewById(R.id.tv_category_head).getVisibility());
        // The mark on the unpicked category becomes INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, row(categories, "新鲜水果").findViewById(R.id.tv_category_head).getVisibility());

        row(goods, "有机西红柿").findViewById(R.id.btn_goods_add_to_cart).performClick();
        final TextView badge = (TextView) main.findViewById(R.id.tv_cart_red_num);
        await(() -> "1".contentEquals(badge.getText()) && badge.isShown());
        assertEquals(1, broadcasts[0]);
    }

    @Test
    public void searchFindsGoodsByNameAndRefusesAnEmptyKeyword() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The search screen opens from the right icon of the action bar's custom view.
        main.getActionBar().getCustomView().findViewById(R.id.custom_right_icon).performClick();
        SearchActivity search = next(main);
        EditText keyword = (EditText) search.findViewById(R.id.et_search);
        final ListView list = (ListView) search.findViewById(R.id.lv_search);
        // A keyword of only spaces is refused as empty.
        keyword.setText("  ");
        search.findViewById(R.id.btn_search).performClick();
        assertEquals("请输入搜索关键字", toast());

        keyword.setText("苹果");
        search.findViewById(R.id.btn_search).performClick();
        await(() -> list.getChildCount() == 1);
        assertEquals("[红富士苹果]", names(list, R.id.tv_item_com_goods_name).toString());

        keyword.setText("榴莲");
        search.findViewById(R.id.btn_search).performClick();
        // An empty result is checked on the adapter, and the empty-state view must be shown.
        await(() -> list.getAdapter().getCount() == 0);
        assertTrue(search.findViewById(R.id.tv_search_empty).isShown());
    }
}
