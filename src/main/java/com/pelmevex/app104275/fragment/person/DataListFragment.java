/*
 * Info tab of a profile. initView reads a serializable user-info object from the arguments and,
 * below a header placeholder, appends a label and value row to ll_content for each non-empty
 * field. No network request is made, and a missing argument shows an empty message instead.
 * canScrollVertically reports whether sv_content can still scroll.
 */
package com.pelmevex.app104275.fragment.person;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.BaseFragment2;
import com.pelmevex.app104275.entity.my.ResultUserInformationEntity;
import com.pelmevex.app104275.util.StringUtils;

import ru.noties.scrollable.CanScrollVerticallyDelegate;

/**
 * 个人主页的"资料"：用户名、用户 ID、性别、等级、用户组、签名、关注数、粉丝数、人气，每项一行。
 * 资料由个人主页放在参数 "bundle_userinfo" 里传来。
 */
public class DataListFragment extends BaseFragment2 implements CanScrollVerticallyDelegate {

    @BindView(R.id.sv_content)
    ScrollView sv_content;

    @BindView(R.id.ll_content)
    LinearLayout ll_content;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_data_list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        makeTransparent();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initView() {
        // The loading view is dismissed at once, because all the data comes from the arguments.
        loadingView.dismissLoadingView();
        // 占位头部：和个人主页的头部一样高，资料从头部下面开始
        ll_content.addView(LayoutInflater.from(context).inflate(R.layout.view_header_placeholder, ll_content, false));
        ResultUserInformationEntity.UserInformationEntity userInfo = null;
        if (getArguments() != null) {
            userInfo = (ResultUserInformationEntity.UserInformationEntity) getArguments().getSerializable("bundle_userinfo");
        }
        if (userInfo == null) {
            loadingView.showEmpty(false, "暂无资料");
            return;
        }
        addRow("用户名", userInfo.getUsername());
        // The concatenation turns the uid into a String, so this row is shown for any uid value.
        addRow("用户ID", "" + userInfo.getUid());
        // Genders other than 1 or 2 add no gender row.
        if (userInfo.getGender() == 1) {
            addRow("性别", "男");
        } else if (userInfo.getGender() == 2) {
            addRow("性别", "女");
        }
        addRow("等级", userInfo.getLevel_name());
        addRow("用户组", userInfo.getGroup_name());
        addRow("签名", userInfo.getSign());
        // getFollows, getFans and getHot are passed straight to addRow, so empty values drop out
        // there.
        addRow("关注", userInfo.getFollows());
        addRow("粉丝", userInfo.getFans());
        addRow("人气", userInfo.getHot());
    }

    /**
     * 空的值不显示这一行
     */
    private void addRow(String label, String value) {
        // A value that StringUtils.isEmpty reports as empty adds no row, so absent fields leave no
        // blank lines.
        if (StringUtils.isEmpty(value)) {
            return;
        }
        // The row is inflated against ll_content without attaching, so it gets that parent's
        // layout params and is then added with addView.
        View row = LayoutInflater.from(context).inflate(R.layout.item_data_list_row, ll_content, false);
        ((TextView) row.findViewById(R.id.tv_label)).setText(label);
        ((TextView) row.findViewById(R.id.tv_value)).setText(value);
        ll_content.addView(row);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Returns false before the view is bound or after it is cleared.
        return sv_content != null && sv_content.canScrollVertically(direction);
    }
}
