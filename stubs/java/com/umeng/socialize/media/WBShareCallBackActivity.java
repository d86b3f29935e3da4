// Stand-in for the Umeng social SDK's com.umeng.socialize.media.WBShareCallBackActivity, the screen Weibo
// returns to after a share. No Weibo client hands it a result here, so it is a plain Activity.
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
