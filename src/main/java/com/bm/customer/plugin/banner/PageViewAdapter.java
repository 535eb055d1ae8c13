/*
 * Pager adapter that serves a fixed list of ImageViews as pages and registers each one with the
 * JazzyViewPager by position. destroyItem later uses that registration to find the view to remove.
 * A click on a page reports its list position to the listener set through
 * setOnClickViewPageListener.
 */
package com.bm.customer.plugin.banner;

import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class PageViewAdapter extends PagerAdapter {
	
	private List<ImageView> listImageViews=null;
	private JazzyViewPager mJazzy;
	
	private Banner.OnClickViewPageListener onClickViewPageListener = null;
	
	public PageViewAdapter(List<ImageView> listImageViews,JazzyViewPager mJazzy){
		this.listImageViews=listImageViews;
		this.mJazzy=mJazzy;
	}
	
	public void setOnClickViewPageListener(Banner.OnClickViewPageListener onClickViewPageListener) {
		this.onClickViewPageListener = onClickViewPageListener;
	}
	

	@Override
	public int getCount() {
		return listImageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		if (view instanceof OutlineContainer) {
			// When the pager has wrapped the page in an OutlineContainer, the match is against its
			// first child.
			return ((OutlineContainer) view).getChildAt(0) == obj;
		} else {
			return view == obj;
		}
	}


	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(mJazzy.findViewFromObject(position));
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// Registers the view before adding it, keyed by the same position that destroyItem later
		// passes back.
		mJazzy.setObjectForPosition(listImageViews.get(position), position);
		View view = listImageViews.get(position);
		// The listener is read at click time, so a later setOnClickViewPageListener call still
		// reaches pages created earlier.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (onClickViewPageListener != null) {
					onClickViewPageListener.onClick(position);
				}
			}
		});
		container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The ImageView itself is the key object that isViewFromObject matches.
		return listImageViews.get(position);
	}

}
