/*
 * A bottom sheet with a time label, a seek bar over a chosen span of the clip, and a row of
 * duration choices. setVideoInfo sets the bar's range to the span's length and stores the start
 * offset that the label adds back. Dragging updates the label, and only drags by the user report
 * the offset from the start. Tapping a duration highlights it and reports its milliseconds. The
 * first choice is highlighted when the sheet is built, but no callback fires for it then.
 */
package com.pelmevex.app104275.wedgit.camera.cover;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.BottomSheetDialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelmevex.app104275.util.ScreenUtil;

/**
 * 功能：选择视频封面：拖动选择封面所在的时间点，并选择封面动图的时长
 * <p>
 * The position is reported in milliseconds from the start of the clip given to setVideoInfo; the
 * duration (1, 2 or 3 seconds) in milliseconds.
 */
public class SelectCoverBottomSheetDialog extends BottomSheetDialog {

    /**
     * Milliseconds; each button's label is its value divided by 1000, so 2000 shows "2秒", and an
     * index into this array is also the index into durationViews.
     */
    private static final int[] DURATIONS = {1000, 2000, 3000};

    private final SeekBar seekBar;
    private final TextView positionView;
    private final TextView[] durationViews = new TextView[DURATIONS.length];
    private CoverSelectListener listener;
    private String videoPath;
    private long startTimeMs;

    public interface CoverSelectListener {
        void onPositionSelected(int position);

        void onDurationSelected(int duration);
    }

    public SelectCoverBottomSheetDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#222222"));
        int pad = ScreenUtil.dp2px(context, 15);
        root.setPadding(pad, pad, pad, pad);

        positionView = new TextView(context);
        positionView.setTextColor(Color.WHITE);
        positionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        root.addView(positionView);

        seekBar = new SeekBar(context);
        root.addView(seekBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // The label follows every change, including the setProgress(0) from setVideoInfo,
                // but only user drags reach the listener, so resetting the bar reports no
                // position.
                showPosition(progress);
                if (fromUser && listener != null) {
                    listener.onPositionSelected(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });

        LinearLayout durationRow = new LinearLayout(context);
        durationRow.setOrientation(LinearLayout.HORIZONTAL);
        durationRow.setGravity(Gravity.CENTER);
        for (int i = 0; i < DURATIONS.length; i++) {
            final int index = i;
            TextView view = new TextView(context);
            view.setText(DURATIONS[i] / 1000 + "秒");
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            view.setPadding(pad, pad / 2, pad, pad / 2);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectDuration(index);
                    if (listener != null) {
                        listener.onDurationSelected(DURATIONS[index]);
                    }
                }
            });
            durationViews[i] = view;
            durationRow.addView(view);
        }
        root.addView(durationRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        // Marks the first choice (1000 ms) as the starting one without calling the listener.
        selectDuration(0);
    }

    public void setOnCoverSelectListener(CoverSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 视频和可选的时间段（毫秒）
     */
    public void setVideoInfo(String videoPath, long startTimeMs, long endTimeMs) {
        this.videoPath = videoPath;
        this.startTimeMs = startTimeMs;
        // An end before the start clamps to 0, leaving a bar with no range; e.g. start 5000 and
        // end 12000 give max 7000, so progress runs over 0..7000 ms of the span.
        seekBar.setMax((int) Math.max(0, endTimeMs - startTimeMs));
        seekBar.setProgress(0);
        showPosition(0);
    }

    public String getVideoPath() {
        return videoPath;
    }

    private void showPosition(int position) {
        // The label shows absolute clip time: start 5000 with progress 2500 shows "封面位置 7.5 秒",
        // while the listener receives only 2500.
        positionView.setText(String.format(java.util.Locale.getDefault(), "封面位置 %.1f 秒",
                (startTimeMs + position) / 1000f));
    }

    private void selectDuration(int index) {
        for (int i = 0; i < durationViews.length; i++) {
            // Only the given index gets the accent color; every other choice is reset to white, so
            // exactly one stays highlighted.
            durationViews[i].setTextColor(i == index ? Color.parseColor("#15BFFF") : Color.WHITE);
        }
    }
}
