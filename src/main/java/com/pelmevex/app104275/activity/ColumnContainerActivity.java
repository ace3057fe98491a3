/*
 * Opens a single column as a standalone page from a VIEW intent. initData requires a logged-in
 * user; otherwise it sends the user to login and closes. It then reads the column's type, id, name
 * and extra from the URI query, builds the matching fragment through ColumnFragmentFactory, adds
 * it to fl_root and shows the name as the toolbar title. Back and goBack both just finish the
 * page.
 */
package com.pelmevex.app104275.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.base.BaseLazyFragment;

import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.util.ColumnFragmentFactory;

/**
 * Description: 将指定栏目显示成单页面的容器,由外部打开
 */
public class ColumnContainerActivity extends BaseActivity {

    @BindView(R.id.tv_toolbar_title)
    public TextView tv_toolbar_title;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    public int columnType;
    public int columnId;
    public String columnName;
    public String columnExtra;

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_column_container);
        ButterKnife.bind(this);
        setSlidrCanBack();
        toolbar.setContentInsetsAbsolute(0, 0);
        // The login check runs before any parsing, so a logged-out user never gets a fragment. The
        // return keeps the title from being set on a page that is already finishing.
        if (!UserSession.getInstance().isLoggedIn()) {
            startActivity(new Intent(context, LoginActivity.class));
            finish();
            return;
        }
        try {
            if (getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                Uri data = getIntent().getData();
                if (data != null) {
                    // A missing or non-numeric colType or colId throws here. The catch below
                    // logs it and closes the activity, leaving no fragment added.
                    columnType = Integer.parseInt(data.getQueryParameter("colType"));
                    columnId = Integer.parseInt(data.getQueryParameter("colId"));
                    // For example, a query of colType=1&colId=25&colName=News parses to type 1, id
                    // 25 and the title News. colExtra may be absent and then stays null.
                    columnName = data.getQueryParameter("colName");
                    columnExtra = data.getQueryParameter("colExtra");
                    BaseLazyFragment lazyFragment = ColumnFragmentFactory.createFragment(columnType, columnId, columnName, columnExtra, 0, false);
                    lazyFragment.setLazyLoadEnabled(false);
                    getSupportFragmentManager().beginTransaction().add(R.id.fl_root, lazyFragment).commit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }
        // This runs only when parsing did not fail. columnName is null when no VIEW data was
        // given.
        tv_toolbar_title.setText(columnName);
    }


    @Override
    public void initView() {

    }

    /**
     * Takes a View so it can serve as a click handler. It closes the page the same way back does.
     */
    public void goBack(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
