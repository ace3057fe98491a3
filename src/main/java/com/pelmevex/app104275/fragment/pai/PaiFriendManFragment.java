/*
 * Fixes the gender of the shared gender list at 1; everything else comes from
 * PaiFriendGenderFragment.
 */
package com.pelmevex.app104275.fragment.pai;

/**
 * 找伙伴"男神"页：男性（性别 1）交友用户，按页加载；点"打招呼"选一句招呼语发给对方。
 */
public class PaiFriendManFragment extends PaiFriendGenderFragment {

    public PaiFriendManFragment() {
        super(1);
    }
}
