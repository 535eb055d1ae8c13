/*
 * Checks the launch flow under Robolectric against ShopTest's local shop server. On a first run
 * the start page leads to the guide, whose last page opens MainActivity on the home tab. Once
 * first_run is false, it leads straight to MainActivity. Another test drives SettingActivity's
 * custom action-bar view through changeRightIcon and hideLeftIcon.
 */
package com.bm.customer;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bm.customer.dylan.MainActivity;
import com.bm.customer.dylan.main.HomeFragment;
import com.bm.customer.ui.my.SettingActivity;
import com.bm.customer.ui.welcome.activity.StartActivity;
import com.bm.customer.ui.welcome.activity.WelcomePageActivity;
import com.bm.customer.utils.SystemUtil;
import com.bm.customer.view.TabRadioButton;
import com.bm.customer.wm.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends ShopTest {

    /**
     * Each poll advances the looper one virtual second, so the start page's delay passes within
     * the 250 tries. The start page must have finished itself before the activity it started is
     * built.
     */
    private Activity afterStartPage() throws Exception {
        final StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return shadowOf(start).peekNextStartedActivity() != null;
        });
        assertTrue(start.isFinishing());
        return next(start);
    }

    @Test
    public void firstRunShowsTheGuideWhoseLastPageEntersTheHomeTab() throws Exception {
        Activity guide = afterStartPage();
        assertTrue(guide instanceof WelcomePageActivity);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.welcome_circle_pager);
        // Goes to page index 3 without smooth scrolling. The click below fails unless the enter
        // text is shown there.
        pager.setCurrentItem(3, false);
        settle();
        click(guide, "立即体验");
        MainActivity main = next(guide);
        settle();
        assertTrue(((TabRadioButton) main.findViewById(R.id.rb_home)).isChecked());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(MainActivity.HOME_TAG) instanceof HomeFragment);
    }

    @Test
    public void theTitleBarShowsTheTitleAndSwitchesItsIcons() {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View bar = a.getActionBar().getCustomView();
        TextView right = (TextView) bar.findViewById(R.id.custom_right_text);
        View rightIcon = bar.findViewById(R.id.custom_right_icon);
        assertEquals("设置", ((TextView) bar.findViewById(android.R.id.title)).getText().toString());
        assertEquals(View.GONE, rightIcon.getVisibility());
        // A zero icon with no text leaves both right views hidden.
        a.changeRightIcon(0, null);   // no text: nothing changes
        assertEquals(View.GONE, right.getVisibility());
        a.changeRightIcon(0, "保存");
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("保存", right.getText().toString());
        // An icon with no text shows the icon and hides the text set before.
        a.changeRightIcon(R.drawable.setting, null);
        assertEquals(View.VISIBLE, rightIcon.getVisibility());
        assertEquals(View.GONE, right.getVisibility());
        a.hideLeftIcon();
        assertEquals(View.GONE, bar.findViewById(R.id.custom_left_icon).getVisibility());
    }

    @Test
    public void laterRunsGoStraightToTheMainScreen() throws Exception {
        // Committed before launch, so StartActivity takes the returning-user path.
        SystemUtil.getSP(org.robolectric.RuntimeEnvironment.getApplication()).edit().putBoolean("first_run", false).commit();
        assertTrue(afterStartPage() instanceof MainActivity);
    }
}
