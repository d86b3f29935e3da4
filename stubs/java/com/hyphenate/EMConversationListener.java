// Stand-in for the Hyphenate (Easemob) chat SDK's EMConversationListener: told when the current user gets a new conversation.
package com.hyphenate;

public interface EMConversationListener {
    void onCoversationUpdate();
}
