// Stand-in for the Hyphenate (Easemob) chat SDK's EMContactManager: holds the contact listener (the stand-in has no contact requests).
package com.hyphenate.chat;

import com.hyphenate.EMContactListener;

public class EMContactManager {
    EMContactListener contactListener;

    public void setContactListener(EMContactListener listener) {
        contactListener = listener;
    }
}
