/*
 * Displays the integer from the POSITION argument in tv_text and hides the loading view.
 */
package com.pelmevex.app104275.fragment.forum;

import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.BaseFragment2;

public class FilterTypeFragment extends BaseFragment2 {
    @BindView(R.id.tv_text)
    TextView tv_text;

    @Override
    protected void initData() {
        loadingView.dismissLoadingView();
        if (getArguments() != null) {
            // getInt gives 0 when POSITION is absent, so the text reads "0"; a position of 3 is
            // shown as "3".
            int position = getArguments().getInt("POSITION");
            Log.e("JDOE", "当前:" + position);
            tv_text.setText(position + "");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_filter_type;
    }
}
