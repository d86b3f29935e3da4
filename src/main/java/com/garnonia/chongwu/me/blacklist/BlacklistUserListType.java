/*
 * Gson type token for ArrayList<UserInfo>, so the parsed source array yields UserInfo elements
 * rather than plain maps.
 */
package com.garnonia.chongwu.me.blacklist;

import com.google.gson.reflect.TypeToken;
import com.garnonia.chongwu.common.entity.UserInfo;

import java.util.ArrayList;

class BlacklistUserListType extends TypeToken<ArrayList<UserInfo>>{
	final BlacklistLoadCallback callback;
	
	BlacklistUserListType(BlacklistLoadCallback cb){
		callback = cb;
	}
	
}
