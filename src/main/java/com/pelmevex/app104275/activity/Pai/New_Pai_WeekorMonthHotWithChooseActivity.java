/*
 * Hosts the weekly or monthly hot list fragment, choosing its page type either from a deep link's
 * type query parameter or from an intent extra. Any parsing failure falls back to page type 0, and
 * the chosen type is passed to the fragment added to fl_root.
 */
package com.pelmevex.app104275.activity.Pai;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.fragment.Pai_WeekorMonthHotWithChooseFragment;
import com.pelmevex.app104275.util.StaticUtil;

public class New_Pai_WeekorMonthHotWithChooseActivity extends BaseActivity {
    /**
     * Extra key read for the page type when the activity is not opened by a deep link.
     */
    public static final String TYPE = "type";
    public int pageType;

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_pai__weekor_month_hot_with_choose);
        setSlidrCanBack();
        try{
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    // A missing parameter becomes the text "null", so parseInt throws and the
                    // catch sets page type 0.
                    String typeParam = "" + uri.getQueryParameter("type");
                    int type = Integer.parseInt(typeParam);
                    // 链接中的 type 2、3 分别对应页面类型 1、2，其余为 0
                    switch (type){
                        case 2:
                            pageType = 1;
                            break;
                        case 3:
                            pageType = 2;
                            break;
                        default:
                            pageType = 0;
                            break;
                    }
                    
                }
            }else {
                Bundle extras = getIntent().getExtras();
                // Null extras also throw here and end in page type 0 via the catch.
                pageType = extras.getInt(TYPE,0);
            }
        }catch (Exception e){
            e.printStackTrace();
            pageType=0;
        }

        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fl_root, Pai_WeekorMonthHotWithChooseFragment.newInstance(pageType, StaticUtil.Pai_WeekorMonthHotWithChooseFragment.TYPE.NEW_PAGE),"f1")
                .commit();
    }

    @Override
    public void onBackPressed() {
        // Finishes the activity directly instead of running the default back handling.
        finish();
    }
}
