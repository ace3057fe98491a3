/*
 * Builds a white bottom sheet in code: a list above a fixed cancel row. A subclass fills the list
 * with setItems and receives the tapped row in onItemPicked, as its position and its text. onStart
 * docks the window at the bottom, sets it to full width and gives it the AnimBottom animation each
 * time the sheet opens.
 */
package com.pelmevex.app104275.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.util.ScreenUtil;

import java.util.List;

/**
 * 功能：从底部弹出的单选列表，点一项即选中并关闭
 */
public abstract class ListPickerDialog extends Dialog {

    /**
     * Protected so that subclasses can use the context as well.
     */
    protected Context context;
    private ListView listView;

    public ListPickerDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        listView = new ListView(context);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextColor(Color.parseColor("#999999"));
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        cancel.setBackgroundColor(Color.parseColor("#F5F5F5"));
        // The cancel row's height is 50dp, converted to pixels for this screen.
        root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtil.dp2px(context, 50)));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(root);
        // A tap outside the sheet closes it like the cancel row does.
        setCanceledOnTouchOutside(true);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The sheet is dismissed first and only then is the pick reported. String.valueOf
                // turns a null item into the text "null".
                dismiss();
                onItemPicked(position, String.valueOf(parent.getItemAtPosition(position)));
            }
        });
    }

    protected void setItems(List<String> items) {
        // Each call swaps in a new adapter over the given list, one simple_list_item_1 row per
        // string.
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
    }

    protected abstract void onItemPicked(int position, String item);

    @Override
    protected void onStart() {
        super.onStart();
        // getWindow can return null, so the bottom placement is skipped when there is no window.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.AnimBottom);
        }
    }
}
