// Stand-in for the Hyphenate (Easemob) chat SDK's EMConnectionListener: told when the client connects (logs in).
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
