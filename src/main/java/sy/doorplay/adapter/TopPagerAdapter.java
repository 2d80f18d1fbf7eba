/*
 * Supplies the six pages of a top pager, creating a new fragment for each fixed position from 0 to
 * 5. FragmentPagerAdapter calls getItem only when no fragment exists yet for a position, and
 * reuses it after that.
 */
package sy.doorplay.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import sy.doorplay.fragment.BillFragment;
import sy.doorplay.fragment.FoodFragment;
import sy.doorplay.fragment.FunBtnFragment;
import sy.doorplay.fragment.JiaLiFragment;
import sy.doorplay.fragment.XunFangFragment;
import sy.doorplay.fragment.ZhiTaiFragment;

/**
 * 顶部Menu适配器
 * 
 */
public class TopPagerAdapter extends FragmentPagerAdapter {
	/**
	 * Must match the number of position constants, because getCount reports it and the pager only
	 * asks for positions 0 to COUNT-1.
	 */
	private static final int COUNT = 6;
	
	/**
	 * These public constants are the switch labels in getItem, so a page can be chosen by name
	 * rather than by a bare index.
	 */
	public static final int FUN_POS = 0;
	public static final int BILL_POS = 1;
	public static final int FOOD_POS = 2;
	public static final int JIALI_POS = 3;
	public static final int ZHITAI_POS = 4;
	//巡房
	public static final int XUNFANG_POS = 5;
	
	public TopPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case FUN_POS:
			return new FunBtnFragment();
		case BILL_POS:
			return new BillFragment();
		case FOOD_POS:
			return new FoodFragment();
		case JIALI_POS:
			return new JiaLiFragment();
		case ZHITAI_POS:
			return new ZhiTaiFragment();
		case XUNFANG_POS:
			return new XunFangFragment();
		}
		// Any position outside 0 to 5 returns null. With COUNT at 6 the pager never asks for such
		// a position.
		return null;
	}

	@Override
	public int getCount() {
		return COUNT;
	}
}
