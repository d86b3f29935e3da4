// Stand-in for the Hyphenate (Easemob) chat SDK's EMContactListener (contact events; the stand-in has no contact requests).
package com.hyphenate;

public interface EMContactListener {
    void onContactAdded(String username);

    void onContactDeleted(String username);

    void onContactInvited(String username, String reason);

    void onContactAgreed(String username);

    void onContactRefused(String username);
}
