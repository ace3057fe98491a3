/*
 * Backs the saved-accounts screen with a swipe-menu RecyclerView. Rows are a hint, one per entry
 * in accounts and an add row, so view types and counts are derived from the list size with a
 * one-row offset. Switching goes through AccountUtil.switchAccount. Its callbacks drive a shared
 * progress dialog, set accountChanged and reload the list from AccountUtil, and f does the same
 * reload when a login finishes elsewhere. The screen reads isAccountChanged afterwards and removes
 * rows through the live list from getAccountList.
 */
package com.pelmevex.app104275.activity.Setting.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.activity.adapter.UserRowViewHolder;
import com.pelmevex.app104275.entity.login.UserLoginEntity;
import com.pelmevex.app104275.util.AccountUtil;
import com.pelmevex.app104275.util.UserSession;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved accounts: a hint row (type 0), one row per account (type 1, which gets the swipe-to-delete
 * menu; the account in use is ticked), and "add account" (type 2). A tap on another account
 * switches to it; "add account" opens the login screen. Adapter position p shows account p - 1.
 */
public class AccountAdapter extends SwipeMenuAdapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HINT = 0;
    private static final int TYPE_ACCOUNT = 1;
    private static final int TYPE_ADD = 2;

    private Context context;
    private List<UserLoginEntity> accounts = new ArrayList<>();
    /**
     * Set in two places: after a successful switch, or when f runs while the switch dialog is
     * still showing.
     */
    private boolean accountChanged = false;
    /**
     * Created lazily on the first switch and reused for later ones; f and the switch callbacks
     * dismiss it.
     */
    private ProgressDialog progressDialog;

    public AccountAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<UserLoginEntity> data) {
        accounts.clear();
        if (data != null) {
            accounts.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * The live list; callers remove entries and then notify.
     */
    public List<UserLoginEntity> getAccountList() {
        return accounts;
    }

    /**
     * Adapter position of the account in use, -1 if it is not listed.
     */
    public int getCurrentAccountPosition() {
        // The loop index is shifted by one for the hint row. For example, accounts [uid 5, uid 9]
        // with the session on uid 9 returns 2.
        int uid = UserSession.getInstance().getUid();
        for (int i = 0; i < accounts.size(); i++) {
            if (accounts.get(i).getUid() == uid) {
                return i + 1;
            }
        }
        return -1;
    }

    /**
     * True once another account has been switched to from this list.
     */
    public boolean isAccountChanged() {
        return accountChanged;
    }

    /**
     * The account with this uid logged in or changed its avatar: the saved accounts are read again.
     */
    public void f(int uid) {
        // A showing dialog means a switch started here is still waiting. Its completion through
        // this path counts as a change and closes the dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            accountChanged = true;
        }
        setData(AccountUtil.getAllLoginAccounts());
    }

    /**
     * The account with this uid was deleted elsewhere (the login screen's drop-down).
     */
    public void g(int uid) {
        // Only the first account with a matching uid is removed; the whole list is redrawn
        // afterwards.
        for (int i = 0; i < accounts.size(); i++) {
            if (accounts.get(i).getUid() == uid) {
                accounts.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HINT;
        }
        // With two accounts the count is 4: position 0 is the hint, 1 and 2 are accounts, and 3 is
        // the add row.
        return position <= accounts.size() ? TYPE_ACCOUNT : TYPE_ADD;
    }

    @Override
    public int getItemCount() {
        // Plus two for the hint row and the add row, so an empty list still shows both.
        return accounts.size() + 2;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // The hint row is built in code with 12dp padding (half at the bottom); the other two
        // types share item_user_list.
        if (viewType == TYPE_HINT) {
            TextView hint = new TextView(context);
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            hint.setPadding(padding, padding, padding, padding / 2);
            hint.setTextColor(Color.parseColor("#999999"));
            hint.setText("轻触账号切换，左滑可删除");
            hint.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return hint;
        }
        return LayoutInflater.from(context).inflate(R.layout.item_user_list, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        // RecyclerView.ViewHolder is abstract, so the hint row gets an empty anonymous subclass.
        if (viewType == TYPE_HINT) {
            return new RecyclerView.ViewHolder(realContentView) {
            };
        }
        return new UserRowViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The hint row's text is set at creation, so there is nothing to bind.
        if (!(holder instanceof UserRowViewHolder)) {
            return;
        }
        UserRowViewHolder row = (UserRowViewHolder) holder;
        if (getItemViewType(position) == TYPE_ADD) {
            row.sdvAvatar.setActualImageResource(android.R.drawable.ic_input_add);
            row.tvName.setText("添加账号");
            // Recycled rows may still carry an account's second line or tick, so both are cleared
            // here.
            row.setContent(null);
            row.imvCheck.setVisibility(View.GONE);
            row.rlRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The login screen opens only when checkAccountLimit returns false.
                    if (!AccountUtil.checkAccountLimit(context)) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.putExtra("check_login", false);
                        context.startActivity(intent);
                    }
                }
            });
            return;
        }
        // Position minus one skips the hint row; position 1 shows accounts.get(0).
        final UserLoginEntity account = accounts.get(position - 1);
        // Computed at bind time and captured by the click listener, so a tap uses the state of the
        // last bind.
        final boolean current = account.getUid() == UserSession.getInstance().getUid();
        row.bindUser(account.getAvatar(), account.getUserName());
        row.setContent(current ? "当前使用" : null);
        if (current) {
            row.setChecked(true);
        } else {
            // Without this, a recycled row that once held the current account would keep its tick.
            row.imvCheck.setVisibility(View.GONE);
        }
        row.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the account already in use does nothing.
                if (current) {
                    return;
                }
                AccountUtil.switchAccount(context, account, new AccountUtil.LoginCallback() {
                    @Override
                    public void onStart() {
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(context);
                            progressDialog.setMessage("正在切换账号");
                        }
                        progressDialog.show();
                    }

                    @Override
                    public void onSuccess() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        accountChanged = true;
                        // The list is read again so that the tick and "当前使用" move to the new
                        // account.
                        setData(AccountUtil.getAllLoginAccounts());
                    }

                    @Override
                    public void onError(String message) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
