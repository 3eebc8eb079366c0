/*
 * Supplies one ArticleListFragment per tab in tabList, each given that tab's tag_id and position
 * in a Bundle, and hands each fragment this adapter so it can store and look up a View per tag_id
 * through the OnAddLayoutListener methods. FragmentStatePagerAdapter destroys off-screen
 * fragments, but the map keeps their views, and no code here removes entries.
 */
package com.lenovo.lenovoservice.articletab.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lenovo.lenovoservice.articletab.bean.LabelListBean;
import com.lenovo.lenovoservice.articletab.ui.ArticleFragment;
import com.lenovo.lenovoservice.articletab.ui.ArticleListFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lenovo.chatservice.utils.LogUtil;

public class  ArticlePageAdapter extends FragmentStatePagerAdapter implements ArticleFragment.OnAddLayoutListener{

    private List<LabelListBean.DataBean> tabList;
    private Context mContext;
    private Map<String,View> fragmentView =new HashMap<>();

    public ArticlePageAdapter(FragmentManager fm, List<LabelListBean.DataBean> tabList, Context context) {
        super(fm);
        this.tabList = tabList;
        this.mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle mBundle=new Bundle();
        mBundle.putString("tag_id",tabList.get(position).getTag_id());
        mBundle.putInt("position",position);
        ArticleListFragment articleFragment = ArticleListFragment.newInstance(mBundle);
        articleFragment.setAddLayout(this);
        return articleFragment;
    }


    @Override
    public int getCount() {
        return tabList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        LogUtil.e("table" + tabList.get(position).getTag_name());
        return tabList.get(position).getTag_name();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container,position,object);
    }

    /**
     * POSITION_NONE makes the ViewPager treat every page as changed on notifyDataSetChanged, so
     * all current fragments are recreated through getItem.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void setLayout(String tag_id, View view) {
        fragmentView.put(tag_id,view);
    }

    @Override
    public View getLayout(String tag_id) {
        // Linear scan over the keys that returns the same view as fragmentView.get(tag_id), or
        // null when nothing was stored for that tag; a null tag_id throws NullPointerException at
        // equals.
        View view=null;
        Set<String> keys = fragmentView.keySet();
        for (String key : keys) {
            if (tag_id.equals(key)){
                view=fragmentView.get(key);
                break;
            }
        }
        return view;
    }
}
