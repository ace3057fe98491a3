/*
 * Abstract header row for an info-flow module. The constructor inflates the subclass's layout into
 * this FrameLayout and looks up a title, a right-hand description and an arrow by fixed ids.
 * setConfig and setData apply the same visibility and click rules: one reads a ModuleTopConfig,
 * the other a ModuleItemBaseData. Either can be called again on the same view, because each call
 * resets the click listener before deciding whether to set a new one.
 */
package com.pelmevex.app104275.activity.infoflowmodule.commonview.ModuleTopView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.entity.infoflowmodule.base.ModuleItemBaseData;

import com.pelmevex.app104275.activity.infoflowmodule.commonview.ModuleTopView.ModuleTopConfig;
import com.pelmevex.app104275.util.ScreenUtil;

public abstract class BaseModuleTopView extends FrameLayout {
    public Context context;
    public View rootView;
    public TextView titleView;
    public TextView descView;
    public ImageView arrowView;

    public BaseModuleTopView(@NonNull Context context) {
        this(context, null);
    }

    public BaseModuleTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // getLayout is called from here, before the subclass constructor body or its field
        // initializers have run, so subclasses must return a layout id without relying on their
        // own instance fields.
        initViews();
    }

    public final void initViews() {
        context = getContext();
        int layout = getLayout();
        // Inflating without a parent drops the layout_ attributes of the XML root, so addView
        // gives the root this FrameLayout's default layout params instead.
        rootView = LayoutInflater.from(context).inflate(layout, null, false);
        addView(rootView);
        // A lookup returns null when the layout lacks that id; the setters check for null and skip
        // the matching section, so a layout may leave out the title or the description and arrow.
        titleView = rootView.findViewById(R.id.tv_title);
        descView = rootView.findViewById(R.id.tv_right);
        arrowView = rootView.findViewById(R.id.imv_arrow);
    }

    public abstract int getLayout();

    public void setConfig(ModuleTopConfig config) {
        if (titleView != null) {
            // A zero flag hides both the title and this whole view, and any other value shows
            // them; the description section below is still updated either way.
            if (config.getShowTitle() == 0) {
                titleView.setVisibility(GONE);
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
                titleView.setVisibility(VISIBLE);
                titleView.setText(config.getTitle());
            }
        }
        if (descView != null && arrowView != null) {
            // Cleared first so a reused view does not keep the URL from an earlier call. A
            // listener is set again only when the description is shown with a non-empty URL. For
            // example, status 1 with a null URL shows the text, hides the arrow and leaves the row
            // unclickable.
            rootView.setOnClickListener(null);
            if (config.getDescStatus() == 0) {
                descView.setVisibility(GONE);
                arrowView.setVisibility(GONE);
            } else {
                descView.setVisibility(VISIBLE);
                descView.setText(config.getDescContent());
                final String url = config.getDescDirect();
                if (TextUtils.isEmpty(url)) {
                    arrowView.setVisibility(GONE);
                } else {
                    arrowView.setVisibility(VISIBLE);
                    rootView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ScreenUtil.openUrl(context, url, false);
                        }
                    });
                }

            }
        }
    }

    /**
     * Same rules as setConfig, reading show_title, title, desc_status, desc_content and the
     * description URL from the module data instead.
     */
    public void setData(ModuleItemBaseData baseData) {
        if (titleView != null) {
            if (baseData.show_title == 0) {
                titleView.setVisibility(GONE);
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
                titleView.setVisibility(VISIBLE);
                titleView.setText(baseData.title);
            }
        }
        if (descView != null && arrowView != null) {
            rootView.setOnClickListener(null);
            if (baseData.desc_status == 0) {
                descView.setVisibility(GONE);
                arrowView.setVisibility(GONE);
            } else {
                descView.setVisibility(VISIBLE);
                descView.setText(baseData.desc_content);
                final String url = baseData.getDesc_direct();
                if (TextUtils.isEmpty(url)) {
                    arrowView.setVisibility(GONE);
                } else {
                    arrowView.setVisibility(VISIBLE);
                    rootView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ScreenUtil.openUrl(context, url, false);
                        }
                    });
                }

            }
        }
    }
}
