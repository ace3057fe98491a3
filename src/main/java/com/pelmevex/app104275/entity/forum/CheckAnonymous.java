/*
 * Holds a single anonymous flag, read from its public field.
 */
package com.pelmevex.app104275.entity.forum;

//为1则表示这个版块有匿名选项，为0则无匿名选项
public class CheckAnonymous {
    public int anonymous;
}
