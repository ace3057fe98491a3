package com.pelmevex.app104275.entity.cmd;

/**
 * 更新个人信息事件
 */
public class UpdateUserInfoEvent {
}
