/*
 * Handles the profile lookup for the chat partner on ChatActivity. It takes the first Audience of
 * the "source" array and inserts or updates its BrivobexUser row in the local table, keyed by
 * user_ticket. It then stores that row as the activity's chatUser and shows the nickname as the
 * screen title. A failed request, or a reply that cannot be parsed or is empty, changes nothing.
 */
package com.garnonia.chongwu.me.msg;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import com.google.gson.Gson;
import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.Audience;
import com.garnonia.chongwu.common.entity.BrivobexUser;
import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.entity.UserInfo;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.component.dao.DB;

import java.util.ArrayList;

import org.json.JSONObject;

class UserInfoCallback extends RespondCallback{


    final ChatActivity activity;

    UserInfoCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOK(RespondInitial respondInitial) {

        ArrayList<Audience> audience = null;
        try {
            // Parse errors are caught and logged, which leaves audience null.
            audience = new Gson().fromJson(new JSONObject(respondInitial.getTag()).getString("source"), new ChatAudienceTypeToken(this).getType());
        }catch (Exception e){
            e.printStackTrace();
        }

        if(audience != null && audience.size() > 0){

            // Only the first entry is used; any further entries are ignored.
            Audience data = audience.get(0);
            if(data != null){

                UserInfo userInfo = data.getUser();

                // The ticket is escaped and quoted by sqlEscapeString, and the same where clause
                // serves both the lookup and the update.
                String ticketWhere = "user_ticket = " + DatabaseUtils.sqlEscapeString(String.valueOf(userInfo.getUser_ticket()));
                BrivobexUser chatUser = (BrivobexUser) DB.selectOneItem("", BrivobexUser.class, ticketWhere);

                if(chatUser == null){
                    chatUser = new BrivobexUser();
                    chatUser.setUser_ticket(userInfo.getUser_ticket());
                    chatUser.setImage(userInfo.getImage());
                    chatUser.setNickname(userInfo.getNickname());
                    // New rows record the current time in milliseconds; existing rows keep their
                    // old time and user id.
                    chatUser.setTime(System.currentTimeMillis());
                    chatUser.setUser_id(userInfo.getUser_id());
                    DB.saveItem(chatUser);
                }else{
                    ContentValues cv = new ContentValues();
                    cv.put("image", userInfo.getImage());
                    cv.put("nickname", userInfo.getNickname());
                    DB.updateAll(BrivobexUser.class, cv, ticketWhere);
                    // The database update does not change the loaded object, so its image and
                    // nickname are set here to match the row just written.
                    chatUser.setImage(userInfo.getImage());
                    chatUser.setNickname(userInfo.getNickname());
                }
                // From here on, avatar taps in MessageClickListener open this user's profile.
                activity.chatUser = chatUser;

                activity.findTextView(R.id.tvTitleName).setText(userInfo.getNickname());
            }
        }


    }

    /**
     * A failed lookup leaves chatUser and the title unchanged.
     */
    @Override
    public void onFail(RespondInitial respondInitial) {
    }
}
