/*
 * Shows service stations in a two-page pager, with a list fragment on page 0 and a map fragment on
 * page 1, plus a product-type picker, a city selector and a search entry. fineLocation asks the
 * Tencent location SDK for one fix, and onLocationChanged then stops updates and starts a query.
 * When keyWord is null the query is a nearby lookup by city, type and coordinates; otherwise it is
 * a keyword search. Both query paths push their results or failures into both fragments. The
 * fields cityName, stationType, keyWord, mTencentLocation and isLoading are shared by every path.
 * Results from the city and search screens arrive in onActivityResult, which updates that state
 * and queries again.
 */
package com.lenovo.lenovoservice.hometab.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.common.utils.LogUtil;
import com.lenovo.common.utils.SharePreferenceUtils;
import com.lenovo.getui.database.StationBean;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.adapter.PagerAdapter;
import com.lenovo.lenovoservice.base.BaseActivity;
import com.lenovo.lenovoservice.base.BaseFragment;
import com.lenovo.lenovoservice.customviews.NoDoubleClickListener;
import com.lenovo.lenovoservice.hometab.adapter.ProductTypeAdapter;
import com.lenovo.lenovoservice.hometab.bean.NearStationResult;
import com.lenovo.lenovoservice.rest.NearbyStationInter;
import com.lenovo.getui.device.ServiceGenerator;
import com.lenovo.lenovoservice.ui.CustomChooseDialog;
import com.lenovo.lenovoservice.utils.DebugUtils;
import com.lenovo.lenovoservice.utils.DeviceUtils;
import com.lenovo.lenovoservice.utils.PermissionUtils;
import com.lenovo.lenovoservice.utils.PublicMethods;
import com.lenovo.umengstatistics.UAPPUtils;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.mapsdk.raster.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listens for the pager, location callbacks, fragment actions, picker item taps and the location
 * error dialog's buttons, and routes each one to a query or to a UI state change.
 */
