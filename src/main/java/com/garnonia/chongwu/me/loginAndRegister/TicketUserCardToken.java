/*
 * Gson type token that lets TicketLoginCallback parse the login reply tag as a UserCard.
 */
package com.garnonia.chongwu.me.loginAndRegister;

import com.google.gson.reflect.TypeToken;
import com.garnonia.chongwu.common.entity.UserCard;

class TicketUserCardToken extends TypeToken<UserCard> {

    final TicketLoginCallback callback;

    TicketUserCardToken(TicketLoginCallback callback) {
        this.callback = callback;
    }

}
