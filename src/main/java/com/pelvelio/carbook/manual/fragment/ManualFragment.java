package com.pelvelio.carbook.manual.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.import_or_baseinfo.BaseFragment;
import com.pelvelio.carbook.adapter.ManualFragmentChildAdapter;
import com.pelvelio.carbook.view.viewpage.JazzyViewPager;
import com.pelvelio.carbook.view.viewpage.PageTransformEffect;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts two child pages in a JazzyViewPager; the root view and pager are created once and kept
 * across view recreation.
 */
public class ManualFragment extends BaseFragment {

	private View rootView;
	private JazzyViewPager pager;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private ManualFragmentChildJSD jsdFragment;
	private ManualFragmentChildWG wgFragment;
	private boolean initView = false;
	
	
	private void findPager () {
		pager = (JazzyViewPager) rootView.findViewById(R.id.jazzy_pager);
	}
	
	private void setupPages (PageTransformEffect e) {
		pager.setTransitionEffect(e);
		pager.setPageMargin(30);
		jsdFragment = new ManualFragmentChildJSD();
		wgFragment = new ManualFragmentChildWG();
		fragments.add(jsdFragment);
		fragments.add(wgFragment);
		
		ManualFragmentChildAdapter adapter = new ManualFragmentChildAdapter(getChildFragmentManager(), fragments,pager);
		pager.setAdapter(adapter);
	}

	/**
	 * Runs only when onCreate(...) has set initView since the last view creation, so the child fragments
	 * and adapter are not built twice for one state.
	 */
	private void initPager() {
		setupPages(PageTransformEffect.FlipHorizontal);
		pager.setOnPageChangeListener(new ManualPageChangeListener(ManualFragment.this));
	
	}
	
	/**
	 * Calls made before the view exists are ignored rather than queued.
	 */
	public void setCurrentPage(int index) {
		if(pager!=null){
			pager.setCurrentItem(index);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// the view is inflated once and reused; detach it from its previous parent
		if(rootView==null){
		rootView=inflater.inflate(R.layout.fragment_maual,container,false);
		findPager();
		}
		// A cached root view may still be attached to the old container; adding it again to a new
		// parent would throw, so it is detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		
		// Cleared before initPager so a later onCreateView without a new onCreate(...) reuses the
		// existing pager and adapter.
		if(initView){
			initView=false;
			initPager();
		}
			
		
		return rootView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView=true;
	}
	
}
