/*
 * Subclass captures the generic type ArrayList<UserInfo> so Gson can build that list from the
 * "tag" array.
 */
package com.garnonia.chongwu.circle.recom;

import com.google.gson.reflect.TypeToken;
import com.garnonia.chongwu.common.entity.UserInfo;

import java.util.ArrayList;

class TagListTypeToken extends TypeToken<ArrayList<UserInfo>>{

	final RecommendCallback parent;
	
	TagListTypeToken(final RecommendCallback parent){
		this.parent = parent;
	}
}
