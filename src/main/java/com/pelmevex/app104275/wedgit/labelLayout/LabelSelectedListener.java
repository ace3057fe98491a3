/*
 * LabelLayout passes the newly assigned palette pair on select and the pair just cleared on
 * deselect.
 */
package com.pelmevex.app104275.wedgit.labelLayout;

/**
 * 功能：标签选中 / 取消选中的回调：位置、标签名、文字颜色、背景（drawable 资源）
 */
public interface LabelSelectedListener {

    void onSelected(int position, String name, int textColor, int background);

    void onDeselected(int position, String name, int textColor, int background);
}