public class StationListActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener,
        TencentLocationListener, BaseFragment.OnFragmentInteractionListener, AdapterView.OnItemClickListener, CustomChooseDialog.CustomedDialogClickListener {

    /**
     * Pager index of the list page; it matches mFragments, where listFragment is added first.
     */
    public static final int TAB_LIST = 0;
    /**
     * Pager index of the map page, the second fragment added to mFragments.
     */
    public static final int TAB_MAP = 1;
    /**
     * Request code for SearchStationActivity, whose result carries the matched stations, the city
     * and the keyword.
     */
    public static final int REQUEST_SEARCH = 101;
    /**
     * Request code for SelectCityActivity; the chosen city comes back under the extra "city_key".
     */
    public static final int REQUEST_SELECT_CITY = 102;
    public static final String LOCATION_CITY = "locationCity";
    public static final String STATION_TYPE = "station_type";
    public static final String STATION_TYPE_NAME = "station_type_name";
    /**
     * Type string sent with every nearby query and search, and passed on to the search screen.
     * Because it is static, the value is shared by all instances of this activity within the
     * process.
     */
    public static String stationType;
    private String stationTypeName;
    private StationListFragment listFragment;
    private StationMapFragment mapFragment;
    /**
     * City used in queries and shown in the city selector; onLocationChanged fills it from the fix
     * only while it is null or empty, so a city the user picked is kept.
     */
    private String cityName;
    /**
     * Current search keyword; null selects the nearby-query path everywhere, and any other value
     * selects searchStation.
     */
    private String keyWord;
    private List<StationBean> stationList;
    private EditText mEditSearch;
    private LinearLayout mImgClearEdit, mLinearEdit, mLinearSelectTitle, mLinearSelectCity, mLinearSelectType;
    private TextView mTxtList, mTxtMap, mTxtCitySelctor, mTxtQueryType;
    private RelativeLayout backLayout;
    private ViewPager mViewPager;
    private PagerAdapter fragAdapter;
    private List<Fragment> mFragments;
    private TencentLocationManager mTencentManager;
    private TencentLocation mTencentLocation;
    /**
     * isLoading blocks a new nearby query while one is running; isChanged, once set by request
     * 1011, makes leaving the screen return RESULT_OK.
     */
    private boolean isLoading = false, isChanged = false;
    private TencentLocationRequest mTencentRequest;
    private View mSelectorView;
    private ListView mListParent;
    private GridView mListChild;
    private String[] parentDatas;
    private ProductTypeAdapter parentAdapter, childAdapter;
    /**
     * Committed picker selection: parentPos indexes the category list and childPos indexes that
     * category's item array. Browsing another category in the picker does not change them until a
     * child item is tapped.
     */
    private int parentPos = 0, childPos = 0;
    /**
     * Coordinates as strings, written only by searchStation when it has a location.
     */
    public String lat = "", lng = "";
    private String[] lenovoDatas, thinkDatas, others;
    /**
     * Item array of the committed category, used to turn childPos into the label shown in
     * mTxtQueryType.
     */
    private String[] currentData;
    private CustomChooseDialog locationErrorFragment;
    /**
     * Icon arrays are paired with the item arrays by category and handed together to
     * childAdapter.refreshData.
     */
    private int[] lenovoPics = {R.drawable.notebook, R.drawable.desktop};
    private int[] thinkPics = {R.drawable.thinkpad, R.drawable.thinkcentre, R.drawable.thinkserver, R.drawable.thinkstation, R.drawable.thinkvision};
    private int[] smartPics = {R.drawable.smart_tv};
    private int[] othersPics = {R.drawable.option, R.drawable.printer, R.drawable.projector, R.drawable.light_grinding_printer, R.drawable.tablet};
    /**
     * Becomes true once the first nearby response, nearby failure, or location or network failure
     * dialog has dismissed the loading indicator. After that the indicator is never dismissed
     * again, and initData shows it only while the flag is false.
     */
    private boolean loadingDismissed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int provideLayoutRes() {
        return R.layout.activity_station_list;
    }

    @Override
    public void bindViews() {
        backLayout = (RelativeLayout) findViewById(R.id.title_back_layout);
        mLinearSelectTitle = (LinearLayout) findViewById(R.id.linear_selectmode_title);
        mTxtList = (TextView) findViewById(R.id.text_stationList);
        mTxtMap = (TextView) findViewById(R.id.text_stationMap);
        mLinearSelectCity = (LinearLayout) findViewById(R.id.linear_chooseCity);
        mTxtCitySelctor = (TextView) findViewById(R.id.textview_citySelect);
        mLinearEdit = (LinearLayout) findViewById(R.id.linear_editContent);
        mEditSearch = (EditText) findViewById(R.id.edit_stationSearch);
        mImgClearEdit = (LinearLayout) findViewById(R.id.img_clearEdit);
        mLinearSelectType = (LinearLayout) findViewById(R.id.linear_selectType);
        mTxtQueryType = (TextView) findViewById(R.id.text_productType);
        mViewPager = (ViewPager) findViewById(R.id.viewPager_stationList);
        mSelectorView = findViewById(R.id.view_selectType);
        mListParent = (ListView) mSelectorView.findViewById(R.id.list_parentProduct);
        mListChild = (GridView) mSelectorView.findViewById(R.id.list_childProduct);
        // TYPE_NULL stops the search field from taking typed input; a tap on it opens
        // SearchStationActivity instead.
        mEditSearch.setInputType(InputType.TYPE_NULL);
    }

    /**
     * Sets up the type and label from the launch bundle or from saved preferences, fills the
     * picker, builds the location error dialog and the pager, and shows the loading indicator. No
     * location request is started here.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            // With extras present the values are read from the nested "bundle" extra; without
            // extras they come from the last device type and name stored in shared preferences.
            Bundle bundle = intent.getBundleExtra("bundle");
            stationType = bundle.getString(STATION_TYPE);
            stationTypeName = bundle.getString(STATION_TYPE_NAME);
            if (stationType == null || TextUtils.isEmpty(stationType)) {
                // A missing or empty type falls back to this fixed default, so later queries
                // always send some type.
                stationType = "笔记本";
            }

            if (stationTypeName != null && !TextUtils.isEmpty(stationTypeName)) {
                mTxtQueryType.setText(stationType);
            }
        } else {
            SharePreferenceUtils sharePreferenceUtils = SharePreferenceUtils.getInstance(this);
            stationType = sharePreferenceUtils.getString("latest_device_type");
            stationTypeName = sharePreferenceUtils.getString("latest_device_name");

            if (stationType == null || TextUtils.isEmpty(stationType)) {
                stationType = "笔记本";
            }

            if (stationTypeName != null && !TextUtils.isEmpty(stationTypeName)) {
                mTxtQueryType.setText(stationTypeName);
            }
        }

        LogUtil.e("station_type:" + stationType);
        LogUtil.e("station_type_name:" + stationTypeName);

        // Category names for the parent list; indexes 0, 1 and 2 map to lenovoDatas, thinkDatas
        // and others in every switch below.
        parentDatas = getResources().getStringArray(R.array.device_type);
        lenovoDatas = getResources().getStringArray(R.array.lenovo_products);
        thinkDatas = getResources().getStringArray(R.array.think_series);
        others = getResources().getStringArray(R.array.others);
        parentAdapter = new ProductTypeAdapter(this, parentDatas, lenovoPics, true, -1);
        childAdapter = new ProductTypeAdapter(this, lenovoDatas, lenovoPics, false, ProductTypeAdapter.TYPE_LENOVO);
        currentData = lenovoDatas;
        mListParent.setAdapter(parentAdapter);
        mListChild.setAdapter(childAdapter);
        // getPositions returns {category index, item index} for the type. For example {1, 2} loads
        // thinkDatas into the grid and sets the label to thinkDatas[2].
        int[] positions = ProductTypeAdapter.getPositions(stationType);
        parentPos = positions[0];
        childPos = positions[1];
        switch (parentPos) {
            case 0:
                childAdapter.refreshData(lenovoDatas, lenovoPics, ProductTypeAdapter.TYPE_LENOVO);
                currentData = lenovoDatas;
                if (intent != null && intent.getExtras() != null) {
                    for (int i = 0; i < currentData.length; i++) {
                        if (!TextUtils.isEmpty(currentData[i])) {
                            if (currentData[i].contains(stationType)) {
                                mTxtQueryType.setText(currentData[i]);
                                break;
                            }
                        }

                    }
                }
                break;
            case 1:
                childAdapter.refreshData(thinkDatas, thinkPics, ProductTypeAdapter.TYPE_THINK);
                currentData = thinkDatas;
                if (intent != null && intent.getExtras() != null) {
                    for (int i = 0; i < currentData.length; i++) {
                        if (!TextUtils.isEmpty(currentData[i])) {
                            if (currentData[i].contains(stationType)) {
                                mTxtQueryType.setText(currentData[i]);
                                break;
                            }
                        }

                    }
                }
                break;
            case 2:
                childAdapter.refreshData(others, othersPics, ProductTypeAdapter.TYPE_OTHER);
                currentData = others;
                if (intent != null && intent.getExtras() != null) {
                    for (int i = 0; i < currentData.length; i++) {
                        if (!TextUtils.isEmpty(currentData[i])) {
                            if (currentData[i].contains(stationType)) {
                                mTxtQueryType.setText(currentData[i]);
                                break;
                            }
                        }

                    }
                }
                break;
        }
        // The final label always comes from the committed childPos, whatever the loops above
        // wrote.
        mTxtQueryType.setText(currentData[childPos]);
        parentAdapter.setSelected(parentPos);
        parentAdapter.notifyDataSetChanged();
        childAdapter.setSelected(childPos);
        childAdapter.notifyDataSetChanged();

        // The location failure dialog is built once and reused by showLocationFailFragment. Its
        // confirm and cancel action codes are the ones that onConfirm and onCancel match.
        locationErrorFragment = CustomChooseDialog.createDialog(this, R.style.testDialog);
        locationErrorFragment.initView(locationErrorFragment,
                true,
                getResources().getString(R.string.text_location_fail_title),
                getResources().getString(R.string.text_location_fail_content),
                getResources().getString(R.string.text_open_settings),
                getResources().getString(R.string.cancel),
                View.VISIBLE,
                View.GONE,
                16711718,
                16711712,
                0);
        locationErrorFragment.setCustomedDialogClickListener(this);
        // Cancelling the dialog, for example with back, stops the list's pull-to-refresh spinner,
        // the same as pressing its cancel button.
        locationErrorFragment.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listFragment.stopRefresh();
            }
        });

        // Fragment order fixes the page indexes: list is page TAB_LIST and map is page TAB_MAP.
        listFragment = StationListFragment.newInstance();
        mapFragment = StationMapFragment.newInstance();
        mFragments = new ArrayList<>();
        mFragments.add(listFragment);
        mFragments.add(mapFragment);
        fragAdapter = new PagerAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(fragAdapter);
        // The indicator is shown only if no response or failure dialog has already dismissed it.
        if (!loadingDismissed) {
            showLoading();
        }
    }

    @Override
    public void setClickListener() {
        backLayout.setOnClickListener(noDoubleClickListener);
        mTxtList.setOnClickListener(noDoubleClickListener);
        mTxtMap.setOnClickListener(noDoubleClickListener);
        mLinearSelectCity.setOnClickListener(noDoubleClickListener);
        // Swipes reach onPageSelected, which keeps the two title tabs in step with the visible
        // page.
        mViewPager.setOnPageChangeListener(this);
        mLinearEdit.setOnClickListener(noDoubleClickListener);
        mEditSearch.setOnClickListener(noDoubleClickListener);
        mImgClearEdit.setOnClickListener(noDoubleClickListener);
        mLinearSelectType.setOnClickListener(noDoubleClickListener);
        mListParent.setOnItemClickListener(this);
        mListChild.setOnItemClickListener(this);
        mSelectorView.setOnClickListener(noDoubleClickListener);
    }

    /**
     * Handles every tap wired in setClickListener. Most cases first roll back a browsed but
     * uncommitted picker category and hide the picker, then act and log an analytics click event.
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void doClick(View view) {
            switch (view.getId()) {
                case R.id.title_back_layout:
                    // RESULT_OK tells the caller that request 1011 reported a change while this
                    // screen was open.
                    if (isChanged) {
                        setResult(RESULT_OK);
                    }
                    resetChildDataWithUnselect();
                    mSelectorView.setVisibility(View.GONE);
                    finish();
                    break;
                case R.id.text_stationList:
                    resetChildDataWithUnselect();
                    mSelectorView.setVisibility(View.GONE);
                    if (mViewPager.getCurrentItem() == 1) {
                        mViewPager.setCurrentItem(0);
                    }
                    changeTitleStatus(0);
                    UAPPUtils.ClickEvent(StationListActivity.this, "station_listtap_click");
                    break;
                case R.id.text_stationMap:
                    resetChildDataWithUnselect();
                    mSelectorView.setVisibility(View.GONE);
                    if (mViewPager.getCurrentItem() == 0) {
                        mViewPager.setCurrentItem(1);
                    }
                    changeTitleStatus(1);
                    UAPPUtils.ClickEvent(StationListActivity.this, "station_maptap_click");
                    break;
                case R.id.linear_chooseCity:
                    resetChildDataWithUnselect();
                    mSelectorView.setVisibility(View.GONE);
                    UAPPUtils.ClickEvent(StationListActivity.this, "station_city_click");
                    Intent intent = new Intent(StationListActivity.this, SelectCityActivity.class);
                    // The current label text goes to the city screen, so it can show what is
                    // selected now.
                    intent.putExtra("city_key", mTxtCitySelctor.getText().toString());
                    startActivityForResult(intent, REQUEST_SELECT_CITY);
                    break;
                case R.id.linear_editContent:
                case R.id.edit_stationSearch:
                    resetChildDataWithUnselect();
                    mSelectorView.setVisibility(View.GONE);
                    Intent searchIntent = new Intent(StationListActivity.this, SearchStationActivity.class);
                    // The search screen receives the current city and type; its result is handled
                    // under REQUEST_SEARCH.
                    searchIntent.putExtra(LOCATION_CITY, cityName);
                    searchIntent.putExtra(STATION_TYPE, stationType);
                    startActivityForResult(searchIntent, REQUEST_SEARCH);
                    break;
                case R.id.img_clearEdit:
                    // Clearing the keyword switches back to the nearby path. The query with the
                    // last known location runs first, then fineLocation gets a fresh fix whose
                    // callback queries again. If the first query is still loading, isLoading makes
                    // the second one return without sending.
                    keyWord = null;
                    mEditSearch.setText("");
                    mEditSearch.setHint(getResources().getString(R.string.text_search));
                    mImgClearEdit.setVisibility(View.INVISIBLE);
                    // Load-more is turned off for nearby queries and for search results alike.
                    listFragment.setLoadMoreEnabled(false);
                    getStationsNearby(mTencentLocation, stationType, false);
                    fineLocation();
                    break;
                case R.id.linear_selectType:
                    // Acts as a toggle. On opening, the adapters are re-highlighted at the
                    // committed positions, so an earlier uncommitted browse is not shown.
                    if (mSelectorView.getVisibility() == View.VISIBLE) {
                        resetChildDataWithUnselect();
                        mSelectorView.setVisibility(View.GONE);
                    } else {
                        UAPPUtils.ClickEvent(StationListActivity.this, "station_product_click");
                        mSelectorView.setVisibility(View.VISIBLE);
                        parentAdapter.setSelected(parentPos);
                        parentAdapter.notifyDataSetChanged();

                        childAdapter.setSelected(childPos);
                        childAdapter.notifyDataSetChanged();
                    }
                    break;
                // A tap on the picker's own root view, outside its lists, closes it and discards
                // the browse.
                case R.id.view_selectType:
                    resetChildDataWithUnselect();
                    mSelectorView.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        UAPPUtils.FragmentActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UAPPUtils.FragmentActivityPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Detaching the listener stops pending location callbacks from reaching a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (mTencentManager != null) {
            mTencentManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    /**
     * Empty and without a super call, so this override stores nothing in either bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results update the search or city state. A cancelled city pick is still
        // handled in the else branch.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A success for request 1011 only marks the screen as changed; back handling later
                // reports RESULT_OK.
                case 1011:
                    isChanged = true;
                    break;
                case REQUEST_SEARCH:
                    // Search results are shown directly, without a new query. The keyword is shown
                    // as the field's hint rather than as text, and the clear button becomes
                    // visible.
                    ArrayList<StationBean> results = data.getParcelableArrayListExtra("result_data");
                    cityName = data.getStringExtra("city_key");
                    keyWord = data.getStringExtra("key_word");
                    mTxtCitySelctor.setText(cityName);
                    mEditSearch.setGravity(Gravity.FILL_VERTICAL);
                    mEditSearch.setHint("");
                    mEditSearch.setHint(keyWord);
                    mImgClearEdit.setVisibility(View.VISIBLE);
                    listFragment.setLoadMoreEnabled(false);
                    // An empty or missing list leaves both fragments as they were and only shows a
                    // toast.
                    if (results != null && results.size() > 0) {
                        listFragment.refreshListData(results, keyWord);
                        mapFragment.updateMarkers(results, keyWord);
                    } else {
                        DebugUtils.getInstance().dToast(this, R.string.no_stations_matched);
                    }
                    break;
                case REQUEST_SELECT_CITY:
                    cityName = data.getStringExtra("city_key");
                    mTxtCitySelctor.setText(cityName);
                    // A new city triggers a new fix and a nearby query, or a search with the last
                    // known location when a keyword is active.
                    if (keyWord == null)
                        fineLocation();
                    else
                        searchStation(mTencentLocation);
                    break;
            }

        } else {
            switch (requestCode) {
                // When the city screen returns without success, its "city_key" extra is still used
                // if non-empty; otherwise a fixed placeholder city is shown. A fresh fix is
                // requested in both cases.
                case REQUEST_SELECT_CITY:
                    if (!TextUtils.isEmpty(data.getStringExtra("city_key"))) {
                        cityName = data.getStringExtra("city_key");
                    } else {
                        cityName = "未知城市";
                    }
                    mTxtCitySelctor.setText(cityName);
                    fineLocation();
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request 103 reruns fineLocation once the first permission is granted; a denial, or
            // an empty result, only shows a toast.
            case 103:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    fineLocation();
                } else {
                    DebugUtils.getInstance().dToast(this, R.string.text_permission_denied);
                }
                break;
        }
    }

    /**
     * Mirrors the cases in noDoubleClickListener, without the analytics events. setClickListener
     * registers that listener, not this method.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_layout:
                if (isChanged) {
                    setResult(RESULT_OK);
                }
                resetChildDataWithUnselect();
                mSelectorView.setVisibility(View.GONE);
                finish();
                break;
            case R.id.text_stationList:
                resetChildDataWithUnselect();
                mSelectorView.setVisibility(View.GONE);
                if (mViewPager.getCurrentItem() == 1) {
                    mViewPager.setCurrentItem(0);
                }
                changeTitleStatus(0);
                break;
            case R.id.text_stationMap:
                resetChildDataWithUnselect();
                mSelectorView.setVisibility(View.GONE);
                if (mViewPager.getCurrentItem() == 0) {
                    mViewPager.setCurrentItem(1);
                }

                changeTitleStatus(1);
                break;
            case R.id.linear_chooseCity:
                resetChildDataWithUnselect();
                mSelectorView.setVisibility(View.GONE);
                Intent intent = new Intent(this, SelectCityActivity.class);
                intent.putExtra("city_key", mTxtCitySelctor.getText().toString());
                startActivityForResult(intent, REQUEST_SELECT_CITY);
                break;
            case R.id.linear_editContent:
            case R.id.edit_stationSearch:
                resetChildDataWithUnselect();
                mSelectorView.setVisibility(View.GONE);
                Intent searchIntent = new Intent(this, SearchStationActivity.class);
                searchIntent.putExtra(LOCATION_CITY, cityName);
                searchIntent.putExtra(STATION_TYPE, stationType);
                startActivityForResult(searchIntent, REQUEST_SEARCH);
                break;
            case R.id.img_clearEdit:
                keyWord = null;
                mEditSearch.setText("");
                mEditSearch.setHint(getResources().getString(R.string.text_search));
                mImgClearEdit.setVisibility(View.INVISIBLE);
                listFragment.setLoadMoreEnabled(false);
                getStationsNearby(mTencentLocation, stationType, false);
                fineLocation();
                break;
            case R.id.linear_selectType:
                if (mSelectorView.getVisibility() == View.VISIBLE) {
                    resetChildDataWithUnselect();
                    mSelectorView.setVisibility(View.GONE);
                } else {
                    mSelectorView.setVisibility(View.VISIBLE);
                    parentAdapter.setSelected(parentPos);
                    parentAdapter.notifyDataSetChanged();

                    childAdapter.setSelected(childPos);
                    childAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.view_selectType:
                resetChildDataWithUnselect();
                mSelectorView.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        changeTitleStatus(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Starts one location request, which ends in onLocationChanged. Without network the network
     * dialog is shown and the list is told the load failed. The permission request is made on each
     * call, and the manager and request are created only once and reused.
     */
    public void fineLocation() {
        if (!DeviceUtils.isNetAvalible(this)) {
            showNetFailFragment();
            listFragment.failLoad(false, true);
        } else {
            PermissionUtils.requestLocationPermission(this);
            if (mTencentManager == null) {
                mTencentManager = TencentLocationManager.getInstance(this);
            }

            if (mTencentRequest == null) {
                mTencentRequest = TencentLocationRequest.create();
                // Interval 1000 and request level 3 are set once, on first creation of the
                // request.
                mTencentRequest.setInterval(1000);
                mTencentRequest.setRequestLevel(3);
            }

            // Updates are requested only when DeviceUtils.isOPen reports true; otherwise the
            // location failure dialog is shown and no fix will arrive.
            if (DeviceUtils.isOPen(this)) {// 定位需要
                mTencentManager.requestLocationUpdates(mTencentRequest, this);
            } else {
                showLocationFailFragment();
            }
        }
    }

    /**
     * Error 0 means a valid fix: it is stored, given to both fragments, and used for a nearby
     * query or a keyword search depending on keyWord. On error the failure is shown on the keyword
     * or nearby path and the location dialog opens.
     */
    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        if (error == 0) {
            mTencentLocation = tencentLocation;
            if (cityName == null || TextUtils.isEmpty(cityName)) {
                cityName = mTencentLocation.getCity();
                mTxtCitySelctor.setText(cityName);
            }

            listFragment.setLocation(mTencentLocation);
            mapFragment.setLocation(mTencentLocation);
            if (keyWord == null)
                getStationsNearby(mTencentLocation, stationType, false);
            else
                searchStation(mTencentLocation);

        } else {
            if (keyWord != null) {
                if (this != null) {
                    isLoading = false;
                    listFragment.failLoad(true, false);
                    mapFragment.failLoad();
                }
            } else {
                if (this != null) {
                    listFragment.failLoad(false, true);
                    isLoading = false;
                }
            }

            showLocationFailFragment();
        }
        // Updates stop after the first callback, success or failure, so each fineLocation call
        // yields at most one fix.
        mTencentManager.removeUpdates(StationListActivity.this);
    }

    @Override
    public void onStatusUpdate(String provider, int status, String desc) {

    }

    /**
     * Runs the nearby query and fills both fragments. Without network the network dialog is shown.
     * A call made while another is loading is dropped. With no location the location dialog is
     * shown and nothing is sent.
     */
    private void getStationsNearby(final TencentLocation location, String type, final boolean isPullUpLoad) {
        if (!DeviceUtils.isNetAvalible(this)) {
            showNetFailFragment();
            isLoading = false;
            listFragment.failLoad(false, true);
        } else if (!isLoading) {
            if (location == null) {
                showLocationFailFragment();
                isLoading = false;
                listFragment.failLoad(false, false);
            } else {
                NearbyStationInter stationApi = ServiceGenerator.createService(NearbyStationInter.class, "http://api.example/webservice/mobilestation/station/servicestation/");
                isLoading = true;
                // These locals shadow the public lat field, so the nearby path never updates lat
                // and lng. Coordinates are sent as strings built by concatenation, for example
                // 39.9 becomes "39.9".
                String lat = "", log = "";
                if (location != null) {
                    lat += (location.getLatitude());
                    log += (location.getLongitude());
                }
                Call<NearStationResult> call = stationApi.getNearStations(cityName, type, lat, log, false);
                call.enqueue(new Callback<NearStationResult>() {
                    @Override
                    public void onResponse(Call<NearStationResult> call, Response<NearStationResult> response) {
                        // isLoading is cleared on every response and failure, so the next nearby
                        // query can go out.
                        isLoading = false;
                        if (response != null && response.body() != null) {
                            NearStationResult stationResult = response.body();
                            stationList = stationResult.getData();
                            // A null or empty list shows the empty state on both fragments rather
                            // than an error toast.
                            if (stationList == null || stationList.size() == 0) {
                                listFragment.failLoad(false, false);
                                mapFragment.failLoad();
                            } else {
                                listFragment.updateList((ArrayList<StationBean>) stationList);
                                mapFragment.updateMarkers((ArrayList<StationBean>) stationList, null);
                                // The "my location" icon is drawn from the stored mTencentLocation
                                // rather than the location parameter; the two differ when the
                                // parameter came from an older fix.
                                mapFragment.drawLocationIcon(new LatLng(mTencentLocation.getLatitude(), mTencentLocation.getLongitude()));
                            }
                        } else {

                            // A missing body counts as a failure: a toast appears and the list
                            // shows failure, while the map keeps what it had.
                            DebugUtils.getInstance().dToast(StationListActivity.this, R.string.return_fail);
                            listFragment.failLoad(false, false);
                        }

                        // The loading indicator is dismissed at most once. Later queries leave it
                        // alone.
                        if (!loadingDismissed) {
                            loadingDismissed = true;
                            dismissLoading();
                        }
                    }

                    @Override
                    public void onFailure(Call<NearStationResult> call, Throwable t) {
                        if (!loadingDismissed) {
                            loadingDismissed = true;
                            dismissLoading();
                        }
                        listFragment.failLoad(false, false);
                        mapFragment.failLoad();
                        isLoading = false;
                        DebugUtils.getInstance().dToast(StationListActivity.this, R.string.data_error);
                    }
                });
            }
        }
    }

    /**
     * Runs a keyword search with cityName, keyWord and stationType and hands the results to both
     * fragments. It does not check isLoading, so it can overlap another request. Without network
     * it shows the network dialog and sends nothing.
     */
    public void searchStation(TencentLocation location) {
        if (!DeviceUtils.isNetAvalible(this)) {
            showNetFailFragment();
            isLoading = false;
        } else {
            // With no location the failure state and location dialog are shown, yet the search is
            // still sent below, through the overload without coordinates.
            if (location == null) {
                isLoading = false;
                listFragment.failLoad(true, false);
                mapFragment.failLoad();
                showLocationFailFragment();
            }
            final NearbyStationInter inter = ServiceGenerator.createService(NearbyStationInter.class, "http://api.example/webservice/mobilestation/station/servicestation/");
            isLoading = true;
            Call<NearStationResult> call;
            if (location != null) {
                // Only this path stores the coordinates in the public lat and lng fields.
                lat = "" + location.getLatitude();
                lng = "" + location.getLongitude();
                call = inter.searchStation("Search", cityName, keyWord, stationType, lat, lng);
            } else {
                call = inter.searchStation("Search", cityName, keyWord, stationType);
            }
            call.enqueue(new Callback<NearStationResult>() {
                @Override
                public void onResponse(Call<NearStationResult> call, Response<NearStationResult> response) {
                    isLoading = false;
                    if (response != null && response.body() != null) {
                        NearStationResult stationResult = response.body();
                        // Only status 200 counts as success. A null list with status 200 is still
                        // passed to refreshListData, so the list can show its empty state, while
                        // the map shows failure.
                        if (stationResult.getStatus() == 200) {
                            ArrayList<StationBean> stationList = stationResult.getData();
                            if (stationList != null) {
                                listFragment.refreshListData(stationList, keyWord);
                                mapFragment.updateMarkers(stationList, keyWord);
                            } else {
                                listFragment.refreshListData(stationList, keyWord);
                                mapFragment.failLoad();
                            }
                        } else {
                            listFragment.failLoad(true, false);
                            mapFragment.failLoad();
                        }
                    } else {
                        listFragment.failLoad(true, false);
                        mapFragment.failLoad();
                    }
                }

                @Override
                public void onFailure(Call<NearStationResult> call, Throwable t) {
                    isLoading = false;
                    listFragment.failLoad(true, false);
                    mapFragment.failLoad();
                }
            });
        }

    }

    /**
     * Handles action codes sent from the fragments: two open system settings, one shows the
     * network dialog, and one reruns fineLocation. Unknown codes are ignored.
     */
    @Override
    public void onFragmentInteraction(int action) {
        switch (action) {
            case 16711718:
                PublicMethods.openSystemSetting(this, Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                break;
            case 16711714:
                PublicMethods.openSystemSetting(this, Settings.ACTION_WIFI_SETTINGS);
                break;
            case 16711719:
                showNetFailDialog();
                break;
            case 16711712:
                fineLocation();
                break;
            default:
                break;
        }
    }

    /**
     * Handles fragment actions that carry a url string. The first and third codes refetch the
     * location. The second loads the next nearby page only when no keyword is active.
     */
    @Override
    public void onFragmentUrlaction(int action, String url) {
        switch (action) {
            case 16711760:
                if (keyWord == null)
                    fineLocation();
                else
                    fineLocation();
                break;
            case 16711761:
                if (keyWord == null) {
                    // The url must parse as an int, or NumberFormatException is thrown before the
                    // request; the parsed value is not used.
                    Integer.parseInt(url);
                    getStationsNearby(mTencentLocation, stationType, true);
                }
                break;
            case 16711762:
                fineLocation();
                break;
        }
    }

    /*
    @desc 切换标题显示
    */
    private void changeTitleStatus(int positon) {
        // Swaps colors and backgrounds so the tab for the given page looks selected. Indexes other
        // than TAB_LIST and TAB_MAP change nothing.
        switch (positon) {
            case TAB_LIST:
                mTxtList.setTextColor(getResources().getColor(R.color.white));
                mTxtList.setBackgroundResource(R.drawable.shape_listmode_blue_bg);
                mTxtMap.setTextColor(getResources().getColor(R.color.blue_91a8c7_text));
                mTxtMap.setBackgroundResource(R.drawable.shape_mapmode_white_right_bg);
                break;
            case TAB_MAP:
                mTxtList.setTextColor(getResources().getColor(R.color.blue_91a8c7_text));
                mTxtList.setBackgroundResource(R.drawable.shape_mapmode_whitebg);
                mTxtMap.setTextColor(getResources().getColor(R.color.white));
                mTxtMap.setBackgroundResource(R.drawable.shape_listmode_blue_right_bg);
                break;
        }
    }

    /**
     * Handles picker taps. A parent tap only browses a category; a child tap commits the type and
     * starts a new query.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        switch (adapterView.getId()) {
            case R.id.list_parentProduct:
                switch (position) {
                    case 0:
                        // The grid shows the tapped category's items. parentPos is not changed, so
                        // resetChildDataWithUnselect can roll this back.
                        childAdapter.refreshData(lenovoDatas, lenovoPics, ProductTypeAdapter.TYPE_LENOVO);
                        break;
                    case 1:
                        childAdapter.refreshData(thinkDatas, thinkPics, ProductTypeAdapter.TYPE_THINK);
                        break;
                    case 2:
                        childAdapter.refreshData(others, othersPics, ProductTypeAdapter.TYPE_OTHER);
                        break;
                }
                parentAdapter.setSelected(position);
                parentAdapter.notifyDataSetChanged();

                // The child highlight is cleared, then restored only when the tapped category is
                // the committed one. Example: with parentPos 0 and childPos 1, tapping category 1
                // shows thinkDatas with nothing highlighted, and tapping category 0 again
                // highlights item 1.
                childAdapter.setSelected(-1);
                childAdapter.notifyDataSetChanged();

                if (position == parentPos) {
                    childAdapter.setSelected(childPos);
                    childAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.list_childProduct:
                childAdapter.setSelected(position);
                childAdapter.notifyDataSetChanged();

                // The new type comes from the adapter item and is used at once, for a fresh fix
                // plus nearby query or for a keyword search with the last known location.
                stationType = childAdapter.getItemData(position);
                if (keyWord == null)
                    fineLocation();
                else
                    searchStation(mTencentLocation);

                // The label array follows the category currently browsed in the parent list, which
                // becomes the committed category below.
                switch (parentAdapter.getSelect()) {
                    case 0:
                        currentData = lenovoDatas;
                        break;
                    case 1:
                        currentData = thinkDatas;
                        break;
                    case 2:
                        currentData = others;
                        break;
                }
                mTxtQueryType.setText(currentData[position]);
                mSelectorView.setVisibility(View.GONE);
                // Only here are both committed positions updated, after the label is set and the
                // picker is hidden.
                childPos = position;
                parentPos = parentAdapter.getSelect();
                break;
        }
    }

    /**
     * A touch release above or below the picker's on-screen vertical span closes it. For example,
     * with the picker top at 300 and height 500, a release at Y 900 hides it, while one at 600
     * does not. The event is never consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int downPoint = (int) event.getY();
            int[] locations = new int[2];
            mSelectorView.getLocationOnScreen(locations);
            if (downPoint < locations[1] || downPoint > locations[1] + mSelectorView.getHeight()) {
                // The rollback runs only if the picker was open. Hiding it is harmless when it is
                // already hidden.
                if (mSelectorView.getVisibility() == View.VISIBLE) {
                    resetChildDataWithUnselect();
                }
                mSelectorView.setVisibility(View.GONE);

            }
            return false;
        }
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Dismisses the initial loading indicator if it is still up, then shows the network failure
     * dialog.
     */
    public void showNetFailFragment() {
        if (!loadingDismissed) {
            loadingDismissed = true;
            dismissLoading();
        }
        showNetFailDialog();
    }

    /**
     * Dismisses the initial loading indicator if it is still up, then shows the reused location
     * failure dialog.
     */
    public void showLocationFailFragment() {
        if (!loadingDismissed) {
            loadingDismissed = true;
            dismissLoading();
        }
        showLoadingDialog(locationErrorFragment);
    }

    /**
     * The location dialog's confirm action opens location source settings and closes the dialog.
     */
    @Override
    public void onConfirm(int action) {
        super.onConfirm(action);
        switch (action) {
            case 16711718:
                PublicMethods.openSystemSetting(this, Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                dismissLoadingDialog(locationErrorFragment);
                break;
        }
    }

    /**
     * The location dialog's cancel action closes it and stops the list's refresh spinner, which
     * fineLocation or a query may have left running.
     */
    @Override
    public void onCancel(int action) {
        super.onCancel(action);
        switch (action) {
            case 16711712:
                dismissLoadingDialog(locationErrorFragment);
                if (mViewPager.getCurrentItem() == TAB_LIST) {
                }
                listFragment.stopRefresh();
                break;
        }
    }

    /**
     * If the picker is open, points the child grid and currentData back at the committed category,
     * so a browsed but unchosen category is not kept. Highlights are left as they are; they are
     * reset when the picker reopens.
     */
    public void resetChildDataWithUnselect() {
        if (mSelectorView.getVisibility() == View.VISIBLE) {//check if selector view is showing
            switch (parentPos) {
                case 0:
                    childAdapter.refreshData(lenovoDatas, lenovoPics, ProductTypeAdapter.TYPE_LENOVO);
                    currentData = lenovoDatas;
                    break;
                case 1:
                    childAdapter.refreshData(thinkDatas, thinkPics, ProductTypeAdapter.TYPE_THINK);
                    currentData = thinkDatas;
                    break;
                case 2:
                    childAdapter.refreshData(others, othersPics, ProductTypeAdapter.TYPE_OTHER);
                    currentData = others;
                    break;
            }
        }
    }

    /**
     * Any key press sets RESULT_OK when isChanged is true, before the default handling, which
     * finishes the activity on back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isChanged) {
            setResult(RESULT_OK);
        }
        return super.onKeyDown(keyCode, event);
    }
}
