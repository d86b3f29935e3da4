package com.garnonia.chongwu.circle.details;

import com.garnonia.chongwu.AppTestSupport;
import com.garnonia.chongwu.common.entity.VideoInfo;
import com.garnonia.chongwu.common.entity.req_params.ActionParams;
import com.google.gson.Gson;

import org.json.JSONObject;

/** Comments and the post as the detail call returns it, for the detail screens. */
final class DetailsTestSupport {
    private DetailsTestSupport() {
    }

    /** Comments on a post as the logged-in user, with the parameters EditComentLayout sends. */
    static void comment(String userId, String cameraId, String content) {
        ActionParams p = new ActionParams();
        p.setUserId(userId);
        p.setCameraId(cameraId);
        p.setType("2");
        p.setSubType("1");
        p.setContent(content);
        AppTestSupport.call("social_setDiscuzForSocialDiscuz", p);
    }

    /** The post as the detail call returns it to the logged-in user. */
    static VideoInfo detail(String cameraId) {
        try {
            String source = new JSONObject(AppTestSupport.call("camera_getCameraInfoForDetail", cameraId).getTag()).getString("source");
            return new Gson().fromJson(source, VideoInfo.class);
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }
}
