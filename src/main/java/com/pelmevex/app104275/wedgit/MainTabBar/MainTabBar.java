/*
 * Lays out a title bar as a FrameLayout with three stacked children. The center container fills
 * the whole bar and is added first, so the back button and the right-hand buttons draw over its
 * edges. The last Module passed in is kept as shared state, which lets refresh rebuild the back
 * button's visibility and the right buttons without a new config. setCenterView holds one view at
 * a time and detaches it from any earlier parent.
 */
package com.pelmevex.app104275.wedgit.MainTabBar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevex.app104275.util.ScreenUtil;
import com.qianfanyun.skinlibrary.bean.config.Entrance;
import com.qianfanyun.skinlibrary.bean.config.Module;

/**
 * 功能：Tab 页顶部的标题栏：左边返回按钮，中间内容（setCenterView），右边按配置生成的入口按钮
 * <p>
 * applyConfig shows the back button when the module's left option is 100 and builds one button per
 * right-side entrance: its icon is the drawable named by the entrance (tinted with its colour when
 * one is given), and a tap opens the entrance's direct link. refresh() builds the buttons again
 * from the last config.
 */
public class MainTabBar extends FrameLayout {

    /**
     * Only this left_option value shows the back button. Any other value, or a missing left part,
     * hides it.
     */
    private static final int LEFT_OPTION_BACK = 100;

    private final ImageView backView;
    private final FrameLayout centerContainer;
    private final LinearLayout rightContainer;
    /**
     * Null until applyConfig is called. Until then refresh does nothing.
     */
    private Module module;

    public MainTabBar(Context context) {
        this(context, null);
    }

    public MainTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each side view gets a 44dp square hit area, and 12dp padding leaves a 20dp icon.
        int size = ScreenUtil.dp2px(context, 44);
        int pad = ScreenUtil.dp2px(context, 12);

        centerContainer = new FrameLayout(context);
        addView(centerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        backView = new ImageView(context);
        backView.setImageResource(android.R.drawable.ic_media_previous);
        backView.setPadding(pad, pad, pad, pad);
        // Hidden until a config asks for it. The bar sets no click action, so the owner adds one
        // through getBackView.
        backView.setVisibility(GONE);
        addView(backView, new LayoutParams(size, size, Gravity.LEFT | Gravity.CENTER_VERTICAL));

        rightContainer = new LinearLayout(context);
        rightContainer.setOrientation(LinearLayout.HORIZONTAL);
        rightContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(rightContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.RIGHT | Gravity.CENTER_VERTICAL));
    }

    public View getBackView() {
        return backView;
    }

    public void setCenterView(View view, LayoutParams params) {
        centerContainer.removeAllViews();
        // A view that still has a parent cannot be added elsewhere; addView would throw
        // IllegalStateException, so the view is detached first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        centerContainer.addView(view, params);
    }

    public void applyConfig(Module module) {
        this.module = module;
        refresh();
    }

    public void refresh() {
        if (module == null) {
            return;
        }
        backView.setVisibility(module.getLeft() != null && module.getLeft().getLeft_option() == LEFT_OPTION_BACK
                ? VISIBLE : GONE);
        // Cleared before rebuilding so that repeated refresh calls do not stack duplicate buttons.
        rightContainer.removeAllViews();
        // The back button is updated before this check, so a config with no right entrances still
        // changes its visibility.
        if (module.getRight() == null || module.getRight().getFlat_entrances() == null) {
            return;
        }
        for (final Entrance entrance : module.getRight().getFlat_entrances()) {
            rightContainer.addView(createEntranceView(entrance));
        }
    }

    private View createEntranceView(final Entrance entrance) {
        Context context = getContext();
        int size = ScreenUtil.dp2px(context, 44);
        int pad = ScreenUtil.dp2px(context, 11);
        View view;
        // The icon name is looked up as a mipmap first, then as a drawable. A name found as
        // neither leaves 0, and the entrance falls back to a "+" glyph.
        int iconId = TextUtils.isEmpty(entrance.getIcon()) ? 0
                : getResources().getIdentifier(entrance.getIcon(), "mipmap", context.getPackageName());
        if (iconId == 0 && !TextUtils.isEmpty(entrance.getIcon())) {
            iconId = getResources().getIdentifier(entrance.getIcon(), "drawable", context.getPackageName());
        }
        if (iconId != 0) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(iconId);
            if (!TextUtils.isEmpty(entrance.getTintColor())) {
                // SRC_IN keeps the icon's shape but paints it entirely in the tint. parseColor
                // accepts forms such as #RRGGBB and #AARRGGBB.
                imageView.setColorFilter(Color.parseColor(entrance.getTintColor()), PorterDuff.Mode.SRC_IN);
            }
            imageView.setPadding(pad, pad, pad, pad);
            view = imageView;
        } else {
            TextView textView = new TextView(context);
            textView.setText("+");
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            // Without a tint the "+" glyph is grey (#666666).
            textView.setTextColor(TextUtils.isEmpty(entrance.getTintColor()) ? Color.parseColor("#666666")
                    : Color.parseColor(entrance.getTintColor()));
            view = textView;
        }
        // The same 44dp square as the back button, so the buttons line up with it.
        view.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entrance is captured as final, so each button opens its own direct link.
                ScreenUtil.openDirect(getContext(), entrance.getDirect(), 0);
            }
        });
        return view;
    }
}
