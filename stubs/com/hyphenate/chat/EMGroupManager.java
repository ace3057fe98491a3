/*
 * Stand-in for Hyphenate (Easemob) 3.x's EMGroupManager, the group part of the in-process chat
 * replacement (groups are shared by all users of the process, see EMClient). createGroup makes a
 * group owned by the logged-in user with the given members and a new numeric id; getGroup finds a
 * group the logged-in user belongs to, getGroupFromServer any group (HyphenateException
 * GROUP_INVALID_ID when there is none). There are no invitations or approvals: members are added
 * directly, up to the group's maximum.
 */
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class EMGroupManager {
    public enum EMGroupStyle {
        EMGroupStylePrivateOnlyOwnerInvite,
        EMGroupStylePrivateMemberCanInvite,
        EMGroupStylePublicJoinNeedApproval,
        EMGroupStylePublicOpenJoin
    }

    private static final AtomicLong NEXT_ID = new AtomicLong(System.currentTimeMillis() * 10);

    private final EMClient client;

    EMGroupManager(EMClient client) {
        this.client = client;
    }

    public EMGroup createGroup(String groupName, String desc, String[] allMembers, String reason,
                               EMGroupOptions option) throws HyphenateException {
        synchronized (client) {
            client.requireMailbox();
            EMGroup group = new EMGroup(String.valueOf(NEXT_ID.incrementAndGet()), groupName, desc,
                    client.getCurrentUser(), option != null ? option : new EMGroupOptions());
            if (allMembers != null) {
                for (String member : allMembers) {
                    group.addMember(member);
                }
            }
            client.groups().put(group.getGroupId(), group);
            return group;
        }
    }

    public EMGroup getGroup(String groupId) {
        synchronized (client) {
            EMGroup group = client.groups().get(groupId);
            String me = client.getCurrentUser();
            return group != null && me != null && group.isMember(me) ? group : null;
        }
    }

    public EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        synchronized (client) {
            EMGroup group = client.groups().get(groupId);
            if (group == null) {
                throw new HyphenateException(EMError.GROUP_INVALID_ID, "Group " + groupId + " does not exist");
            }
            return group;
        }
    }

    /** The groups are kept in memory already; this only checks that a user is logged in. */
    public void loadAllGroups() {
        if (client.currentMailbox() == null) {
            com.hyphenate.util.EMLog.w("EMGroupManager", "loadAllGroups: nobody is logged in");
        }
    }

    public List<EMGroup> getAllGroups() {
        synchronized (client) {
            List<EMGroup> mine = new ArrayList<>();
            String me = client.getCurrentUser();
            for (EMGroup group : client.groups().values()) {
                if (me != null && group.isMember(me)) {
                    mine.add(group);
                }
            }
            return mine;
        }
    }
}
