/*
 * Gson type token for ArrayList<VideoAndDiscuz>, so the parsed source array yields VideoAndDiscuz
 * elements.
 */
package com.garnonia.chongwu.me.collect;

import com.google.gson.reflect.TypeToken;
import com.garnonia.chongwu.common.entity.VideoAndDiscuz;

import java.util.ArrayList;

class CollectionVideoListType extends TypeToken<ArrayList<VideoAndDiscuz>>{
	final CollectionLoadCallback outer;
	
	CollectionVideoListType(CollectionLoadCallback cb){
		outer = cb;
	}
	
}
