package com.garnonia.chongwu.me.collect;

import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.port.RespondCallback;

class CollectionRemoveCallback extends RespondCallback {
	final CollectionActivity activity;
	final int position;
	
	CollectionRemoveCallback(CollectionActivity act, int position) {
		this.activity = act;
		this.position = position;
	}

	@Override
	public void onOK(RespondInitial rd) {
		// Removes by the index captured when the icon was bound. A failure leaves the row in
		// place.
		activity.adapter.getList().remove(position);
		activity.adapter.reload();
	}

	@Override
	public void onFail(RespondInitial rd) {		
	}
	
}
