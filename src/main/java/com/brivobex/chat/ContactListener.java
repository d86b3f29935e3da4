package com.brivobex.chat;

import com.hyphenate.EMContactListener;

/**
 * contact change listener
 */
class ContactListener implements EMContactListener {

    /**
     * The app keeps no chat contacts, so every contact event is ignored.
     */
    final ChatManager owner;
    ContactListener(ChatManager owner) {
        this.owner = owner;
    }

    @Override
    public void onContactAdded(String username) {
    }

    @Override
    public void onContactDeleted(String username) {
    }

    @Override
    public void onContactInvited(String username, String reason) {
    }

    @Override
    public void onContactAgreed(String username) {
    }

    @Override
    public void onContactRefused(String username) {
    }
}
