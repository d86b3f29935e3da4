/*
 * Provides a LinearLayout subclass that adds no behavior of its own. It can be built only from
 * code, through its single Context constructor.
 */
package com.garnonia.chongwu.common.util.baidumap.map;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 地图容器
 */
public class BaseMapView extends LinearLayout {
    public BaseMapView(Context context) {
        super(context);
    }
}
