/*
 * Chat contact identified by its username: equals and hashCode use only the username, so instances
 * with the same name match in sets and maps whatever their nick or avatar, and toString shows the
 * nick when it is set.
 */
package com.pelmevex.app104275.easemob.domain;

import com.pelmevex.app104275.easemob.utils.ChatMessageSender;
import com.hyphenate.chat.EMContact;

/**
 * contact entity.
 */
public class EaseUser extends EMContact{
    protected String initialLetter;
    protected String avatar;

    public EaseUser(String username){
        this.username = username;
    }

    public String getInitialLetter() {
        // Filled lazily on first read; if the fill call leaves it null, null is returned and the
        // next read tries again.
        if(initialLetter == null){
            ChatMessageSender.fillInitialLetter(this);
        }
        return initialLetter;
    }

    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public int hashCode() {
        return 17 * getUsername().hashCode();
    }

    @Override
    public boolean equals(Object o){
        if(o == null || !(o instanceof EaseUser)){
            return false;
        }
        return getUsername().equals(((EaseUser) o).getUsername());
    }

    @Override
    public String toString(){
        return nick == null ? username : nick;
    }

}
