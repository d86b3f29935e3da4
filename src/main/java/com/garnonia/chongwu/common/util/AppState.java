/*
 * Declares a static initialized flag that nothing sets; init has an empty body.
 */
package com.garnonia.chongwu.common.util;

public class AppState {
	private static boolean initialized = false;

	public static void init() {
	}

}
