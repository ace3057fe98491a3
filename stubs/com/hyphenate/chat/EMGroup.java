/*
 * Stand-in for Hyphenate (Easemob) 3.x's EMGroup: a group of the in-process chat replacement with
 * its id, name, description, owner and members (the owner included). Group messages are delivered
 * to every member but the sender.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class EMGroup {
    private final String groupId;
    private final String owner;
    private String groupName;
    private String description;
    private final int maxUsers;
    private final EMGroupManager.EMGroupStyle style;
    private final Set<String> members = new LinkedHashSet<>();

    EMGroup(String groupId, String groupName, String description, String owner, EMGroupOptions options) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.description = description;
        this.owner = owner;
        this.maxUsers = options.maxUsers;
        this.style = options.style;
        members.add(owner);
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getDescription() {
        return description;
    }

    public String getOwner() {
        return owner;
    }

    public synchronized List<String> getMembers() {
        return new ArrayList<>(members);
    }

    public synchronized int getMemberCount() {
        return members.size();
    }

    public int getMaxUserCount() {
        return maxUsers;
    }

    public boolean isPublic() {
        return style == EMGroupManager.EMGroupStyle.EMGroupStylePublicJoinNeedApproval
                || style == EMGroupManager.EMGroupStyle.EMGroupStylePublicOpenJoin;
    }

    public boolean isMemberAllowToInvite() {
        return style == EMGroupManager.EMGroupStyle.EMGroupStylePrivateMemberCanInvite;
    }

    synchronized boolean isMember(String username) {
        return members.contains(username);
    }

    synchronized boolean addMember(String username) {
        // In this stub no server enforces the limit: the owner counts toward maxUsers, so with
        // maxUsers 2 the owner and one member fit and a third add returns false, as does adding
        // someone already in the set.
        if (members.size() >= maxUsers) {
            return false;
        }
        return members.add(username);
    }

    synchronized void removeMember(String username) {
        members.remove(username);
    }

    @Override
    public String toString() {
        return groupName;
    }
}
