/*
 * Handles the batch profile response requested by MsgListActivity.fetchUserInfo. It parses the
 * "source" JSON array into Audience records and, for each user, inserts or updates a locally
 * cached BrivobexUser row keyed by user_ticket. It then asks the activity to rebuild its
 * conversation list and closes the pull-to-refresh spinner. On failure it shows a toast and only
 * closes the spinner, leaving the list as it was.
 */
package com.garnonia.chongwu.me.msg;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import com.google.gson.Gson;
import com.garnonia.chongwu.common.util.ToastUtils;
import com.garnonia.chongwu.common.entity.Audience;
import com.garnonia.chongwu.common.entity.BrivobexUser;
import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.entity.UserInfo;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.component.dao.DB;

import java.util.ArrayList;

import org.json.JSONObject;

class BatchUserInfoCallback extends RespondCallback{

    final MsgListActivity activity;

    BatchUserInfoCallback(MsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOK(RespondInitial respondInitial) {
        ArrayList<Audience> audience = null;
        try {
            // A malformed tag, a missing "source" key or unparseable JSON is caught below, which
            // leaves audience null.
            audience = new Gson().fromJson(new JSONObject(respondInitial.getTag()).getString("source"), new BatchAudienceTypeToken(this).getType());
        }catch (Exception e){
            e.printStackTrace();
        }

        // A null or empty result caches nothing; the rebuild and refreshComplete still run.
        if(audience != null && audience.size() > 0){

            for (Audience ad : audience){

                // Entries without a user object are skipped.
                UserInfo userInfo = ad.getUser();

                if(userInfo != null){

                    // The ticket is quoted and escaped by sqlEscapeString, so a value like ab'c
                    // becomes 'ab''c' in the where clause.
                    String ticketWhere = "user_ticket = " + DatabaseUtils.sqlEscapeString(String.valueOf(userInfo.getUser_ticket()));
                    // Looks up an existing cached row for this ticket; the same where clause is
                    // reused for the update below.
                    BrivobexUser chatUser = (BrivobexUser) DB.selectOneItem("", BrivobexUser.class, ticketWhere);

                    if(chatUser == null){
                        // First sighting: stores ticket, avatar, nickname, user id and the current
                        // time in milliseconds as a new row.
                        chatUser = new BrivobexUser();
                        chatUser.setUser_ticket(userInfo.getUser_ticket());
                        chatUser.setImage(userInfo.getImage());
                        chatUser.setNickname(userInfo.getNickname());
                        chatUser.setTime(System.currentTimeMillis());
                        chatUser.setUser_id(userInfo.getUser_id());
                        DB.saveItem(chatUser);
                    }else{
                        // Known user: only avatar and nickname are rewritten; the stored user id
                        // and time keep their earlier values.
                        ContentValues cv = new ContentValues();
                        cv.put("image", userInfo.getImage());
                        cv.put("nickname", userInfo.getNickname());
                        DB.updateAll(BrivobexUser.class, cv, ticketWhere);
                    }


                }
            }
        }

        // Posted through the activity's handler, so handleMessage's REFRESH_WHAT case re-reads and
        // re-sorts the SDK conversations on the main thread.
        activity.handler.sendEmptyMessage(MsgListActivity.REFRESH_WHAT);
        activity.refreshLayout.refreshComplete();


    }

    @Override
    public void onFail(RespondInitial respondInitial) {
        // The spinner is closed here as well, so the pull header does not stay open after a failed
        // request.
        ToastUtils.showToast("获取用户信息失败!");
        activity.refreshLayout.refreshComplete();
    }
}
