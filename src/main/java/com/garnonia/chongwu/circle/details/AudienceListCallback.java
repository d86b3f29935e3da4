/*
 * Handles the server reply for an audience list on the live play screen. onOK parses the reply's
 * tag as JSON, reads its "source" string and decodes it with Gson into a list of Audience through
 * AudienceListTypeToken. The flag given at construction decides the result: the whole list goes to
 * the interaction layout, or only the first member is shown in a dialog. A failed request is
 * ignored.
 */
package com.garnonia.chongwu.circle.details;

import com.google.gson.Gson;
import com.garnonia.chongwu.common.entity.Audience;
import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.common.util.ShareManager;

import java.util.ArrayList;

import org.json.JSONObject;

class AudienceListCallback extends RespondCallback {

    final LivePlayActivity activity;
    // true shows the first audience member, false adds all to the player
    final boolean single;

    AudienceListCallback(LivePlayActivity activity, boolean flag) {
        this.activity = activity;
        single = flag;
    }

    @Override
    public void onFail(RespondInitial respondInitial) {
    }

    @Override
    public void onOK(RespondInitial respondInitial) {
        ArrayList arraylist;
        try {
            arraylist = (ArrayList) new Gson()
                    .fromJson(new JSONObject(respondInitial.getTag()).getString("source"), new AudienceListTypeToken(this).getType());
        } catch (Exception exception) {
            exception.printStackTrace();
            // A parse failure leaves the list null, and in all-members mode that null is still
            // handed to joinGroupAll.
            arraylist = null;
        }
        if (!single) {
            activity.interactionLayout.joinGroupAll(arraylist);
        } else if (arraylist != null && arraylist.size() > 0) {
            ShareManager.getInstance().showAudienceDialog(activity, (Audience) arraylist.get(0));
        }
    }
}
