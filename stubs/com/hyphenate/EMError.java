/*
 * Stand-in for Hyphenate (Easemob) 3.x's EMError: the error codes the in-process chat replacement
 * (com.hyphenate.chat) reports through EMCallBack.onError and HyphenateException.getErrorCode.
 */
package com.hyphenate;

/**
 * Only the codes this chat replacement reports are defined; the SDK's EMError has many more, such
 * as network errors.
 */
public class EMError {
    public static final int EM_NO_ERROR = 0;
    public static final int GENERAL_ERROR = 1;
    public static final int INVALID_USER_NAME = 101;
    public static final int INVALID_PASSWORD = 102;
    public static final int USER_ALREADY_LOGIN = 200;
    public static final int USER_NOT_LOGIN = 201;
    public static final int USER_AUTHENTICATION_FAILED = 202;
    public static final int USER_NOT_FOUND = 204;
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;
    public static final int USER_REMOVED = 207;
    public static final int USER_PERMISSION_DENIED = 210;
    public static final int FILE_INVALID = 401;
    public static final int MESSAGE_INVALID = 500;
    public static final int GROUP_INVALID_ID = 600;
    public static final int GROUP_NOT_JOINED = 602;
    public static final int GROUP_PERMISSION_DENIED = 603;
}
