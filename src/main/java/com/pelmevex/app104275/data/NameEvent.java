/*
 * Read-only view of three strings, name, renameCard and username, exposed only through getters.
 */
package com.pelmevex.app104275.data;

public class NameEvent {
    private String name;
    private String renameCard;
    private String username;

    public String getName() {
        return name;
    }

    public String getRenameCard() {
        return renameCard;
    }

    public String getUsername() {
        return username;
    }
}
