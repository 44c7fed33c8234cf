/*
 * Pager adapter backed by a list of fragments that can be replaced. getItemPosition always returns
 * POSITION_NONE, so notifyDataSetChanged makes the pager drop and rebuild every page. setFragments
 * removes the old fragments from the FragmentManager and runs that removal at once, then installs
 * the new list and notifies the pager.
 */
package com.pelvelio.carbook.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.ArrayList;

public class NewsFragmentPagerAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> fragments;
	private FragmentManager fm;

	/**
	 * Leaves fragments null, so setFragments must supply a list before the pager asks for
	 * getCount.
	 */
	public NewsFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
		this.fm = fm;
	}

	public NewsFragmentPagerAdapter(FragmentManager fm,
			ArrayList<Fragment> fragments) {
		super(fm);
		this.fm = fm;
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	@Override
	public int getItemPosition(Object object) {
		// Treating every page as gone forces the pager to rebuild all pages after
		// notifyDataSetChanged, which is what lets a new list show.
		return POSITION_NONE;
	}

	// Removes the old fragments from the manager before swapping in the new list
	public void setFragments(ArrayList<Fragment> fragments) {
		// Nothing needs removing when no list has been set yet, as after the one-argument
		// constructor.
		if (this.fragments != null) {
			FragmentTransaction ft = fm.beginTransaction();
			for (Fragment f : this.fragments) {
				ft.remove(f);
			}
			ft.commit();
			// commit alone is asynchronous; FragmentPagerAdapter reuses a fragment already in the
			// manager for a position instead of calling getItem, so the old fragments must be gone
			// before notifyDataSetChanged.
			fm.executePendingTransactions();
		}
		this.fragments = fragments;
		notifyDataSetChanged();
	}
}
