// Stand-in for the maker's base library: Fragment base built from InitLayer() and Init().
package com.bm.xtools.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class BMBaseFragment extends Fragment {

    /**
     * Layout of the fragment, 0 for none.
     */
    protected int InitLayer() {
        return 0;
    }

    public void Init() {
    }

    /**
     * Inflates InitLayer() and runs Init(). Subclasses that override this call Init() themselves.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layer = InitLayer();
        View view = layer == 0 ? null : inflater.inflate(layer, container, false);
        Init();
        return view;
    }
}
