package com.pelmevex.app104275.api;

import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app104275.base.BaseApi;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.config.ApiUrls;
import com.pelmevex.app104275.util.StringUtils;

/**
 * Each call builds a new params object and sends it to a fixed endpoint. Except in setStatus and
 * checkLogin, only the puts are inside the try, so a failure in sendRequest reaches the
 * caller.
 */
public class AccountApi<T> extends BaseApi<T> {

    public void login(String username, String password, ApiResultCallback<T> callBack) {
        JSONObject params = new JSONObject();
        // A failing put is printed, and the request is still sent with the keys added before it.
        try {
            params.put("username", username);
            params.put("password", password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.userLoginUrl, params, callBack);
    }

    public void getImageVerifyCodeStatus(ApiResultCallback<T> callBack) {
        JSONObject params = new JSONObject();

        // An empty params object is sent.
        sendRequest(ApiUrls.userAllowOpenImageVerifyCodeUrl, params, callBack);
    }

    public void checkVerifyCode(String phone, String verifyCode, String nickname, ApiResultCallback<T> callBack) {
        JSONObject params = new JSONObject();
        try {
            params.put("phone", phone);
            params.put("verifyCode", verifyCode);
            params.put("nickname", nickname);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.userCheckVerifyCodeUrl, params, callBack);
    }

    public void sendVerifyCode(int type, String phone, String code, ApiResultCallback<T> callBack) {
        JSONObject params = new JSONObject();
        try {
            // "" + code turns a null code into the text "null" instead of a missing value. A
            // non-null code is sent unchanged.
            params.put("code", "" + code);
            params.put("phone", phone);
            params.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.userSendVerifyCodeUrl, params, callBack);
    }

    /**
     * 注册接口
     *
     * @param needBindThird 是否是要绑定第三方
     * @param weiboType
     * @param openId
     * @param username
     * @param password
     * @param phone
     * @param gender        新注册的用户性别 性别---1标识男 2标识女
     * @param unionId
     * @param code
     * @param callBack
     */
    public void register(int needBindThird, String weiboType, String openId, String username, String password, String phone, int gender, String unionId, String code, ApiResultCallback<T> callBack) {
        JSONObject params = new JSONObject();
        try {
            params.put("username", username);
            params.put("password", password);
            params.put("phone", phone);
            // gender is sent as a String ("1" or "2"), while needBindThird stays a number.
            params.put("gender", String.valueOf(gender));
            // Every key is put even when its value is null.
            params.put("needBindThird", needBindThird);
            params.put("weiboType", weiboType);
            params.put("openId", openId);
            params.put("unionId", unionId);
            params.put("code", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.userRegisterUrl, params, callBack);
    }

    /**
     * 检查用户名是否存在
     *
     * @param username
     * @param callBack
     */
    public void checkUsername(String username, ApiResultCallback<T> callBack) {
        JSONObject params = new JSONObject();
        try {
            params.put("username", username);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.userCheckUsernameUrl, params, callBack);
    }

    /**
     * 更改手机号
     *
     * @param type
     * @param oldPhone
     * @param phone
     * @param code
     * @param callBack
     */
    public void changePhone(int type, String oldPhone, String phone, String code, ApiResultCallback<T> callBack) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
            params.put("old_phone", oldPhone);
            params.put("phone", phone);
            params.put("code", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.userChangeMobileUrl, params, callBack);
    }

    /**
     * 第三方登录
     *
     * @param openId
     * @param weiboType
     * @param unionId
     * @param callBack
     */
    public void thirdPartyLogin(String openId, String weiboType, String unionId, ApiResultCallback<T> callBack) {
        JSONObject params = new JSONObject();
        try {
            params.put("openId", openId);
            params.put("weiboType", weiboType);
            params.put("unionId", unionId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.userThirdLoginUrl, params, callBack);
    }

    /**
     * 第三方注册
     *
     * @param openId
     * @param unionId
     * @param weiboType
     * @param username
     * @param password
     * @param nickname
     * @param callBack
     */
    public void bindPlatformAccount(String openId, String unionId, String weiboType, String username, String password, String nickname, ApiResultCallback<T> callBack) {
        JSONObject params = new JSONObject();
        try {
            // Keys here are lower case (openid, weibotype, unionid), but thirdPartyLogin and
            // registerBindThird use camel case. The "" + prefix turns a null openId, weiboType,
            // username or password into the text "null", while unionid and nickname keep null.
            params.put("openid", "" + openId);//OpenID
            params.put("weibotype", "" + weiboType);//平台类型
            params.put("unionid", unionId);//UnionID
            params.put("username", "" + username);//用户名
            params.put("password", "" + password);//密码
            params.put("nickname", nickname);//昵称
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.userBindPlatformAccountUrl, params, callBack);
    }


    /**
     * 设置用户状态
     *
     * @param statusInt 个新用户状态 0-在线 1-隐身
     * @param callBack
     */
    public void setStatus(int statusInt, ApiResultCallback<T> callBack) {
        // sendRequest is called inside the try here, so an exception it throws is printed and does
        // not reach the caller.
        try {
            JSONObject params = new JSONObject();
            params.put("status", statusInt);
            sendRequest(ApiUrls.userStatusUrl, params, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定手机号码(发送验证码)
     *
     * @param phone
     * @param code  为空时不传
     */
    public void sendLoginCode(String phone, String code, ApiResultCallback<T> callBack) {
        JSONObject params = new JSONObject();
        try {
            params.put("phone", phone);
            // code is left out entirely when StringUtils.isEmpty reports it as empty. phone is
            // always sent.
            if (!StringUtils.isEmpty(code)) {
                params.put("code", code);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.userSendForLoginUrl, params, callBack);
    }


    /**
     * 验证码登录
     *
     * @param phone
     * @param code
     */
    public void loginByVerifyCode(String phone, String code, ApiResultCallback<T> callBack) {
        JSONObject params = new JSONObject();
        try {
            // Both keys are always put, including when code is null or empty, unlike sendLoginCode.
            params.put("phone", phone);
            params.put("code", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.userVerifycodeLoginUrl, params, callBack);
    }

    /**
     * @param callBack
     */
    public void getNationalMobile(ApiResultCallback<T> callBack) {
        JSONObject params = new JSONObject();

        // There are no arguments, so an empty params object is sent.
        sendRequest(ApiUrls.userNationalMobileUrl, params, callBack);
    }

    /**
     * 找回密码接口
     *
     * @param phone
     * @param password
     * @param callBack
     */
    public void findPassword(String phone, String password, ApiResultCallback<T> callBack) {
        JSONObject params = new JSONObject();

        try {
            params.put("phone", phone);
            params.put("password", password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.userFindPwdUrl, params, callBack);
    }

    /**
     * 登录后获取个人资料
     *
     * @param callBack
     */
    public void checkLogin(ApiResultCallback<T> callBack) {
        // As in setStatus, an exception thrown by sendRequest is caught and printed here.
        try {
            JSONObject params = new JSONObject();
            sendRequest(ApiUrls.userIsLoginUrl, params, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
