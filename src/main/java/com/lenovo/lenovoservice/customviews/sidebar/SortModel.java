package com.lenovo.lenovoservice.customviews.sidebar;

/**
 * An entry of an alphabetical index: its name and the letter it is sorted under ("#" for others).
 */
public class SortModel {
    private String name;
    private String sortLetters;

    public SortModel(String name, String sortLetters) {
        this.name = name;
        this.sortLetters = sortLetters;
    }

    public String getName() {
        return name;
    }

    public String getSortLetters() {
        return sortLetters;
    }
}
