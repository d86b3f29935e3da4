/*
 * Subclass of Gson's TypeToken that captures ArrayList<UserInfo>, so getType yields the generic
 * list type needed for parsing.
 */
package com.garnonia.chongwu.me.fansAndAttention;

import com.google.gson.reflect.TypeToken;
import com.garnonia.chongwu.common.entity.UserInfo;

import java.util.ArrayList;

final class AttentionListTypeToken extends
		TypeToken<ArrayList<UserInfo>> {
	final AttentionListCallback owner;
	AttentionListTypeToken(AttentionListCallback owner) {
		this.owner = owner;
	}
}
