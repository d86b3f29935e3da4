/*
 * Gson type token that lets OpenidLoginCallback parse the login reply tag as a UserCard.
 */
package com.garnonia.chongwu.me.loginAndRegister;

import com.google.gson.reflect.TypeToken;
import com.garnonia.chongwu.common.entity.UserCard;

class OpenidUserCardToken extends TypeToken<UserCard> {

    final OpenidLoginCallback callback;

    OpenidUserCardToken(OpenidLoginCallback callback) {
        this.callback = callback;
    }

}
