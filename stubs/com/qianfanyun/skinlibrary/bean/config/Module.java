/*
 * Stand-in for the vendor skin module's Module bean (an in-house
 * module that is not published): the configuration of one title bar - its left, centre and right
 * parts. A new Module has an empty centre, left and right.
 */
package com.qianfanyun.skinlibrary.bean.config;

public class Module {
    private Left left = new Left();
    private Center center = new Center();
    private Right right = new Right();

    public Left getLeft() {
        return left;
    }

    public void setLeft(Left left) {
        this.left = left;
    }

    public Center getCenter() {
        return center;
    }

    public void setCenter(Center center) {
        this.center = center;
    }

    public Right getRight() {
        return right;
    }

    public void setRight(Right right) {
        this.right = right;
    }
}
