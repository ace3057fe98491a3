/*
 * Forms a tree of options where each node holds content, optionid and foptionid strings, a select
 * flag, and a list of child nodes of the same type.
 */
package com.pelmevex.app104275.entity.forum;

import java.io.Serializable;
import java.util.List;

public class MultiLevelEntity implements Serializable {
    /**
     * Null until set, so a recursive walk must treat null like an empty list. setSelect changes
     * only its own node, never the children or the parent.
     */
    private List<MultiLevelEntity> children;
    private String content;
    private String foptionid;
    private String optionid;
    private boolean select;

    public List<MultiLevelEntity> getChildren() {
        return children;
    }

    public void setChildren(List<MultiLevelEntity> children) {
        this.children = children;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFoptionid() {
        return foptionid;
    }

    public void setFoptionid(String foptionid) {
        this.foptionid = foptionid;
    }

    public String getOptionid() {
        return optionid;
    }

    public void setOptionid(String optionid) {
        this.optionid = optionid;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
