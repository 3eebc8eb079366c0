/*
 * Holds a tab badge's text, size, colours and visibility, and pushes them onto a TextView once the
 * bar binds one. Each visual setter stores its value and then calls apply. Before bind, apply does
 * nothing, so the values wait until bind applies them all at once. The bar reads isHideOnSelect
 * and calls hide when the badge's tab becomes selected.
 */
package com.lenovo.lenovoservice.view.bottomnavigationbar;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

/**
 * The count badge on a tab; its setters return the badge so that calls can be chained.
 */
public class BadgeItem {
    /**
     * Null until bind; while null, apply returns at once, so setters only record values.
     */
    private TextView view;
    private boolean hidden;
    /**
     * Read by BottomNavigationBar.show, which hides this badge whenever its tab is selected; true
     * unless changed.
     */
    private boolean hideOnSelect = true;
    private String text = "";
    private int textSize = 10;
    private int textColor = Color.WHITE;
    private int borderColor = Color.RED;
    private int borderWidth;
    private int gravity;

    void bind(TextView view) {
        this.view = view;
        apply();
    }

    boolean isHideOnSelect() {
        return hideOnSelect;
    }

    /**
     * Rebuilds the whole look from the fields on every call, including a new GradientDrawable, so
     * one setter call redraws everything.
     */
    private void apply() {
        if (view == null) {
            return;
        }
        view.setText(text);
        // TextView.setTextSize(float) takes scaled pixels, so the default 10 becomes 10sp.
        view.setTextSize(textSize);
        view.setTextColor(textColor);
        GradientDrawable background = new GradientDrawable();
        // Fill and stroke both use borderColor, so the badge is one solid colour; borderWidth only
        // thickens the stroke.
        background.setColor(borderColor);
        // A 100px radius rounds any badge up to 200px tall into a pill or circle.
        background.setCornerRadius(100);
        background.setStroke(borderWidth, borderColor);
        view.setBackground(background);
        // GONE rather than INVISIBLE, so a hidden badge takes no room in the icon frame.
        view.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /**
     * Calls no apply because this flag changes nothing on the view; it only matters on the next
     * selection.
     */
    public BadgeItem setHideOnSelect(boolean hideOnSelect) {
        this.hideOnSelect = hideOnSelect;
        return this;
    }

    public BadgeItem setBorderWidth(int width) {
        borderWidth = width;
        apply();
        return this;
    }

    public BadgeItem setBorderColor(String color) {
        // Color.parseColor throws IllegalArgumentException on an unknown string before the field
        // is assigned, so the old colour stays.
        borderColor = Color.parseColor(color);
        apply();
        return this;
    }

    public BadgeItem setText(String text) {
        this.text = text;
        apply();
        return this;
    }

    public BadgeItem setTextSize(int sp) {
        textSize = sp;
        apply();
        return this;
    }

    public BadgeItem setTextColor(String color) {
        textColor = Color.parseColor(color);
        apply();
        return this;
    }

    public BadgeItem setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public BadgeItem hide() {
        hidden = true;
        apply();
        return this;
    }

    public BadgeItem show() {
        hidden = false;
        apply();
        return this;
    }

    public boolean isHidden() {
        return hidden;
    }
}
