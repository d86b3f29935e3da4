/*
 * Forwards a tap on a row's collect icon to the adapter's delete listener, using the row position
 * stored in the icon's tag.
 */
package com.garnonia.chongwu.me.collect;

import android.view.View;

class CollectionItemClickListener implements View.OnClickListener{
	final CollectionAdapter adapter;
	
	CollectionItemClickListener(CollectionAdapter ad){
		adapter = ad;
	}

	@Override
	public void onClick(View v) {
		if(adapter.itemClickListener != null){
			int index = (Integer)v.getTag();
			adapter.itemClickListener.onDelete(index);
		}
	}
	
}
