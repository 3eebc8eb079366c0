/*
 * Lets the user pick a city. initData shows the current city, sets a cancelled result that carries
 * it back, builds SortModel entries from two parallel string arrays, sorts them with
 * PinyinComparator and lists them as letter plus name. The sorted mCities backs the rows by
 * position, so a tap returns the name at that position with RESULT_OK.
 */
package com.lenovo.lenovoservice.hometab.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.base.BaseActivity;
import com.lenovo.lenovoservice.customviews.sidebar.PinyinComparator;
import com.lenovo.lenovoservice.customviews.sidebar.SortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lenovo.chatservice.view.TemplateTitle;

/**
 * Picks the city to look for stations in: the current one ("city_key") on top, then every city
 * sorted by its pinyin letter. The pick returns as "city_key".
 */
public class SelectCityActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private TemplateTitle mTitle;
    private TextView mCurrentTV;
    private ListView mCityList;
    /**
     * Kept in the same order as the rows; onItemClick indexes it by row position.
     */
    private final List<SortModel> mCities = new ArrayList<SortModel>();

    @Override
    public int provideLayoutRes() {
        return R.layout.activity_select_city;
    }

    @Override
    public void bindViews() {
        mTitle = (TemplateTitle) findViewById(R.id.select_city_title);
        mCurrentTV = (TextView) findViewById(R.id.select_city_current);
        mCityList = (ListView) findViewById(R.id.select_city_list);
    }

    @Override
    public void initData() {
        mTitle.setTitleText("选择城市");
        String current = getIntent().getStringExtra("city_key");
        // A missing extra shows the unknown-city text instead of the word null.
        mCurrentTV.setText("当前城市：" + (current == null ? getString(R.string.text_city_unknown) : current));
        // Leaving without a pick keeps the current city.
        setResult(Activity.RESULT_CANCELED, new Intent().putExtra("city_key", current));
        String[] names = getResources().getStringArray(R.array.city_names);
        String[] letters = getResources().getStringArray(R.array.city_letters);
        // names and letters are parallel: entry i of letters is the sort letter of entry i of
        // names.
        for (int i = 0; i < names.length; i++) {
            mCities.add(new SortModel(names[i], letters[i]));
        }
        // Sorting comes before the rows are built, so each row's position matches its index in
        // mCities.
        Collections.sort(mCities, new PinyinComparator());
        List<String> rows = new ArrayList<String>();
        for (SortModel city : mCities) {
            // Each row reads letter, two spaces, name, e.g. "B  Beijing".
            rows.add(city.getSortLetters() + "  " + city.getName());
        }
        mCityList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void setClickListener() {
        mCityList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        data.putExtra("city_key", mCities.get(position).getName());
        // RESULT_OK with the picked name replaces the cancelled result set in initData; finish
        // returns it to the caller.
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
