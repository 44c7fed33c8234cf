/*
 * Supplies fragments from a list to a JazzyViewPager. instantiateItem records each page object
 * with the pager by position, and destroyItem uses that record to find and remove the page's view.
 */
package com.pelvelio.carbook.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.pelvelio.carbook.view.viewpage.JazzyViewPager;

import java.util.List;

public class ManualFragmentChildAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragmentsList;
	private JazzyViewPager mJazzy;

	public ManualFragmentChildAdapter(FragmentManager fm,
			List<Fragment> fragmentList, JazzyViewPager jazzy) {
		super(fm);
		mJazzy = jazzy;
		fragmentsList = fragmentList;
	}
	
	/**
	 * Leaves the list and the pager null, so getItem, getCount and instantiateItem need the
	 * three-argument constructor.
	 */
	public ManualFragmentChildAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentsList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentsList.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Does not call super, so the FragmentManager is not asked to detach the fragment; only
		// the view the pager holds for this position is removed from the container.
		container.removeView(mJazzy.findViewFromObject(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object obj = super.instantiateItem(container, position);
		// Registration lets the pager map a position back to its page object, which destroyItem
		// relies on.
		mJazzy.setObjectForPosition(obj, position);
		return obj;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A view belongs to a page only when it is that fragment's root view; a null object never
		// matches.
		return object != null && ((Fragment) object).getView() == view;
	}
}
