package com.pelmevex.app104275.data.upload;

/**
 * Wraps one token String set at construction and read through getToken.
 */
public class TokenHolder {
    private String token;

    public TokenHolder(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
