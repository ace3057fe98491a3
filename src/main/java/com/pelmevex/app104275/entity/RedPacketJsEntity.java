/*
 * Holds the fields of one red packet: two int ids, a source, a name, a scheme and an opened flag,
 * each with a plain getter and setter.
 */
package com.pelmevex.app104275.entity;

/**
 *  红包实体类
 */
public class RedPacketJsEntity {
    private int packetId;
    private String source;
    private String packetName;
    /**
     * This starts at 0, scheme starts at "" and isOpen starts at false. Source and packetName
     * start null until they are set.
     */
    private int user_envelope_id = 0;
    private boolean isOpen = false;
    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    private String scheme = "";
    //原ID
    public int getUser_envelope_id() {
        return user_envelope_id;
    }

    public void setUser_envelope_id(int user_envelope_id) {
        this.user_envelope_id = user_envelope_id;
    }

    public int getPacketId (){
        return packetId;
    }
    public void setPacketId (int id){
        this.packetId = id;
    }
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPacketName(){
        return packetName;
    }
    public void  setPacketName(String packetName){
        this.packetName = packetName;
    }


    /*** 红包是否被拆开 ***/
    public boolean isOpen() {
        return isOpen;
    }
    /*** 红包是否被拆开 ***/
    public void setOpen(boolean open) {
        // setOpen writes the isOpen field. The boolean pair follows the isX/setX naming pattern,
        // not getIsOpen.
        isOpen = open;
    }
}
