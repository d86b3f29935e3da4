/*
 * An abstract fragment pager base. getPageSize forwards to getPageWidth, so overriding
 * getPageWidth changes both.
 */
package widget;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public abstract class PagerAdapter extends FragmentPagerAdapter {

	public PagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public float getPageWidth(int position) {
		return super.getPageWidth(position);
	}
	
	public float getPageSize(int position){
		return getPageWidth(position);
	}

}
