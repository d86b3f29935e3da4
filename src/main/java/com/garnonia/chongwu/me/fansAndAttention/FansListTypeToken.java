/*
 * TypeToken subclass that captures ArrayList<UserInfo> so Gson can parse the "source" array into
 * that generic type.
 */
package com.garnonia.chongwu.me.fansAndAttention;

import com.google.gson.reflect.TypeToken;
import com.garnonia.chongwu.common.entity.UserInfo;

import java.util.ArrayList;

/**
 * 解析的TypeToken
 */
final class FansListTypeToken extends
		TypeToken<ArrayList<UserInfo>> {
	final FansListCallback owner;
	FansListTypeToken(FansListCallback owner) {
		this.owner = owner;
	}
}
