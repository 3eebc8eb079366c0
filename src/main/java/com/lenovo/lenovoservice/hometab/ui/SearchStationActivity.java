/*
 * Lets the user search for service stations near their current position in a chosen city. The city
 * and station type arrive as intent extras. Pressing search on the keyboard with a known city and
 * a non-empty keyword starts a location fix, and a successful fix sends the city, keyword, type
 * and coordinates to a Retrofit station service. A good reply with a station list goes back to the
 * caller as a RESULT_OK intent and the screen closes; any failure shows the failure layout
 * instead. The city can be changed through SelectCityActivity, and a dialog offers the location
 * settings when locating fails.
 */
package com.lenovo.lenovoservice.hometab.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.getui.database.StationBean;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.base.BaseActivity;
import com.lenovo.lenovoservice.base.BaseFragment;
import com.lenovo.lenovoservice.customviews.NoDoubleClickListener;
import com.lenovo.lenovoservice.hometab.bean.NearStationResult;
import com.lenovo.lenovoservice.rest.NearbyStationInter;
import com.lenovo.getui.device.ServiceGenerator;
import com.lenovo.lenovoservice.ui.CustomChooseDialog;
import com.lenovo.lenovoservice.utils.DebugUtils;
import com.lenovo.lenovoservice.utils.DeviceUtils;
import com.lenovo.lenovoservice.utils.PermissionUtils;
import com.lenovo.lenovoservice.utils.PublicMethods;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchStationActivity extends BaseActivity implements View.OnClickListener,BaseFragment.OnFragmentInteractionListener,TencentLocationListener,CustomChooseDialog.CustomedDialogClickListener {

    private TextView cancleText;
    private TextView showCity;
    private TextView changeCity;
    private RelativeLayout failFrame;
    private String cityName;
    private String keyWord;
    private EditText searchEdit;
    private String queryType;
    /**
     * Request code that picks out the city picker's reply in onActivityResult.
     */
    private static final int REQUEST_SELECT_CITY=101;
    /**
     * Extra keys of the result intent: the station list travels under RESULT_KEY, the keyword
     * under KEY_WORD and the city under city_key.
     */
    public static final String RESULT_KEY="result_data";
    public static final String KEY_WORD="key_word";
    /**
     * Set while a station request is in flight. It is cleared on every response or failure, on the
     * offline check and on a failed fix.
     */
    private boolean isLoading = false;
    private static final String TAG_NET_FAIL = "net_fail_tag";
    private String TAG_LOCATION_FAIL = "location_fail_frag";
    private CustomChooseDialog locationErrorFragment;
    private TencentLocationManager mTencentManager;
    private TencentLocationRequest mTencentRequest;
    /**
     * Last successful fix, kept after onLocationChanged passes it to searchStation.
     */
    private TencentLocation mTencentLocation;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int provideLayoutRes() {
        return R.layout.activity_search_station;
    }

    @Override
    public void bindViews() {
        searchEdit=(EditText)findViewById(R.id.edit_searchAct);
        cancleText=(TextView)findViewById(R.id.text_Cancel);
        showCity=(TextView)findViewById(R.id.text_cityName);
        changeCity=(TextView)findViewById(R.id.text_changeCity);
        failFrame=(RelativeLayout)findViewById(R.id.frame_failLayout);
    }

    @Override
    public void initData() {
        // The location-failure dialog is built once here and reused each time
        // showLocationFailFragment shows it. The action codes passed to it, 16711718 and 16711712,
        // are the ones that onConfirm and onCancel act on.
        locationErrorFragment = CustomChooseDialog.createDialog(SearchStationActivity.this,R.style.testDialog);
        locationErrorFragment.initView(locationErrorFragment,true,getResources().getString(R.string.text_location_fail_title),getResources().getString(R.string.text_location_fail_content),getResources().getString(R.string.text_open_settings),getResources().getString(R.string.cancel),0,8,16711718,16711712,0);
        locationErrorFragment.setCustomedDialogClickListener(this);

        // Both extras may be absent. A missing or empty city shows a placeholder label, and the
        // search action then refuses to run until a city is chosen.
        Intent getIntent=getIntent();
        if(getIntent!=null){
            cityName=getIntent.getStringExtra("locationCity");
            queryType=getIntent.getStringExtra("station_type");
        }
        if(cityName!=null&&!TextUtils.isEmpty(cityName)){
            showCity.setText(cityName);
        }else{
            showCity.setText("未知城市");
        }
    }

    @Override
    public void setClickListener() {
        cancleText.setOnClickListener(noDoubleClickListener);
        locationErrorFragment.setCustomedDialogClickListener(this);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. The keyboard is hidden first, and
                // the city and trimmed keyword are checked before any location work starts.
                if(actionId== EditorInfo.IME_ACTION_SEARCH){
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    if(imm.isActive()){
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken() ,0);
                    }

                    if(cityName!=null&&!TextUtils.isEmpty(cityName)) {
                        keyWord=searchEdit.getText().toString().trim();
                        if(keyWord!=null&&!TextUtils.isEmpty(keyWord)) {
                            fineLocation();
                        }else{
                            DebugUtils.getInstance().dToast(SearchStationActivity.this,R.string.text_input_keyword);
                        }
                    }else{
                        DebugUtils.getInstance().dToast(SearchStationActivity.this,R.string.text_city_unknown);
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
        changeCity.setOnClickListener(noDoubleClickListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        dismissLoading();
    }

    public void searchStation(TencentLocation location){
        // The network is checked again here because the fix may arrive after connectivity has
        // changed. When offline, the network dialog is shown and no request is made.
        if (!DeviceUtils.isNetAvalible(SearchStationActivity.this)) {
            showNetFailFragment();
            isLoading = false;
        }else {
            // Coordinates are sent as their default decimal strings, e.g. 31.23 becomes "31.23".
            String sLatitude=""+location.getLatitude();
            String sLongitude=""+location.getLongitude();
            NearbyStationInter stationInter = ServiceGenerator.createService(NearbyStationInter.class, "http://drvdisc1.station.example/webservice/mobilestation/station/servicestation/");
            isLoading = true;
            failFrame.setVisibility(View.GONE);
            // Retrofit runs the call in the background and delivers onResponse or onFailure on
            // Android's main thread, so the callbacks can touch the views directly.
            Call<NearStationResult> call = stationInter.searchStation("Search",cityName,keyWord,queryType,sLatitude,sLongitude);
            call.enqueue(new Callback<NearStationResult>() {
                @Override
                public void onResponse(Call<NearStationResult> call, Response<NearStationResult> response) {
                    isLoading = false;
                    if(null!=response&&response.body()!=null) {
                        NearStationResult stationResult = response.body();
                        // Success needs a body, a status of 200 in that body and a non-null list.
                        // An empty list still passes and is returned to the caller.
                        if(stationResult.getStatus()==200) {
                            ArrayList<StationBean> stationList = stationResult.getData();
                            if(stationList!=null){
                                failFrame.setVisibility(View.GONE);
                                Intent intent = new Intent();
                                intent.putParcelableArrayListExtra(RESULT_KEY, stationList);
                                intent.putExtra("city_key",cityName);
                                intent.putExtra(KEY_WORD,keyWord);
                                // The caller receives the stations together with the city that was
                                // searched and the keyword.
                                setResult(FragmentActivity.RESULT_OK, intent);
                                finish();
                            }else{
                                failFrame.setVisibility(View.VISIBLE);
                            }
                        }else{
                            failFrame.setVisibility(View.VISIBLE);
                        }
                    }else{
                        failFrame.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(Call<NearStationResult> call, Throwable t) {
                    isLoading = false;
                    failFrame.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.text_Cancel:
                setResult(FragmentActivity.RESULT_CANCELED);
                finish();
                break;
            case R.id.text_changeCity:
                Intent intent=new Intent(this,SelectCityActivity.class);
                intent.putExtra("city_key",this.cityName);
                startActivityForResult(intent, REQUEST_SELECT_CITY);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the city picker that carries data replaces the city; a cancelled
        // pick keeps the current one.
        if(resultCode==RESULT_OK){
            switch (requestCode){
                case REQUEST_SELECT_CITY:
                    if(data!=null) {
                        cityName=data.getStringExtra("city_key");
                        showCity.setText(cityName);
                    }
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 103://定位
                // When the location permission is granted, locating is retried; a denial only
                // shows a toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                   fineLocation();
                } else {
                    DebugUtils.getInstance().dToast(SearchStationActivity.this, R.string.text_permission_denied);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Marks the result as cancelled before the default key handling runs, so the caller sees
        // RESULT_CANCELED when back closes the screen.
        if(keyCode==KeyEvent.KEYCODE_BACK) {
            setResult(FragmentActivity.RESULT_CANCELED);
        }
        return super.onKeyDown(keyCode, event);
    }

    private NoDoubleClickListener noDoubleClickListener=new NoDoubleClickListener() {
        @Override
        public void doClick(View v) {
            // Cancel returns RESULT_CANCELED to the caller. Change-city opens the city picker with
            // the current city and waits for its reply under REQUEST_SELECT_CITY.
            switch (v.getId()){
                case R.id.text_Cancel:
                        setResult(FragmentActivity.RESULT_CANCELED);
                        finish();
                    break;
                case R.id.text_changeCity:
                    Intent intent=new Intent(SearchStationActivity.this,SelectCityActivity.class);
                    intent.putExtra("city_key",SearchStationActivity.this.cityName);
                    startActivityForResult(intent, REQUEST_SELECT_CITY);
                    break;
            }
        }
    };

    @Override
    public void onFragmentInteraction(int action) {
        // Two of the action codes retry locating, and the other two open the Wi-Fi settings page
        // or the location source settings page.
        switch (action) {
            case 16711712:
                fineLocation();
                break;
            case 16711713:
                fineLocation();
                break;
            case 16711714://打开网络设置
                PublicMethods.openSystemSetting(SearchStationActivity.this, Settings.ACTION_WIFI_SETTINGS);
                break;
            case 16711718://打开定位设置
                PublicMethods.openSystemSetting(this, Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                break;

        }
    }

    @Override
    public void onFragmentUrlaction(int action, String url) {

    }

    @Override
    public void onConfirm(int action) {
        super.onConfirm(action);
        switch (action) {
            // Opens the location settings and closes the failure dialog.
            case 16711718:
                PublicMethods.openSystemSetting(this, Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                dismissLoadingDialog(locationErrorFragment);
                break;
        }
    }

    @Override
    public void onCancel(int action) {
        super.onCancel(action);
        switch (action) {
            // Retries locating and closes the failure dialog.
            case 16711712:
                fineLocation();
                dismissLoadingDialog(locationErrorFragment);
                break;
        }
    }

    @Override
    //  error 错误码 正常为0 异常非0
    public void onLocationChanged(TencentLocation tencentLocation, int error, String s) {
        // Success starts the station search with this fix, and any error code shows the
        // location-failure dialog and the failure layout. Updates are removed at the end of every
        // callback, success or error, so locating stops after the first result.
        if (error == TencentLocation.ERROR_OK) {
            // 定位成功
            mTencentLocation = tencentLocation;
            searchStation(mTencentLocation);
        } else if(this!=null) {
            showLocationFailFragment();
            failFrame.setVisibility(View.VISIBLE);
            isLoading = false;
        }
        //调用removeUpdates停止定位
        mTencentManager.removeUpdates(this);
    }

    @Override
    //定位状态，暂为使用
    public void onStatusUpdate(String s, int i, String s1) {

    }
    /**
     * 腾讯定位
     */
    public void fineLocation() {
        // When offline, neither permission nor location is requested; the network dialog and the
        // failure layout are shown instead.
        if (!DeviceUtils.isNetAvalible(SearchStationActivity.this)) {
            showNetFailFragment();
            failFrame.setVisibility(View.VISIBLE);
        }else{
        // Permission is requested and updates are registered in the same pass. A grant that
        // arrives later re-enters this method through onRequestPermissionsResult.
        PermissionUtils.requestLocationPermission(this);
        // The manager and the request are created on first use and reused on later calls.
        if (mTencentManager == null) {
            //初始化对象
            mTencentManager = TencentLocationManager.getInstance(this);
        }
        // Asks for a fix every 1000 ms at request level 3. Only the first result is used because
        // onLocationChanged removes the updates.
        if (mTencentRequest == null) {
            mTencentRequest = TencentLocationRequest.create();
            //搜寻间隔 毫秒
            mTencentRequest.setInterval(1000);
            //定位请求级别
            mTencentRequest.setRequestLevel(3);
        }
        //设置定位回调
        mTencentManager.requestLocationUpdates(mTencentRequest, this);
        }
    }

    public void showNetFailFragment() {
        // Delegates to the base activity's network-failure dialog.
        showNetFailDialog();
    }

    /**
     * 定位失败
     */
    public void showLocationFailFragment() {
        // Shows the prebuilt location-failure dialog through the base class's dialog helper.
        showLoadingDialog(locationErrorFragment);
    }
}
