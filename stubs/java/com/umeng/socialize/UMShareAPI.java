// Stand-in for the Umeng social SDK's com.umeng.socialize.UMShareAPI (share and third-party login).
// No platform client is reached: a share ends in success, or in cancel when CANCEL_SHARES is set; a
// login authorizes at once and returns an openid (one per platform for the whole process) and a
// profile built from SCREEN_NAME and PROFILE_IMAGE_URL. Results arrive on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    public static final int ACTION_AUTHORIZE = 0;
    public static final int ACTION_GET_PROFILE = 2;

    public static boolean CANCEL_SHARES = false;
    public static String SCREEN_NAME = "宠物主人";
    public static String PROFILE_IMAGE_URL = "";

    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static final Map<SHARE_MEDIA, String> OPENIDS = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Nothing is pending on another app's screen, so there is nothing to finish. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    static synchronized String openid(SHARE_MEDIA platform) {
        String id = OPENIDS.get(platform);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            OPENIDS.put(platform, id);
        }
        return id;
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> data = new HashMap<>();
        data.put("uid", openid(platform));
        data.put("openid", openid(platform));
        data.put("access_token", UUID.randomUUID().toString());
        data.put("expires_in", "7776000");
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, ACTION_AUTHORIZE, data);
            }
        });
    }

    /** Weibo answers with its profile as JSON under "result"; the others with flat keys. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> data = new HashMap<>();
        try {
            if (platform == SHARE_MEDIA.SINA) {
                data.put("result", new JSONObject().put("id", openid(platform)).put("screen_name", SCREEN_NAME)
                        .put("profile_image_url", PROFILE_IMAGE_URL).toString());
            } else {
                data.put("openid", openid(platform));
                data.put("screen_name", SCREEN_NAME);
                data.put("profile_image_url", PROFILE_IMAGE_URL);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, ACTION_GET_PROFILE, data);
            }
        });
    }

    public void doShare(Activity activity, final ShareAction action, final UMShareListener listener) {
        final boolean cancel = CANCEL_SHARES;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cancel) listener.onCancel(action.platform);
                else listener.onResult(action.platform);
            }
        });
    }
}
