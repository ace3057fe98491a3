/*
 * Lists the stored login accounts in a swipe-menu list whose rows can be deleted by swiping.
 * Deleting another account removes its record and the row at once. Deleting the current account
 * first logs out through AccountUtil and then restarts MainTabActivity. The activity registers on
 * the application bus in initData and unregisters in onDestroy, and passes offset, index and count
 * events on to the adapter.
 */
package com.pelmevex.app104275.activity.Setting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.MainTabActivity;
import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Setting.adapter.AccountAdapter;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.data.CountHolder;
import com.pelmevex.app104275.data.IndexHolder;
import com.pelmevex.app104275.data.OffsetHolder;
import com.pelmevex.app104275.entity.login.UserLoginEntity;
import com.pelmevex.app104275.util.AccountUtil;
import com.pelmevex.app104275.util.AppConfig2;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.UserSession;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.Closeable;

import java.util.List;

public class ManagerAccountActivity extends BaseActivity implements OnSwipeMenuItemClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    SwipeMenuRecyclerView recyclerView;

    AccountAdapter accountAdapter;
    LinearLayoutManager linearLayoutManager;

    /**
     * 菜单创建器。
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        // Only rows of view type 1 get a menu: a single red "删除" item 70 dp wide at full row
        // height, on the right side. Other view types get no menu.
        @Override public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            if (viewType == 1) {
                int width = ScreenUtil.dp2px(context,70);

                SwipeMenuItem deleteItem = new SwipeMenuItem(context).setBackground(new ColorDrawable(Color.rgb(249, 63, 37))) // 背景。
                        .setText("删除")
                        .setTextColor(Color.WHITE)
                        .setTextSize(16) // 字号。
                        .setWidth(width) // 宽度。
                        .setHeight(-1)// 高度。
                        ;
                swipeRightMenu.addMenuItem(deleteItem);
            }
        }
    };

    private ProgressDialog progressDialog;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_manager_account);

        setSlidrCanBack();

        // Binding must run after setContentView and before the toolbar and recyclerView fields are
        // used below.
        ButterKnife.bind(this);

        toolbar.setContentInsetsAbsolute(0, 0);

        MyApplication.getBus().register(this);

        // Builds the adapter and layout manager; loadGlobalAd attaches them, so the two calls must
        // stay in this order.
        clearCurrentActivity();

        loadGlobalAd();
    }

    private void clearCurrentActivity(){
        accountAdapter = new AccountAdapter(this);
        linearLayoutManager = new LinearLayoutManager(this);

        List<UserLoginEntity> loginEntities = AccountUtil.getAllLoginAccounts();
        // If the current user has no login record, it is saved and the account list re-read, so
        // the list always includes the current account.
        if (AccountUtil.getLoginRecord(UserSession.getInstance().getUid()) == null){
            AccountUtil.saveLoginRecord(UserSession.getInstance().getCurrentUser());
            loginEntities = AccountUtil.getAllLoginAccounts();
        }

        accountAdapter.setData(loginEntities);
    }

    private void loadGlobalAd() {
        recyclerView.setAdapter(accountAdapter);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(this);

        // Spinner dialog shown while logging out the current account.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在退出登录");

    }

    public void backClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // If the adapter reports an account change, MainTabActivity is restarted with CLEAR_TOP
        // and the "restart" extra. The activity finishes in both cases.
        if (accountAdapter != null && accountAdapter.isAccountChanged()) {
            Intent intent = new Intent(context, MainTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("restart",true);
            startActivity(intent);
        }

        finish();
    }

    @Override
    public void onItemClick(Closeable menuBridge, int adapterPosition, int position, int direction) {
        menuBridge.smoothCloseMenu(); // 关闭被点击的菜单。

        // Position 0 is the only menu item, the delete item. The account list index is one less
        // than the adapter position, so adapter row 1 maps to list item 0.
        if (position == 0) { // 删除按钮被点击。
            int indext = adapterPosition - 1;
            // The current account cannot simply be removed; it goes through the logout flow, and
            // its record is deleted only once logout succeeds.
            if (accountAdapter.getCurrentAccountPosition() == adapterPosition){
                confirmLogout(indext);

            }else{
                // Any other account is deleted from storage and from the adapter's list, then the
                // list is refreshed.
                UserLoginEntity user = accountAdapter.getAccountList().get(indext);
                user.delete();
                accountAdapter.getAccountList().remove(indext);
                accountAdapter.notifyDataSetChanged();
            }
        }
    }

    private void confirmLogout(final int position){
        AccountUtil.logout(context, new AccountUtil.AccountCallback() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onSuccess() {
                // After logout the base settings are cleared and the record deleted, and
                // MainTabActivity is restarted. The row is not removed from the adapter's list.
                progressDialog.dismiss();
                AppConfig2.getInstance().clearBaseSettings();
                UserLoginEntity user = accountAdapter.getAccountList().get(position);
                user.delete();
                Intent intent = new Intent(context, MainTabActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("restart", true);
                startActivity(intent);
            }

            @Override
            public void onFail(String message) {
                progressDialog.dismiss();
                Toast.makeText(context,"退出登录失败……",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so the bus holds no reference to this activity
        // after it is destroyed.
        MyApplication.getBus().unregister(this);
    }

    /**
     * Bus event handlers. Each one reads the carried value and passes it to the adapter's f or g.
     */
    public void onEventMainThread(OffsetHolder holder) {

        int offset = holder.getOffsetY();

        accountAdapter.f(offset);

    }


    public void onEventMainThread(IndexHolder holder) {

        int index = holder.getIndex();

        accountAdapter.f(index);

    }
    public void onEventMainThread(CountHolder holder) {

        int count = holder.getCount();

        accountAdapter.g(count);

    }
}
