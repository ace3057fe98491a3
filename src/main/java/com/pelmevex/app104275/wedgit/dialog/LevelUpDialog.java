/*
 * A level-up dialog on BaseDialog with the dialog_level_up layout. Callers chain the setters for
 * level, nickname, rank and right-button URL, each of which writes to a bound view and returns the
 * dialog. initListeners makes the left button dismiss, and the right button opens its URL through
 * UrlOpener and then dismisses.
 */
package com.pelmevex.app104275.wedgit.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.BaseDialog;
import com.pelmevex.app104275.util.UrlOpener;

public class LevelUpDialog extends BaseDialog {
    Context context;

    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.tv_level_nickname)
    TextView tvLevelNickname;
    @BindView(R.id.tv_rank)
    TextView tvRank;
    @BindView(R.id.btn_left)
    Button btnLeft;
    @BindView(R.id.btn_right)
    Button btnRight;

    public LevelUpDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_level_up;
    }

    @Override
    protected void initViews() {
        context = getContext();
    }

    @Override
    protected void initData() {

    }

    /**
     * 设置当前等级
     */

    public LevelUpDialog setLevel(int level) {
        // Numbers become text by concatenation with no formatting, e.g. level 5 shows "5".
        tvLevel.setText("" + level);
        return this;
    }

    /**
     * 设置积分等级别称
     */
    public LevelUpDialog setNickname(String nickname) {
        // A null nickname shows as the word null.
        tvLevelNickname.setText("" + nickname);
        return this;
    }

    /**
     * 设置排名
     */
    public LevelUpDialog setRank(int rank) {
        // The trailing "" adds nothing, so rank 12 shows "12".
        tvRank.setText("" + rank + "");
        return this;
    }

    /**
     * 设置outUrl
     */

    public LevelUpDialog setRightAction(final String outUrl) {
        // This replaces any earlier listener on the right button, so only the last URL is opened;
        // context comes from initViews.
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlOpener.openUrl(context, outUrl, null);
                dismiss();
            }
        });
        return this;
    }

    @Override
    protected void initListeners() {
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    public static class Factory {
        public static LevelUpDialog create(Context context) {
            return new LevelUpDialog(context);
        }
    }
}
