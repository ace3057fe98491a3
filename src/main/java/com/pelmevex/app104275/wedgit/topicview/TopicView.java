/*
 * Shows topics as tappable "#name#" chips laid out by FlowLayout with 8 dp spacing both ways.
 * setTopic rebuilds the topic list, the chip list and the child views from scratch, so chip i
 * always belongs to topic i, which setTopicSelected relies on. A tap flips the chip's own selected
 * flag and look, then posts a TopicSelection carrying the new state and the topic. The selection
 * limit compares currentTopicSize with maxSize, and only the two setters change those, so the
 * screen keeps both up to date.
 */
package com.pelmevex.app104275.wedgit.topicview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.data.general.TopicSelection;
import com.pelmevex.app104275.entity.pai.TopicEntity;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.wedgit.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：发布页的热门话题，点击选中 / 取消，选中的话题会加进输入框
 * <p>
 * A tap posts a TopicSelection on the bus (the publish screen adds or removes "#topic#" in its
 * text); the screen marks topics through setTopicSelected. No more topics can be selected once
 * the text holds the maximum number of topics.
 */
public class TopicView extends FlowLayout {

    private static final int COLOR_SELECTED = Color.parseColor("#15BFFF");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");

    private final List<TopicEntity.DataEntity> topics = new ArrayList<>();
    private final List<TextView> topicViews = new ArrayList<>();
    /**
     * Integer.MAX_VALUE means there is no limit until setMaxSize is called.
     */
    private int maxSize = Integer.MAX_VALUE;
    /**
     * Starts at 0, and taps here never change it; only setmCurrentTopicSize does.
     */
    private int currentTopicSize;

    public TopicView(Context context) {
        super(context);
        init(context);
    }

    public TopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        int spacing = ScreenUtil.dp2px(context, 8);
        setSpacing(spacing, spacing);
    }

    public void setTopic(List<TopicEntity.DataEntity> list) {
        // All three are cleared together, so the index alignment between topics and topicViews
        // holds even when the new list is null and the view stays empty.
        topics.clear();
        topicViews.clear();
        removeAllViews();
        if (list == null) {
            return;
        }
        topics.addAll(list);
        for (int i = 0; i < topics.size(); i++) {
            addTopic(topics.get(i));
        }
    }

    private void addTopic(final TopicEntity.DataEntity topic) {
        final TextView view = new TextView(getContext());
        view.setText("#" + topic.getName() + "#");
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        int padH = ScreenUtil.dp2px(getContext(), 10);
        int padV = ScreenUtil.dp2px(getContext(), 4);
        view.setPadding(padH, padV, padH, padV);
        showState(view, false);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chip's selected flag is the only record of its state, so the new state is
                // the opposite of what the view shows now.
                boolean select = !view.isSelected();
                // Only selecting is limited, and deselecting always goes through. For example,
                // with maxSize 3 and currentTopicSize 3, a tap on an unselected chip shows the
                // toast, leaves the chip as it was and posts nothing.
                if (select && currentTopicSize >= maxSize) {
                    Toast.makeText(getContext(), "最多只能添加" + maxSize + "个话题", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The look changes before the event goes out, so the screen's handler already sees
                // the chip in its new state.
                showState(view, select);
                TopicSelection selection = new TopicSelection();
                selection.setSelected(select);
                selection.setTopicData(topic);
                MyApplication.getBus().post(selection);
            }
        });
        topicViews.add(view);
        addView(view);
    }

    private void showState(TextView view, boolean selected) {
        view.setSelected(selected);
        int color = selected ? COLOR_SELECTED : COLOR_NORMAL;
        view.setTextColor(color);
        // Each call builds its own drawable, so one chip's stroke colour is never shared with
        // another chip's background.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(ScreenUtil.dp2px(getContext(), 12));
        // The stroke width is 1 pixel, not 1 dp, unlike the corner radius.
        background.setStroke(1, color);
        view.setBackground(background);
    }

    /**
     * Marks the topic at this index of the list given to setTopic; an index outside it is ignored.
     */
    public void setTopicSelected(int index, boolean selected) {
        if (index >= 0 && index < topicViews.size()) {
            // Only the look and the selected flag change here; unlike a tap, nothing is posted on
            // the bus.
            showState(topicViews.get(index), selected);
        }
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public void setmCurrentTopicSize(int currentTopicSize) {
        this.currentTopicSize = currentTopicSize;
    }
}
