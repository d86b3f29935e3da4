package com.garnonia.chongwu.me.collect;

import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.port.RespondCallback;

class CollectionRemoveCallback extends RespondCallback {
	final CollectionActivity activity;
	final int position;
	private final Object item;
	
	CollectionRemoveCallback(CollectionActivity act, int position) {
		this.activity = act;
		this.position = position;
		this.item = act.adapter.getList().get(position);
	}

	@Override
	public void onOK(RespondInitial rd) {
		// Removes the item captured when the request was made. A failure leaves the row in
		// place.
		activity.adapter.getList().remove(item);
		activity.adapter.reload();
	}

	@Override
	public void onFail(RespondInitial rd) {		
	}
	
}
