/*
 * Fixes the gender of the shared gender list at 2; everything else comes from
 * PaiFriendGenderFragment.
 */
package com.pelmevex.app104275.fragment.pai;

/**
 * 找伙伴"女神"页：女性（性别 2）交友用户，按页加载；点"打招呼"选一句招呼语发给对方。
 */
public class PaiFriendGoddessFragment extends PaiFriendGenderFragment {

    public PaiFriendGoddessFragment() {
        super(2);
    }
}
