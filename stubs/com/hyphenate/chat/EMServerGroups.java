/*
 * Not part of the SDK: the server side of the in-process chat replacement, in place of the Easemob
 * REST API (/chatgroups) through which the app's server makes chat groups and changes their
 * members. The app never calls it; the backend replacement does when a group opens (passes review),
 * gains or loses members, is renamed or closes. Groups live in EMClient's shared state.
 */
package com.hyphenate.chat;

import java.util.List;

public final class EMServerGroups {
    private EMServerGroups() {
    }

    /** Creates the group under this id, or sets the name and members of the existing one. */
    public static void put(String groupId, String name, String description, String owner, List<String> members) {
        EMClient client = EMClient.getInstance();
        synchronized (client) {
            EMGroup group = client.groups().get(groupId);
            if (group == null || !group.getOwner().equals(owner)) {
                EMGroupOptions options = new EMGroupOptions();
                options.maxUsers = Math.max(options.maxUsers, members.size() + 1);
                group = new EMGroup(groupId, name, description, owner, options);
                client.groups().put(groupId, group);
            }
            group.setGroupName(name);
            for (String member : group.getMembers()) {
                if (!member.equals(owner) && !members.contains(member)) {
                    group.removeMember(member);
                }
            }
            for (String member : members) {
                group.addMember(member);
            }
        }
    }

    /** Deletes the group (dissolved or closed on the app's server). */
    public static void remove(String groupId) {
        EMClient client = EMClient.getInstance();
        synchronized (client) {
            client.groups().remove(groupId);
        }
    }
}
