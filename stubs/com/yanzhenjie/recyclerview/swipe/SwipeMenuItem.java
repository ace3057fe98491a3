/*
 * Stand-in for SwipeRecyclerView 1.0's SwipeMenuItem (com.yanzhenjie:recyclerview-swipe 1.0 API,
 * not served): one button of a swipe menu - background, text, text colour, text size (sp), width
 * and height in px (ViewGroup.LayoutParams.MATCH_PARENT for the row's height). Setters chain.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

/**
 * Stores one swipe-menu button's settings; each setter only stores its value and returns this.
 * Unset, the text is white at 16 sp, the width wraps its content and the height fills the row.
 */
public class SwipeMenuItem {
    private final Context context;
    private Drawable background;
    private String text;
    private int textColor = Color.WHITE;
    private int textSize = 16;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.MATCH_PARENT;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public SwipeMenuItem setBackground(Drawable background) {
        this.background = background;
        return this;
    }

    public SwipeMenuItem setText(String text) {
        this.text = text;
        return this;
    }

    public SwipeMenuItem setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public SwipeMenuItem setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public Drawable getBackground() {
        return background;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
