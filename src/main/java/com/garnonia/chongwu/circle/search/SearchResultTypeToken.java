/*
 * Captures ArrayList<VideoAndDiscuz> as the generic supertype of a TypeToken subclass, so Gson's
 * fromJson can build a typed list of search results.
 */
package com.garnonia.chongwu.circle.search;

import com.google.gson.reflect.TypeToken;
import com.garnonia.chongwu.common.entity.VideoAndDiscuz;

import java.util.ArrayList;

class SearchResultTypeToken extends TypeToken<ArrayList<VideoAndDiscuz>> {
    final SearchResponseCallback callback;

    SearchResultTypeToken(SearchResponseCallback callback) {
        this.callback = callback;
    }
}
