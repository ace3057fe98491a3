/*
 * Stand-in for Hyphenate (Easemob) 3.x's EMMessage, the message of the in-process chat replacement
 * (see EMChatManager). A message has an id, sender, recipient (a user name or a group id), chat
 * type, direction, status, time, one body (text, image, voice or command) and string/int/long/
 * boolean/JSON attributes. createXxxSendMessage makes an outgoing message from the logged-in user;
 * createReceiveMessage makes an incoming one (tests fill in from/to/body and hand it to
 * EMChatManager.saveMessage). Attribute getters without a default throw HyphenateException when
 * the attribute is missing or has another type.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMMessage {
    public enum Type {TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD}

    public enum ChatType {Chat, GroupChat, ChatRoom}

    public enum Direct {SEND, RECEIVE}

    public enum Status {SUCCESS, FAIL, INPROGRESS, CREATE}

    private static final AtomicLong SEQUENCE = new AtomicLong();

    private final Type type;
    private Direct direct;
    private ChatType chatType = ChatType.Chat;
    private Status status = Status.CREATE;
    private String msgId;
    private String from;
    private String to;
    private long msgTime;
    private long localTime;
    private boolean unread;
    private boolean acked;
    private boolean delivered;
    private boolean listened;
    private EMMessageBody body;
    private final Map<String, Object> attributes = new HashMap<>();
    private EMCallBack messageStatusCallback;

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
        // In this stub the time is the device clock when the message object is made, not a time
        // stamped by a Hyphenate server; the id is that time followed by a process-wide counter,
        // so time 1000 and counter 7 give "10007".
        msgTime = System.currentTimeMillis();
        localTime = msgTime;
        msgId = msgTime + "" + SEQUENCE.incrementAndGet();
        unread = direct == Direct.RECEIVE;
    }

    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.SEND);
        message.from = EMClient.getInstance().getCurrentUser();
        return message;
    }

    public static EMMessage createReceiveMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.RECEIVE);
        message.to = EMClient.getInstance().getCurrentUser();
        return message;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage message = createSendMessage(Type.TXT);
        message.addBody(new EMTextMessageBody(content));
        message.to = username;
        return message;
    }

    public static EMMessage createImageSendMessage(String filePath, boolean sendOriginalImage, String username) {
        EMMessage message = createSendMessage(Type.IMAGE);
        EMImageMessageBody imageBody = new EMImageMessageBody(new File(filePath));
        imageBody.setSendOriginalImage(sendOriginalImage);
        message.addBody(imageBody);
        message.to = username;
        return message;
    }

    public static EMMessage createVoiceSendMessage(String filePath, int timeLength, String username) {
        EMMessage message = createSendMessage(Type.VOICE);
        message.addBody(new EMVoiceMessageBody(new File(filePath), timeLength));
        message.to = username;
        return message;
    }

    /** A copy of this message as the recipient's side stores it. */
    EMMessage receivedCopy() {
        EMMessage copy = new EMMessage(type, Direct.RECEIVE);
        // The copy keeps the sender's id, so EMConversation.store replaces a stored message with
        // that id instead of adding a second one; the constructor's fresh id and unread flag are
        // set just before, and only the id is overwritten.
        copy.msgId = msgId;
        copy.chatType = chatType;
        copy.status = Status.SUCCESS;
        copy.from = from;
        copy.to = to;
        copy.msgTime = msgTime;
        copy.localTime = System.currentTimeMillis();
        // The body object is shared with the sender's message, not copied, so in this stub a later
        // change to it, such as the remote URL that EMFileMessageBody.publishLocalFile sets, shows
        // on both sides.
        copy.body = body;
        copy.attributes.putAll(attributes);
        return copy;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public Type getType() {
        return type;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /**
     * The other side of the message: the group for a group message, otherwise the recipient of a
     * sent message or the sender of a received one. It is also the id of the conversation the
     * message belongs to.
     */
    public String getUserName() {
        if (chatType != ChatType.Chat) {
            return to;
        }
        return direct == Direct.SEND ? to : from;
    }

    public String conversationId() {
        return getUserName();
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public long localTime() {
        return localTime;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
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

    public void setDirection(Direct direct) {
        this.direct = direct;
    }

    public Status status() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public boolean isAcked() {
        return acked;
    }

    public void setAcked(boolean acked) {
        this.acked = acked;
    }

    public boolean isDelivered() {
        return delivered;
    }

    public void setDelivered(boolean delivered) {
        this.delivered = delivered;
    }

    public boolean isListened() {
        return listened;
    }

    public void setListened(boolean listened) {
        this.listened = listened;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        this.messageStatusCallback = callback;
    }

    EMCallBack getMessageStatusCallback() {
        return messageStatusCallback;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, int value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, long value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, boolean value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, JSONObject value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, JSONArray value) {
        attributes.put(key, value);
    }

    public Map<String, Object> ext() {
        return new HashMap<>(attributes);
    }

    private Object attribute(String key) throws HyphenateException {
        Object value = attributes.get(key);
        if (value == null) {
            throw new HyphenateException(EMError.MESSAGE_INVALID, "attribute " + key + " not found");
        }
        return value;
    }

    public String getStringAttribute(String key) throws HyphenateException {
        Object value = attribute(key);
        if (value instanceof String) {
            return (String) value;
        }
        throw new HyphenateException(EMError.MESSAGE_INVALID, "attribute " + key + " is not a string");
    }

    public String getStringAttribute(String key, String defaultValue) {
        Object value = attributes.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public int getIntAttribute(String key) throws HyphenateException {
        Object value = attribute(key);
        if (value instanceof Integer) {
            return (Integer) value;
        }
        throw new HyphenateException(EMError.MESSAGE_INVALID, "attribute " + key + " is not an int");
    }

    public int getIntAttribute(String key, int defaultValue) {
        Object value = attributes.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public long getLongAttribute(String key) throws HyphenateException {
        Object value = attribute(key);
        if (value instanceof Long || value instanceof Integer) {
            return ((Number) value).longValue();
        }
        throw new HyphenateException(EMError.MESSAGE_INVALID, "attribute " + key + " is not a long");
    }

    public long getLongAttribute(String key, long defaultValue) {
        Object value = attributes.get(key);
        return value instanceof Long || value instanceof Integer ? ((Number) value).longValue() : defaultValue;
    }

    public boolean getBooleanAttribute(String key) throws HyphenateException {
        Object value = attribute(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        throw new HyphenateException(EMError.MESSAGE_INVALID, "attribute " + key + " is not a boolean");
    }

    public boolean getBooleanAttribute(String key, boolean defaultValue) {
        Object value = attributes.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public JSONObject getJSONObjectAttribute(String key) throws HyphenateException {
        Object value = attribute(key);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        if (value instanceof String) {
            try {
                return new JSONObject((String) value);
            } catch (JSONException e) {
                throw new HyphenateException(EMError.MESSAGE_INVALID, "attribute " + key + " is not a JSON object");
            }
        }
        throw new HyphenateException(EMError.MESSAGE_INVALID, "attribute " + key + " is not a JSON object");
    }

    public JSONArray getJSONArrayAttribute(String key) throws HyphenateException {
        Object value = attribute(key);
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        if (value instanceof String) {
            try {
                return new JSONArray((String) value);
            } catch (JSONException e) {
                throw new HyphenateException(EMError.MESSAGE_INVALID, "attribute " + key + " is not a JSON array");
            }
        }
        throw new HyphenateException(EMError.MESSAGE_INVALID, "attribute " + key + " is not a JSON array");
    }

    @Override
    public String toString() {
        return "msg{from:" + from + ", to:" + to + ", body:" + body + "}";
    }
}
