// Stand-in for the maker's base library: Activity base that joins the AppManager stack.
package com.bm.xtools.base;

import android.app.Activity;
import android.os.Bundle;

import cn.bluemobi.dylan.base.utils.AppManager;

public class BMBaseActivity extends Activity {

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
}
