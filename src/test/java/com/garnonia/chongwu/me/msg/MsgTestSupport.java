package com.garnonia.chongwu.me.msg;

import android.widget.ListView;
import android.widget.TextView;

import com.garnonia.chongwu.AppTestSupport;
import com.garnonia.chongwu.OnScreen;
import com.garnonia.chongwu.common.entity.BrivobexUser;
import com.garnonia.chongwu.common.entity.req_params.RPClassUser;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.component.dao.DB;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import localserver.LocalApiServer;

/** Chat users for the message screens: each on a fresh device, the partner's messages faked as incoming; a row as shown. */
final class MsgTestSupport {
    private MsgTestSupport() {
    }

    /**
     * Registers and logs in a user (the chat stand-in too); returns the user's chat name (user_ticket). The
     * server numbers its users from 1 in every test, so the chat stand-in, which lives for the whole JVM, may
     * hold an earlier test's messages under the same name: they are dropped, as on a fresh device, with the
     * cached chat-user rows.
     */
    static String chatUser(LocalApiServer server, String phone, String nick, String image) {
        AppTestSupport.login(server, phone, nick);
        EMClient.getInstance().chatManager().getAllConversations().clear();
        DB.deleteAll(BrivobexUser.class);
        if (image != null) {
            RPClassUser user = new RPClassUser();
            user.setUser_id(SharedPrefsManager.getInstance().getString("user_id"));
            user.setImage(image);
            AppTestSupport.call("user_updateUserForUsermain", user);
        }
        return SharedPrefsManager.getInstance().getString("USER_TICKET");
    }

    /** A text from the given user to the logged-in one, delivered by the chat stand-in. */
    static EMMessage receive(String from, String text) {
        EMMessage message = EMMessage.createTxtSendMessage(text, EMClient.getInstance().getCurrentUser());
        message.setFrom(from);
        EMClient.getInstance().chatManager().sendMessage(message);
        return message;
    }

    /** The text a person reads on the list's row at the position, scrolled into view (the stand-in lists show a row as one TextView). */
    static String shownRow(ListView list, int position) {
        return OnScreen.read((TextView) OnScreen.row(list, position));
    }
}
