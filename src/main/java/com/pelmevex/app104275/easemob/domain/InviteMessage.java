/*
 * Mutable record of an invitation, application or multi-device event: who it came from, when, the
 * reason, its status, plus group id, group name, inviter and an int flag. Setters store whatever
 * they are given without checks, so unset references stay null and unset numbers stay zero. The
 * nested enum lists every status value a record can hold.
 */
package com.pelmevex.app104275.easemob.domain;

public class InviteMessage {

	private String from;
	/**
	 * Stored as given; the class applies no unit or range to it.
	 */
	private long time;
	private String reason;
	/**
	 * Holds one InviteMessageStatus value and is null until setStatus is called.
	 */
	private InviteMessageStatus status;

	private String groupId;
	private String groupName;
	private String inviter;
    private int flag;

	public String getFrom() {
		return from;
	}
	public void setFrom(String from) {
		this.from = from;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public InviteMessageStatus getStatus() {
		return status;
	}
	public void setStatus(InviteMessageStatus status) {
		this.status = status;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public void setInviter(String inviter){
		this.inviter = inviter;
	}
	public String getInviter(){
		return inviter;
	}

	/**
	 * 申请与被申请的状态 
	 * 
	 */
	public enum InviteMessageStatus{
        /**
         * 被邀请方
         */
        BEINVITEED,
        BEREFUSED,
        BEAGREED,
        BEAPPLYED,
        /**
         * 邀请方
         */
        AGREED,
        REFUSED,

		/**被邀请人的状态*/
		GROUPINVITATION,
        GROUPINVITATION_ACCEPTED,
        GROUPINVITATION_DECLINED,
        /**多设备消息*/
        MULTI_DEVICE_CONTACT_ACCEPT,
        /**
         * Declaration order fixes ordinal() and the order of values(), so adding a constant
         * anywhere but the end shifts the ordinal of every later constant.
         */
        MULTI_DEVICE_CONTACT_DECLINE,
        MULTI_DEVICE_CONTACT_ADD,
        MULTI_DEVICE_CONTACT_BAN,
        MULTI_DEVICE_CONTACT_ALLOW,

        MULTI_DEVICE_GROUP_CREATE,
        MULTI_DEVICE_GROUP_DESTROY,
        MULTI_DEVICE_GROUP_JOIN,
        MULTI_DEVICE_GROUP_LEAVE,
        MULTI_DEVICE_GROUP_APPLY,
        MULTI_DEVICE_GROUP_APPLY_ACCEPT,
        MULTI_DEVICE_GROUP_APPLY_DECLINE,
        MULTI_DEVICE_GROUP_INVITE,
        MULTI_DEVICE_GROUP_INVITE_ACCEPT,
        MULTI_DEVICE_GROUP_INVITE_DECLINE,
        MULTI_DEVICE_GROUP_KICK,
        MULTI_DEVICE_GROUP_BAN,
        MULTI_DEVICE_GROUP_ALLOW,
        MULTI_DEVICE_GROUP_BLOCK,
        MULTI_DEVICE_GROUP_UNBLOCK,
        MULTI_DEVICE_GROUP_ASSIGN_OWNER,
        MULTI_DEVICE_GROUP_ADD_ADMIN,
        MULTI_DEVICE_GROUP_REMOVE_ADMIN,
        MULTI_DEVICE_GROUP_ADD_MUTE,
        MULTI_DEVICE_GROUP_REMOVE_MUTE
    }



}
