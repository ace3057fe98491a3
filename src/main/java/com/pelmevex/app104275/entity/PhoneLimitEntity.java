/*
 * Holds a status string, an after_register_time string and four int counts (post, post_side,
 * comment, sign). Each has a plain getter and setter, with no validation and no defaults beyond
 * Java's own.
 */
package com.pelmevex.app104275.entity;

public class PhoneLimitEntity {


    /**
     * status : success
     * post : 11
     * post_side : 5
     * comment : 5
     * after_register_time :
     * sign : 5
     */

    private String status;
    /**
     * The four int counts read 0 when never set, so a real 0 cannot be told apart from a missing
     * value.
     */
    private int post;
    private int post_side;
    private int comment;
    /**
     * Kept as a String with no parsing or format check here, and it stays null until set.
     */
    private String after_register_time;

    private int sign;
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getPost() {
        return post;
    }

    public void setPost(int post) {
        this.post = post;
    }

    public int getPost_side() {
        return post_side;
    }

    public void setPost_side(int post_side) {
        this.post_side = post_side;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public String getAfter_register_time() {
        return after_register_time;
    }

    public void setAfter_register_time(String after_register_time) {
        this.after_register_time = after_register_time;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }
}
