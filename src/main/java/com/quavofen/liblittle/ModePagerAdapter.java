/*
 * Supplies the pager's pages: a position maps to a MainLittleActivity.PageType, which picks a new
 * OperateFragment or MeasureFragment, and the tab title comes from the o_tabTitles string array at
 * the same index.
 */
package com.quavofen.liblittle;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quavofen.mylib.android.AppUtils;

public final class ModePagerAdapter extends FragmentPagerAdapter {

	public ModePagerAdapter(FragmentManager fragmentManager){
		super(fragmentManager);
	}

	/**
	 * 指定位置のページのフラグメントを返す。
	 */
	@Override
	public final Fragment getItem(int pos){

		// Stays null, and is returned as null, when the position has no PageType or its PageType
		// has no case below.
		Fragment fragment = null;

		AppUtils.logDebug("pos=" + pos);

		MainLittleActivity.PageType pageType;
		pageType = MainLittleActivity.PageType.ofIndex(pos);

		if(pageType != null){
			switch(pageType){
				case Operate:
					fragment = OperateFragment.newInstance(MainLittleActivity.PageType.Operate);
					break;
				case Measure:
					fragment = MeasureFragment.newInstance(MainLittleActivity.PageType.Measure);
					break;
				default:
					return fragment;
			}
			AppUtils.logDebug("done. ");
		}
		return fragment;
	}

	/**
	 * タイトルを返す。
	 *
	 *@param position タイトルが必要なタブのポジションを、
	 * 0を基準(一番左)とし、右方向に多くなる整数値で指定して下さい。
	 */
	@Override
	public final CharSequence getPageTitle(int position){
		String title;
		try{
			String[] titles = Common.getAppContext().getResources()
					.getStringArray(R.array.o_tabTitles);
			// A position past the array's end throws here and is caught below, so the title
			// becomes an empty string.
			title = titles[position];
		}catch(Exception e){
			e.printStackTrace();
			title = "";
		}
		return title;
	}

	/**
	 * 運用ページ（運用モード用+計測モード用）の総数、すなわち、<p>
	 * {@link MainLittleActivity.PageType}の値の総数を返す。
	 */
	@Override
	public final int getCount(){
		// Must not exceed the length of o_tabTitles, or getPageTitle returns empty titles.
		return MainLittleActivity.PageType.pageCount;
	}
}
