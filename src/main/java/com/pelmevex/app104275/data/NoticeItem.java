/*
 * Mutable record for one notice entry: ids, a child plat index, content, name, title and logo
 * strings, favor counters and two booleans. Only id, childPlatIndex, favorFlag and fromAllPlat can
 * be read back. The other fields have setters only, so values written to them are held but not
 * exposed by this class.
 */
package com.pelmevex.app104275.data;

public class NoticeItem {
    private boolean enabled;
    private int id;
    private int childPlatIndex;
    private String content;
    /**
     * favor and favorFlag are independent ints; setting one leaves the other unchanged.
     */
    private int favor;
    private int favorFlag;
    private int fid;
    private boolean fromAllPlat;
    private int index;
    private String logo;
    private String name;
    private String title;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getChildPlatIndex() {
        return childPlatIndex;
    }

    public void setChildPlatIndex(int childPlatIndex) {
        this.childPlatIndex = childPlatIndex;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFavor(int favor) {
        this.favor = favor;
    }

    public int getFavorFlag() {
        return favorFlag;
    }

    public void setFavorFlag(int favorFlag) {
        this.favorFlag = favorFlag;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    /**
     * The boolean getter uses the is prefix, so JavaBeans-style tools see the property as
     * fromAllPlat.
     */
    public boolean isFromAllPlat() {
        return fromAllPlat;
    }

    public void setFromAllPlat(boolean fromAllPlat) {
        this.fromAllPlat = fromAllPlat;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
