/*
 * Hosts PaiFriendFragment in fl_container and uses the launching intent to decide whether leaving
 * the screen returns to the main tab or just closes it. initData computes fromAppContext and hands
 * it to the fragment's arguments and to the swipe-back setup, and onBackPressed reads it again.
 */
package com.pelmevex.app104275.activity.Pai;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.fragment.pai.PaiFriendFragment;

public class PaiFriendActivity extends BaseActivity {
    private Unbinder unbinder;
    private boolean fromAppContext = false;
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_live);
        unbinder = ButterKnife.bind(this);

        Bundle bundle = null;
        try {
            if (getIntent() != null) {
                bundle = getIntent().getExtras();
                fromAppContext = getIntent().getBooleanExtra("isFromAppContext", false);
                // For an ACTION_VIEW intent the extra is overridden: the flag is true only when
                // this activity is the root of its task, so no screen of the task sits below it.
                if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                    fromAppContext = isTaskRoot();
                }
            }
            if (bundle == null)
                bundle = new Bundle();
            // The incoming extras are forwarded with isFromActivity forced to true and
            // isFromAppContext replaced by the computed value.
            bundle.putBoolean("isFromActivity", true);
            bundle.putBoolean("isFromAppContext", fromAppContext);
            loadRootFragment(R.id.fl_container, PaiFriendFragment.newInstance(bundle));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This call sits outside the try, so swipe-back is configured with the flag even if
        // building the fragment threw.
        setSlidrCanBackIsGoMain(fromAppContext);
    }

    @Override
    protected void initView() {

    }


    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (fromAppContext) {
            returnToMainTab();
        } else {
            finish();
        }
    }
}
