/*
 * Closes the live screen when the confirm action fires, by sending a back press to the parent
 * handler's activity.
 */
package com.garnonia.chongwu.circle.details;

import com.garnonia.chongwu.common.util.ShareManager;

class BackPressCallback implements ShareManager.ActionCallback {

			final StatsHandler parent;
			
			BackPressCallback(StatsHandler parent) {
				this.parent = parent;
			}
			@Override
			public void onAction(Object... args) {
				parent.activity.onBackPressed();
			}
		}
