/*
 * Supplies a view pager with three pages of the personal questions-and-answers fragment, one per
 * index 0 to 2, each built by passing its index to PersonalCQAFragment.
 */
package com.pelvelio.carbook.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvelio.carbook.fragment.PersonalCQAFragment;

/**
 * 个人中心 我的问答 适配器
 * 
 *
 */
public class PersonalCQAFragmentAdapter extends FragmentPagerAdapter {

	public PersonalCQAFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int id) {
		PersonalCQAFragment nf = null;
		switch (id) {
		case 0:
			nf = new PersonalCQAFragment(0);
			break;
		case 1:
			nf = new PersonalCQAFragment(1);
			break;
		case 2:
			nf = new PersonalCQAFragment(2);
			break;
		}
		// Any index other than 0, 1 or 2 falls through the switch and yields null, so getCount
		// must stay at 3 to keep the pager inside the handled cases.
		return nf;
	}

	@Override
	public int getCount() {
		return 3;
	}


	

}
