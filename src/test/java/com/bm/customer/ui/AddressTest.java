/*
 * Walks the address flow against the local shop server as logged-in user 2. The main screen's
 * title opens the address list, and the add form rejects each missing field with a toast before
 * saving. The saved address is then edited in place, and picking it sets the app's region and
 * reopens MainActivity titled with that region.
 */
package com.bm.customer.ui;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bm.customer.ShopTest;
import com.bm.customer.dylan.App;
import com.bm.customer.dylan.MainActivity;
import com.bm.customer.dylan.address.AddAddressActivity;
import com.bm.customer.dylan.address.MyAddressListActivity;
import com.bm.customer.utils.SystemUtil;
import com.bm.customer.wm.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddressTest extends ShopTest {

    /**
     * Fills the three text fields and taps the visible text reading 保存, failing the test if that
     * text is not shown.
     */
    private static void fill(AddAddressActivity a, String name, String mobile, String detail) {
        ((EditText) a.findViewById(R.id.et_address_name)).setText(name);
        ((EditText) a.findViewById(R.id.et_address_mobile)).setText(mobile);
        ((EditText) a.findViewById(R.id.et_address_detail)).setText(detail);
        click(a, "保存");
    }

    @Test
    public void addEditAndPickAnAddressFromTheTitleSetsTheRegion() throws Exception {
        // User 2 has no addresses on the server, which the empty list below confirms.
        SystemUtil.getSP(RuntimeEnvironment.getApplication()).edit().putBoolean("ISLOGIN", true).putString("user_id", "2").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getActionBar().getCustomView().findViewById(android.R.id.title).performClick();
        // The controller is kept so the list can be paused and resumed by hand around each form,
        // as the system would when it is covered and uncovered.
        ActivityController<MyAddressListActivity> lc = Robolectric.buildActivity(MyAddressListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        final MyAddressListActivity list = lc.get();
        final ListView lv = (ListView) list.findViewById(R.id.lv_address);
        settle();
        assertEquals(0, lv.getChildCount());

        click(list, "新增地址");
        lc.pause();
        final AddAddressActivity add = next(list);
        final Spinner region = (Spinner) add.findViewById(R.id.sp_address_region);
        // Waits until the region spinner has its two entries from the server.
        await(() -> region.getCount() == 2);
        fill(add, "", "13900000000", "世纪大道1号");
        assertEquals("请输入收货人姓名", toast());
        fill(add, "李四", "", "世纪大道1号");
        assertEquals("请输入手机号码", toast());
        // A detail of only a space counts as missing.
        fill(add, "李四", "13900000000", " ");
        assertEquals("请输入详细地址", toast());
        // Index 1 is the region the final assertions expect, with id 2.
        region.setSelection(1);
        fill(add, "李四", "13900000000", "世纪大道1号");
        await(add::isFinishing);
        lc.resume();
        await(() -> text(list.getWindow().getDecorView(), "李四") != null);

        lv.getChildAt(0).findViewById(R.id.iv_item_address_edit).performClick();
        lc.pause();
        final AddAddressActivity edit = next(list);
        await(() -> ((Spinner) edit.findViewById(R.id.sp_address_region)).getSelectedItemPosition() == 1);
        assertEquals("李四", ((EditText) edit.findViewById(R.id.et_address_name)).getText().toString());
        fill(edit, "李小四", "13900000000", "世纪大道2号");
        await(edit::isFinishing);
        lc.resume();
        await(() -> text(list.getWindow().getDecorView(), "世纪大道2号") != null);
        // Editing replaced the address rather than adding one.
        assertEquals(1, lv.getCount());

        // Picking the row stores its region on App and starts MainActivity with hasAddress set,
        // and that screen's title then shows the region.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        assertEquals("上海市", App.getApp().region_name);
        assertEquals("2", App.getApp().region_id);
        Intent started = shadowOf(list).peekNextStartedActivity();
        assertTrue(started.getBooleanExtra("hasAddress", false));
        MainActivity again = next(list);
        assertEquals("上海市", ((TextView) again.getActionBar().getCustomView().findViewById(android.R.id.title)).getText().toString());
    }
}
