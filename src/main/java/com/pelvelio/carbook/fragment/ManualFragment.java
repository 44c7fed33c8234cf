/*
 * Hosts a two-page pager of manual sections, the JSD and WG child fragments, with a horizontal
 * flip transition. The root view is inflated once and reused across onCreateView calls; the pager
 * and its children are set up once per onCreate. A page asked for before the pager exists is kept
 * in ApiUrls.currentManualPage and applied at setup.
 */
package com.pelvelio.carbook.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.adapter.ManualFragmentChildAdapter;
import com.pelvelio.carbook.import_or_baseinfo.BaseFragment;
import com.pelvelio.carbook.util.ApiUrls;
import com.pelvelio.carbook.view.viewpage.JazzyViewPager;
import com.pelvelio.carbook.view.viewpage.PageTransformEffect;

import java.util.ArrayList;
import java.util.List;

public class ManualFragment extends BaseFragment{
	private View rootView;
	private JazzyViewPager jazzyPager;
	private List<Fragment> childFragments = new ArrayList<Fragment>();
	private ManualFragmentChildJSD jsdFragment;
	private ManualFragmentChildWG wgFragment;
	/**
	 * Both flags are set in onCreate; needsSetup limits pager setup to one run per creation, and
	 * needsInitialPage applies the stored page only on that first setup.
	 */
	private boolean needsSetup = false;
	private boolean needsInitialPage;

	private void setupPager(PageTransformEffect effect) {
		
		jazzyPager.setTransitionEffect(effect);
		jsdFragment = new ManualFragmentChildJSD();
		wgFragment = new ManualFragmentChildWG();
		childFragments.add(jsdFragment);
		childFragments.add(wgFragment);
		// The child fragments are given to the child fragment manager, so this fragment owns their
		// lifecycle.
		ManualFragmentChildAdapter adapter = new ManualFragmentChildAdapter(getChildFragmentManager(), childFragments, jazzyPager);
		jazzyPager.setAdapter(adapter);
		if(needsInitialPage){
			needsInitialPage = false;
			jazzyPager.setCurrentItem(ApiUrls.currentManualPage);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		needsSetup = true;
		needsInitialPage = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_maual, container, false);
			findPager();
			
		}
		// A View can have only one parent, so the reused rootView must be detached from its old
		// container before it is returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		if (needsSetup) {
			needsSetup = false;
			initPager();
		}
		return rootView;
	}

	private void findPager() {

		jazzyPager = (JazzyViewPager) rootView.findViewById(R.id.jazzy_pager);
	}

	private void initPager() {

		setupPager(PageTransformEffect.FlipHorizontal);
		jazzyPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
			}
		});
	}
	
	
	/**
	 * Moves the pager if it exists; otherwise the index is stored and setupPager applies it later.
	 */
	public void setCurrentPage(int index){
		
		if(jazzyPager != null){
			jazzyPager.setCurrentItem(index);
		} else {
			ApiUrls.currentManualPage = index;
		}
	}
	
	/**
	 * Both children are null until the pager has been set up.
	 */
	public void refreshChildren(){
		
		if(jsdFragment != null)
			jsdFragment.reload();
		if(wgFragment != null)
			wgFragment.reload();
	}

}
