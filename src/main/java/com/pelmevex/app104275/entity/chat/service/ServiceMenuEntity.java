/*
 * Models one node of a menu tree. Each node has a name, a direct string and a child list of
 * further nodes of this same type, so menus can nest to any depth.
 */
package com.pelmevex.app104275.entity.chat.service;

import java.util.List;

public class ServiceMenuEntity {
    /**
     * name : 主菜单
     * child : [{"name":"今天热度最高","direct":"bytabbarcmd:0#934"},{"name":"本周热度最高","direct":"bytabbarcmd:0#3"},{"name":"单车最新发帖","direct":"bytabbarcmd:0#39"},{"name":"单车达人","direct":"bytabbarcmd:0#953"},{"name":"单车问答区","direct":"bytabbarcmd:0#1048"}]
     * direct :
     */

    public String name;
    public String direct;
    /**
     * In the sample above, the top node has an empty direct and carries its entries in child,
     * while each child entry has a direct and no child key of its own.
     */
    public List<ServiceMenuEntity> child;

    public List<ServiceMenuEntity> getChild() {
        return child;
    }

    public String getDirect() {
        return direct;
    }

    public String getName() {
        return name;
    }

    public void setChild(List<ServiceMenuEntity> child) {
        this.child = child;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public void setName(String name) {
        this.name = name;
    }

}
