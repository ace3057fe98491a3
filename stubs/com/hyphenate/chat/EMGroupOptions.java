/*
 * Stand-in for Hyphenate (Easemob) 3.x's EMGroupOptions: the maximum member count and style a
 * group of the in-process chat replacement is created with (EMGroupManager.createGroup).
 */
package com.hyphenate.chat;

public class EMGroupOptions {
    public int maxUsers = 200;
    public EMGroupManager.EMGroupStyle style = EMGroupManager.EMGroupStyle.EMGroupStylePrivateOnlyOwnerInvite;
    public boolean inviteNeedConfirm;
    public String extField = "";
}
