/*
 * Builds a horizontal search bar in code: a rounded grey box holding a single-line input and a
 * hidden clear mark, with a search label beside it. Listeners on the input and on both labels lead
 * into one SearchListener. The keyboard search key and the label both go through search(), which
 * reads the current text. The clear mark shows only while the input has text, and tapping it
 * empties the input, which fires onTextChanged with empty text before onClear.
 */
package com.pelmevex.app104275.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevex.app104275.util.ScreenUtil;

/**
 * 功能：搜索栏：输入框、清除按钮、搜索按钮
 * <p>
 * The keyboard's search key and the search button both report onSearch with the text. Every edit
 * reports onTextChanged; the clear button empties the input and reports onClear.
 */
public class SearchForumBar extends LinearLayout {

    private EditText searchEdit;
    private TextView clearView;
    private TextView searchView;
    /**
     * Optional; each callback checks it for null, so events before setOnSearchListener are
     * dropped.
     */
    private SearchListener listener;

    public interface SearchListener {
        void onSearch(String text);

        void onClear();

        void onTextChanged(String text);
    }

    public SearchForumBar(Context context) {
        super(context);
        init(context);
    }

    public SearchForumBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = ScreenUtil.dp2px(context, 10);
        // Vertical padding is half the horizontal: 10 dp at the sides, 5 dp above and below.
        setPadding(pad, pad / 2, pad, pad / 2);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(HORIZONTAL);
        box.setGravity(Gravity.CENTER_VERTICAL);
        GradientDrawable boxBackground = new GradientDrawable();
        boxBackground.setColor(Color.parseColor("#F5F5F5"));
        boxBackground.setCornerRadius(ScreenUtil.dp2px(context, 4));
        box.setBackground(boxBackground);
        // Zero width with weight 1 lets the box take all the room the search label leaves.
        addView(box, new LayoutParams(0, ScreenUtil.dp2px(context, 32), 1f));

        searchEdit = new EditText(context);
        // Removes the default input background so only the rounded box shows.
        searchEdit.setBackground(null);
        searchEdit.setSingleLine();
        searchEdit.setHint("搜索");
        searchEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        searchEdit.setPadding(pad, 0, pad, 0);
        // Puts a search key on the soft keyboard, which the editor action listener below answers.
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        box.addView(searchEdit, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));

        clearView = new TextView(context);
        clearView.setText("\u00d7");
        clearView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        clearView.setTextColor(Color.parseColor("#999999"));
        clearView.setPadding(pad, 0, pad, 0);
        // Starts hidden because the input starts empty; afterTextChanged shows it once text is
        // typed.
        clearView.setVisibility(GONE);
        box.addView(clearView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        searchView = new TextView(context);
        searchView.setText("搜索");
        searchView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        searchView.setTextColor(Color.parseColor("#333333"));
        searchView.setPadding(pad, 0, 0, 0);
        addView(searchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each edit, including setText from the clear mark, so visibility
                // tracks the current length.
                clearView.setVisibility(s.length() > 0 ? VISIBLE : GONE);
                if (listener != null) {
                    listener.onTextChanged(s.toString());
                }
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    // Returning true consumes the search action; any other action returns false
                    // and is left to default handling.
                    return true;
                }
                return false;
            }
        });
        searchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        clearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires afterTextChanged first, so the listener gets
                // onTextChanged with empty text before onClear.
                searchEdit.setText("");
                if (listener != null) {
                    listener.onClear();
                }
            }
        });
    }

    private void search() {
        if (listener != null) {
            // The text is passed untrimmed and may be empty.
            listener.onSearch(getSearchText());
        }
    }

    public String getSearchText() {
        return searchEdit.getText().toString();
    }

    public EditText getSearchEdit() {
        return searchEdit;
    }

    public void setOnSearchListener(SearchListener listener) {
        this.listener = listener;
    }
}
