// Stand-in for the chat SDK's client (the chat service can't be reached here).
// Accounts, sign-in and each account's conversations are held in memory for the life of the process:
// createAccount signs a name up, and so does the first sign-in of a name not yet known; later sign-ins must give its password.
// Callbacks run on the caller's thread before login returns.
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

public class EMClient {
    private static final int ERROR_INVALID_USER_NAME = 101;
    private static final int ERROR_INVALID_PASSWORD = 202;
    private static final int ERROR_USER_ALREADY_EXIST = 203;

    private static final EMClient sInstance = new EMClient();

    private final Map<String, String> mPasswords = new HashMap<>();
    private final EMChatManager mChatManager = new EMChatManager(this);
    private final EMGroupManager mGroupManager = new EMGroupManager();
    private final EMChatRoomManager mChatRoomManager = new EMChatRoomManager();
    private String mCurrentUser;

    public static EMClient getInstance() {
        return sInstance;
    }

    /** Signs a name up; it fails when the name is empty or already taken. */
    public synchronized void createAccount(String userName, String password) throws HyphenateException {
        if (TextUtils.isEmpty(userName)) {
            throw new HyphenateException(ERROR_INVALID_USER_NAME, "invalid user name");
        }
        if (mPasswords.containsKey(userName)) {
            throw new HyphenateException(ERROR_USER_ALREADY_EXIST, "user already exist");
        }
        mPasswords.put(userName, password);
    }

    public void login(String userName, String password, EMCallBack callback) {
        String error = null;
        int code = 0;
        synchronized (this) {
            if (TextUtils.isEmpty(userName)) {
                code = ERROR_INVALID_USER_NAME;
                error = "invalid user name";
            } else if (mPasswords.containsKey(userName) && !mPasswords.get(userName).equals(password)) {
                code = ERROR_INVALID_PASSWORD;
                error = "invalid password";
            } else {
                mPasswords.put(userName, password);
                mCurrentUser = userName;
            }
        }
        if (error != null) {
            callback.onError(code, error);
        } else {
            callback.onSuccess();
        }
    }

    public synchronized void logout(boolean unbindToken) {
        mCurrentUser = null;
    }

    public synchronized String getCurrentUser() {
        return mCurrentUser;
    }

    public EMChatManager chatManager() {
        return mChatManager;
    }

    public EMGroupManager groupManager() {
        return mGroupManager;
    }

    public EMChatRoomManager chatroomManager() {
        return mChatRoomManager;
    }
}
