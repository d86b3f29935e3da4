// Stand-in for the Hyphenate (Easemob) chat SDK's EMOptions: the client settings, which the in-memory
// chat stand-in has no use for.
package com.hyphenate.chat;

public class EMOptions {
    public void setAutoLogin(boolean value) {
    }

    public void setRequireAck(boolean value) {
    }

    public void setRequireDeliveryAck(boolean value) {
    }

    public void setRequireServerAck(boolean value) {
    }

    public void setAcceptInvitationAlways(boolean value) {
    }

    public void setAutoAcceptGroupInvitation(boolean value) {
    }

    public void setDeleteMessagesAsExitGroup(boolean value) {
    }

    public void allowChatroomOwnerLeave(boolean value) {
    }
}
