// Stand-in for the Hyphenate (Easemob) chat SDK's EMMessage: a message with its body, attributes,
// status and status callback. The callback hears a send's result only if set before the send.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMMessage {
    public enum Type { TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD }

    public enum ChatType { Chat, GroupChat, ChatRoom }

    public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

    public enum Direct { SEND, RECEIVE }

    private static final AtomicLong ids = new AtomicLong(System.currentTimeMillis());

    final Type type;
    String msgId, from, to;
    ChatType chatType = ChatType.Chat;
    Status status = Status.CREATE;
    Direct direct = Direct.SEND;
    EMMessageBody body;
    long msgTime = System.currentTimeMillis();
    boolean unread;
    int error;
    Map<String, Object> attributes = new HashMap<>();
    private EMCallBack callback;

    EMMessage(Type type) {
        this.type = type;
    }

    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type);
        message.msgId = String.valueOf(ids.incrementAndGet());
        message.from = EMClient.getInstance().localUser;
        return message;
    }

    private static EMMessage create(Type type, EMMessageBody body, String to) {
        EMMessage message = createSendMessage(type);
        message.body = body;
        message.to = to;
        return message;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        return create(Type.TXT, new EMTextMessageBody(content), to);
    }

    public static EMMessage createVoiceSendMessage(String filePath, int timeLength, String to) {
        return create(Type.VOICE, new EMFileMessageBody(filePath, timeLength), to);
    }

    /**
     * sendOriginalImage is ignored here.
     */
    public static EMMessage createImageSendMessage(String imagePath, boolean sendOriginalImage, String to) {
        return create(Type.IMAGE, new EMFileMessageBody(imagePath, 0), to);
    }

    /**
     * The SDK gives a location message a location body; this stub puts the address and coordinates
     * into a text body.
     */
    public static EMMessage createLocationSendMessage(double latitude, double longitude, String address, String to) {
        return create(Type.LOCATION, new EMTextMessageBody(address + " (" + latitude + "," + longitude + ")"), to);
    }

    /**
     * thumbPath is ignored here, and the video gets the same file body as voice, image and file
     * messages; the SDK has a separate body class for each.
     */
    public static EMMessage createVideoSendMessage(String videoPath, String thumbPath, int timeLength, String to) {
        return create(Type.VIDEO, new EMFileMessageBody(videoPath, timeLength), to);
    }

    public static EMMessage createFileSendMessage(String filePath, String to) {
        return create(Type.FILE, new EMFileMessageBody(filePath, 0), to);
    }

    /** The copy that reaches a recipient. */
    EMMessage receivedCopy() {
        EMMessage copy = new EMMessage(type);
        copy.msgId = msgId;
        copy.from = from;
        copy.to = to;
        copy.chatType = chatType;
        copy.body = body;
        copy.msgTime = msgTime;
        copy.attributes = new HashMap<>(attributes);
        copy.status = Status.SUCCESS;
        copy.direct = Direct.RECEIVE;
        copy.unread = true;
        return copy;
    }

    public String getMsgId() {
        return msgId;
    }

    public Type getType() {
        return type;
    }

    public String getFrom() {
        return from;
    }

    /** Sender of the message; a test uses it to send as another user. */
    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setReceipt(String to) {
        this.to = to;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public Direct direct() {
        return direct;
    }

    public synchronized Status status() {
        return status;
    }

    public synchronized void setStatus(Status status) {
        this.status = status;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }

    public JSONObject getJSONObjectAttribute(String name) throws HyphenateException {
        Object value = attributes.get(name);
        if (!(value instanceof JSONObject)) {
            throw new HyphenateException(EMError.GENERAL_ERROR, "no JSON attribute " + name);
        }
        return (JSONObject) value;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        synchronized (this) {
            this.callback = callback;
        }
    }

    /** Tells the status callback a finished send's result. */
    void report() {
        EMCallBack cb;
        Status result;
        synchronized (this) {
            cb = callback;
            result = status;
        }
        if (cb != null && result == Status.SUCCESS) {
            cb.onSuccess();
        } else if (cb != null && result == Status.FAIL) {
            cb.onError(error, "send failed");
        }
    }

    @Override
    public String toString() {
        return "msg{from:" + from + ", to:" + to + ", id:" + msgId + ", type:" + type + ", body:" + body
                + ", attributes:" + attributes + "}";
    }
}
