/*
 * Carries a single is_collect flag, false until set, through plain accessors.
 */
package com.lenovo.lenovoservice.minetab.bean;

public class CollectionData {
   private boolean is_collect;

    public boolean isIs_collect() {
        return is_collect;
    }

    public void setIs_collect(boolean is_collect) {
        this.is_collect = is_collect;
    }
}
