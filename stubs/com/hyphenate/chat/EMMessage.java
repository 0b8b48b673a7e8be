// Stand-in for the chat SDK's message: a text sent by the signed-in account to one chat.
package com.hyphenate.chat;

public class EMMessage {
    private final String mFrom;
    private final String mTo;
    private final long mMsgTime;
    private final EMMessageBody mBody;

    private EMMessage(String from, String to, EMMessageBody body) {
        mFrom = from;
        mTo = to;
        mBody = body;
        mMsgTime = System.currentTimeMillis();
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(EMClient.getInstance().getCurrentUser(), username, new EMTextMessageBody(content));
    }

    public String getFrom() {
        return mFrom;
    }

    public String getTo() {
        return mTo;
    }

    /**
     * Always the recipient's id. In the chat SDK, a received one-to-one message gives its sender's
     * id as the conversation id.
     */
    public String conversationId() {
        return mTo;
    }

    public long getMsgTime() {
        return mMsgTime;
    }

    public EMMessageBody getBody() {
        return mBody;
    }
}
