/*
 * Handles Weibo share callbacks by inheriting all behaviour from the Umeng base activity.
 */
package com.garnonia.chongwu;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
