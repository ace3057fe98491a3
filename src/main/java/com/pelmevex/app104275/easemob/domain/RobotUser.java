/*
 * Contact whose username is lower-cased before storage; a null name throws.
 */
package com.pelmevex.app104275.easemob.domain;

/**
 * robot contact entity.
 */
public class RobotUser extends EaseUser {

    public RobotUser(String username){
        super(username.toLowerCase());
    }
}
