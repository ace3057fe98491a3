package com.pelmevex.app104275.util;

import com.alibaba.fastjson.JSONObject;

/**
 * Request signature (the "codeSign" field of BaseApi). The server computes the same digest over the
 * fields it receives and rejects the request when they differ:
 * <pre>
 *   logged out: md5(nonce + data + timestamp + SIGN_KEY)
 *   logged in:  md5(nonce + data + user_id + timestamp + SIGN_KEY)
 * </pre>
 * where data is the text sent in the "data" field (the wrapped params) and the digest is lower-case
 * hex.
 */
public class SignUtil {

    static final String SIGN_KEY = "app104275-v3_2-sign";

    public static String sign(String nonce, JSONObject params, long timestamp) {
        return KeyUtil.md5(nonce + params.toString() + timestamp + SIGN_KEY);
    }

    public static String signWithUser(String nonce, JSONObject params, String uid, long timestamp) {
        return KeyUtil.md5(nonce + params.toString() + uid + timestamp + SIGN_KEY);
    }
}
