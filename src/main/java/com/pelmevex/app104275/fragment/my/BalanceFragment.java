/*
 * Fixes the reward type that the shared paged list requests and shows to 1.
 */
package com.pelmevex.app104275.fragment.my;

/**
 * 打赏明细的"余额"页：收到的现金打赏（打赏类型 1），按页加载。GoldFragment 是同样的"金币"页。
 */
public class BalanceFragment extends RewardListFragment {

    public BalanceFragment() {
        super(1);
    }
}
