/*
 * Serializable holder for a token string and its expire number, with getters, setters and a
 * toString that prints both.
 */
package com.pelmevex.app104275.entity;

import java.io.Serializable;

public class AccessTokenEntity implements Serializable {
    /**
     * Stored exactly as given; this class fixes no unit for it.
     */
    public int    expire;
    public String token;

    public int getExpire() {
        return expire;
    }

    public String getToken() {
        return token;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "AccessTokenEntity{" +
                "token='" + token + '\'' +
                ", expire=" + expire +
                '}';
    }
}
