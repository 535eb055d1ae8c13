// Stand-in for the maker's base library: FragmentActivity base that joins the AppManager stack.
package com.bm.xtools.base;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import cn.bluemobi.dylan.base.utils.AppManager;

public class BMBaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    /**
     * Binds views; subclasses call it themselves once their content view is set.
     */
    public void Init() {
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Ends the app: every tracked activity is finished (no System.exit, the host process stays).
     */
    public void exitApp() {
        AppManager.getAppManager().finishAllActivity();
        finish();
    }
}
