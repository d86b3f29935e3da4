// Stand-in for the Hyphenate (Easemob) chat SDK's EMOptions: the client settings, kept as given.
package com.hyphenate.chat;

public class EMOptions {
    boolean autoLogin = true, requireAck, requireDeliveryAck, requireServerAck, acceptInvitationAlways,
            autoAcceptGroupInvitation, deleteMessagesAsExitGroup, chatroomOwnerLeave;

    public void setAutoLogin(boolean value) {
        autoLogin = value;
    }

    public void setRequireAck(boolean value) {
        requireAck = value;
    }

    public void setRequireDeliveryAck(boolean value) {
        requireDeliveryAck = value;
    }

    public void setRequireServerAck(boolean value) {
        requireServerAck = value;
    }

    public void setAcceptInvitationAlways(boolean value) {
        acceptInvitationAlways = value;
    }

    public void setAutoAcceptGroupInvitation(boolean value) {
        autoAcceptGroupInvitation = value;
    }

    public void setDeleteMessagesAsExitGroup(boolean value) {
        deleteMessagesAsExitGroup = value;
    }

    public void allowChatroomOwnerLeave(boolean value) {
        chatroomOwnerLeave = value;
    }
}
