/*
 * Fixes the reward type that the shared paged list requests and shows to 2.
 */
package com.pelmevex.app104275.fragment.my;

/**
 * 打赏明细的"金币"页：收到的金币打赏（打赏类型 2），按页加载。BalanceFragment 是同样的"余额"页。
 */
public class GoldFragment extends RewardListFragment {

    public GoldFragment() {
        super(2);
    }
}
