/*
 * Subclass captures the generic type ArrayList<UserInfo> so Gson can build that list from
 * "user_list".
 */
package com.garnonia.chongwu.circle.recom;

import com.google.gson.reflect.TypeToken;
import com.garnonia.chongwu.common.entity.UserInfo;

import java.util.ArrayList;

class UserListTypeToken extends TypeToken<ArrayList<UserInfo>>{

	final RecommendCallback parent;
	
	UserListTypeToken(final RecommendCallback parent){
		this.parent = parent;
	}
}
