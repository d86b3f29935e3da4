/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.garnonia.chongwu.common.util.baidumap;

public class MapSampleActivity {
}
