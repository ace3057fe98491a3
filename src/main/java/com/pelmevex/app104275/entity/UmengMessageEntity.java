/*
 * Holds counts for sides, posts and followers, along with a side avatar string and an int type.
 * Each has a plain getter and setter with no checks.
 */
package com.pelmevex.app104275.entity;

public class UmengMessageEntity {


    /**
     * side_num : 23
     * post_num : 4
     * follower_num : 2
     * type : 1,2,3
     */

    private int side_num;
    private String side_avatar;
    private int post_num;
    private int follower_num;
    /**
     * Type is an int, so it holds one number at a time. Unset ints read as 0 and side_avatar reads
     * as null.
     */
    private int type;

    public int getSide_num() {
        return side_num;
    }

    public void setSide_num(int side_num) {
        this.side_num = side_num;
    }

    public String getSide_avatar() {
        return side_avatar;
    }

    public void setSide_avatar(String side_avatar) {
        this.side_avatar = side_avatar;
    }

    public int getPost_num() {
        return post_num;
    }

    public void setPost_num(int post_num) {
        this.post_num = post_num;
    }

    public int getFollower_num() {
        return follower_num;
    }

    public void setFollower_num(int follower_num) {
        this.follower_num = follower_num;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
