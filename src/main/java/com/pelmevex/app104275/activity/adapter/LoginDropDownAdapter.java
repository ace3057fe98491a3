/*
 * Backs a drop-down list of remembered login users: getView builds or reuses a row for each
 * UserLoginEntity and shows its user name. Taps on the name area or the delete area are forwarded,
 * with the row position, to the two listener interfaces that the owner registers through the
 * setters. The adapter keeps the list passed to its constructor, so getCount and the rows follow
 * whatever that list holds.
 */
package com.pelmevex.app104275.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.entity.login.UserLoginEntity;

import java.util.List;

public class LoginDropDownAdapter extends BaseAdapter {
    public OnPhoneClickListener onPhoneClickListener;
    public OnDeleteClickListener onDeleteClickListener;
    Context context;
    List<UserLoginEntity> users;
    LayoutInflater inflater;

    public LoginDropDownAdapter(Context context, List<UserLoginEntity> users) {
        this.context = context;
        this.users = users;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids shift when an earlier user is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View itemView;
        final ViewHolder holder;
        // A recycled row already carries its holder in its tag, set when the row was first
        // inflated, so only new rows pay for the view lookups.
        if (convertView == null) {
            itemView = inflater.inflate(R.layout.pop_login_item, parent, false);
            holder = new ViewHolder(itemView);
            itemView.setTag(holder);
        } else {
            itemView = convertView;
            holder = (ViewHolder) itemView.getTag();
        }
        holder.phone.setText(users.get(position).getUserName());
        // Listeners are set again on every call so they capture this row's position; both
        // listeners must be registered before a tap, since they are called without a null check.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteClickListener.onClick(position);
            }
        });
        holder.linear_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPhoneClickListener.onClick(position);
            }
        });
        return itemView;
    }

    public interface OnPhoneClickListener {
        void onClick(int position);
    }


    public interface OnDeleteClickListener {
        void onClick(int position);
    }

    public void setOnPhoneClickListener(OnPhoneClickListener listener) {
        onPhoneClickListener = listener;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        onDeleteClickListener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textview)
        TextView phone;
        @BindView(R.id.delete)
        LinearLayout delete;
        @BindView(R.id.linear_phone)
        LinearLayout linear_phone;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
