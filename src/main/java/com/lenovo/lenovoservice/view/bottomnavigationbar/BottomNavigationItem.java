package com.lenovo.lenovoservice.view.bottomnavigationbar;

/**
 * One tab of the bottom bar: its icon, its title and an optional badge.
 */
public class BottomNavigationItem {
    final int iconRes;
    final int titleRes;
    BadgeItem badgeItem;

    public BottomNavigationItem(int iconRes, int titleRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }

    public BottomNavigationItem setTextBadgeItem(BadgeItem badgeItem) {
        this.badgeItem = badgeItem;
        return this;
    }
}
