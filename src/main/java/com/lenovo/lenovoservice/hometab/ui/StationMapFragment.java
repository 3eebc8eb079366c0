/*
 * Shows service stations both as map markers and as a list beside the map, with each list row
 * paired with the marker at the same index. updateMarkers replaces all markers and rows,
 * addMarkers appends to both, and failLoad clears both. lastSelectedMarker records which marker
 * has its info window open, so tapping a marker or a row can move the selection. Tapping the
 * selected station's row again, or a row whose station has no coordinates, opens the detail screen
 * instead. The fragment forwards MapView lifecycle calls, and the location from setLocation
 * centers the map for the own-location button and drawLocationIcon.
 */
package com.lenovo.lenovoservice.hometab.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lenovo.getui.database.StationBean;
import com.lenovo.getui.utils.DBUtils;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.base.BaseFragment;
import com.lenovo.lenovoservice.customviews.NoDoubleClickListener;
import com.lenovo.lenovoservice.hometab.adapter.StationAdapter;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import java.util.ArrayList;

public class StationMapFragment extends BaseFragment implements TencentMap.OnMarkerClickListener, AdapterView.OnItemClickListener {


    private OnFragmentInteractionListener mListener;
    private MapView mMapView;
    private TencentMap mTencenMap;
    private ListView mListView;
    private StationAdapter stationAdapter;
    private ArrayList<StationBean> mStations;
    /**
     * Kept in the same order as the adapter's rows; each marker's tag holds its index in this
     * list.
     */
    private ArrayList<Marker> mMarkers;
    /**
     * Reused for the own-location icon in drawLocationIcon. Markers made from it are never added
     * to mMarkers.
     */
    private MarkerOptions markerOptions;
    private LinearLayout mFailLinear;
    private RelativeLayout mineLocationLayout;
    /**
     * Index into mMarkers of the selected marker; reset to 0 whenever updateMarkers rebuilds the
     * markers.
     */
    private int lastSelectedMarker;
    //最近一次定位的经纬度
    private double lat = 0.0;
    private double lng = 0.0;
    private TencentLocation mTencentLocation;

    public static StationMapFragment newInstance() {
        StationMapFragment fragment = new StationMapFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public StationMapFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener, or attaching fails at once.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The MapView must receive the fragment's pause, stop, destroy and resume calls; these
        // rely on bindViews having already set mMapView.
        mMapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mMapView.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public int provideLayoutRes() {
        return R.layout.fragment_station_map;
    }

    @Override
    public void bindViews(View view) {
        mMapView = (MapView) view.findViewById(R.id.map_TencentMapView);
        // The map object is taken once from the view and used for all marker and camera work.
        mTencenMap = mMapView.getMap();
        mListView = (ListView) view.findViewById(R.id.list_stations);
        mFailLinear = (LinearLayout) view.findViewById(R.id.linear_failLinear_mapFrag);
        mineLocationLayout = (RelativeLayout) view.findViewById(R.id.relative_mine_location);
    }

    @Override
    public void initData() {
        mMapView.getUiSettings().setZoomGesturesEnabled(true);
        markerOptions = new MarkerOptions();
        mStations = new ArrayList<>();
        // This database list replaces the empty one at once and is handed to the adapter; row
        // clicks and the empty check in updateMarkers index into it.
        mStations = DBUtils.getStationsFromDB(getActivity());
        mMarkers = new ArrayList<>();
        stationAdapter = new StationAdapter(getActivity(), mStations);
        mListView.setAdapter(stationAdapter);
    }

    @Override
    public void setClickListener() {
        mTencenMap.setOnMarkerClickListener(this);
        mListView.setOnItemClickListener(this);
        // The own-location button uses a listener that filters repeated clicks.
        mineLocationLayout.setOnClickListener(noDoubleClickListener);
    }


    /**
     * 刷新门店列表及地图标签
     */
    public void updateMarkers(ArrayList<StationBean> stationBeanslist, String msg) {
        if (mTencenMap != null) {
            // Each rebuild zooms out to level 10 and resets the selection to index 0.
            mTencenMap.setZoom(10);
            lastSelectedMarker = 0;
            //对列表页更新数据
            stationAdapter.refreshAdapter(stationBeanslist);
            //清除已有标签
            ArrayList<Marker> markers = this.mMarkers;
            // Old markers are removed from the map before the list is cleared, so none stay drawn
            // without an entry.
            for (Marker mark : markers) {
                mark.remove();
            }
            markers.clear();
            //根据门店列表数目addMarker
            for (int i = 0; i < stationBeanslist.size(); i++) {
                StationBean stationBean = stationBeanslist.get(i);
                String lat = stationBean.getLat();
                String lng = stationBean.getLng();
                MarkerOptions option = new MarkerOptions()
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.defaultMarker())
                        .draggable(false)
                        .tag(i)
                        .title(stationBean.getName());
                //避免错误添加
                if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                    LatLng position = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                    option.position(position);
                } else {
                    LatLng position = new LatLng(0.0, 0.0);
                    option.position(position);
                }
                Marker marker = mTencenMap.addMarker(option);
                markers.add(marker);
            }
            //根据list中第一个数值，设置中心标签
            if (stationBeanslist.size() > 0) {
                StationBean stationBean = stationBeanslist.get(0);
                if (!TextUtils.isEmpty(stationBean.getLat()) && !TextUtils.isEmpty(stationBean.getLng())) {
                    LatLng position = new LatLng(Double.parseDouble(stationBean.getLat()), Double.parseDouble(stationBean.getLng()));
                    mTencenMap.setCenter(position);
                }
            }
            // Without highlight text, the panel depends on mStations, the list loaded in initData,
            // not on stationBeanslist. With text, the panel is hidden and rows highlight msg.
            if (msg == null) {
                stationAdapter.setDefaultTextColor();
                //有数据时隐藏失败提示
                if (mStations.size() > 0) {
                    mFailLinear.setVisibility(View.GONE);
                } else {
                    mFailLinear.setVisibility(View.VISIBLE);
                }
            } else {
                mFailLinear.setVisibility(View.GONE);
                stationAdapter.setHightLight(msg);
            }
        }
    }


    /**
     * 追加门店地图标签
     */
    public void addMarkers(ArrayList<StationBean> stationBeanslist) {
        // Appends without removing existing markers. Tags continue from mMarkers.size(), so with
        // 20 markers the first added one gets tag 20.
        mFailLinear.setVisibility(View.GONE);
        //根据门店列表数目addMarker
        for (int i = 0; i < stationBeanslist.size(); i++) {
            StationBean stationBean = stationBeanslist.get(i);
            String lat = stationBean.getLat();
            String lng = stationBean.getLng();
            MarkerOptions option = new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.defaultMarker())
                    .draggable(false)
                    .tag(mMarkers.size())
                    .title(stationBean.getName());
            if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                LatLng position = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                option.position(position);
            } else {
                LatLng position = new LatLng(0.0, 0.0);
                option.position(position);
            }
            Marker marker = mTencenMap.addMarker(option);
            mMarkers.add(marker);
        }
        if (stationAdapter != null) {
            stationAdapter.addData(stationBeanslist);
        }

    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        //清空标签后仍可能点击到定位图标
        if (lastSelectedMarker < mMarkers.size()) {
            Marker lastMark = mMarkers.get(lastSelectedMarker);
            lastMark.setIcon(BitmapDescriptorFactory.defaultMarker());
            if (lastMark.isInfoWindowShown()) {
            }
            lastMark.hideInfoWindow();
        }
        // Markers outside mMarkers, such as the own-location icon, only clear the previous
        // selection. Returning true marks every click as handled.
        if (mMarkers.contains(marker)) {
            int index = (Integer) marker.getTag();
            marker.showInfoWindow();
            lastSelectedMarker = index;
        }
        return true;
    }

    /**
     * Adds the own-location icon at the given point when attached. It then centers and zooms to 15
     * on the stored lat/lng from setLocation, not on the argument, and each call adds another icon
     * that updateMarkers and failLoad leave in place.
     */
    public void drawLocationIcon(LatLng marker) {
        if (isAdded()) {
            mTencenMap.addMarker(markerOptions.position(marker).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.back_location))));
        }
        if (mTencenMap != null) {
            mTencenMap.setCenter(new LatLng(lat, lng));
            mTencenMap.animateTo(new LatLng(lat, lng));
            mTencenMap.setZoom(15);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //对列表中item做点击
        if (mStations != null && mStations.size() > 0) {
            if (mMarkers != null && mMarkers.size() > 0) {
                if (position < mStations.size()) {
                    StationBean stationBean = mStations.get(position);
                    String lat_station = stationBean.getLat();
                    String lng_station = stationBean.getLng();
                    //地址不存在
                    if (lat_station == null || TextUtils.isEmpty(lat_station) || lng_station == null || TextUtils.isEmpty(lng_station)) {
                        // A station without coordinates has only a (0, 0) marker, so the tap goes
                        // straight to details.
                        Bundle bundle = new Bundle();
                        bundle.putString("station_bean", mStations.get(position).getScode());
                        bundle.putDouble("tencent_lat", lat);
                        bundle.putDouble("tencent_lng", lng);
                        bundle.putString("station_isZZYY", mStations.get(position).getIsZzyy());
                        bundle.putString("line_name", StationListActivity.stationType);
                        openActivityForResult(getActivity(), 1011, StationDetailActivity.class, bundle);
                    } else {
                        //地址存在
                        LatLng centerP = new LatLng(Double.parseDouble(lat_station), Double.parseDouble(lng_station));
                        // Compared exactly with the selected marker's position, so tapping the
                        // selected row again, or any station at identical coordinates, opens
                        // details.
                        LatLng clickP = mMarkers.get(lastSelectedMarker).getPosition();
                        //重复点击列表label，进入详情
                        if (centerP.getLatitude() == clickP.getLatitude() && centerP.getLongitude() == clickP.getLongitude()) {
                            Bundle bundle = new Bundle();
                            bundle.putDouble("tencent_lat", lat);
                            bundle.putDouble("tencent_lng", lng);
                            bundle.putString("station_isZZYY", mStations.get(position).getIsZzyy());
                            bundle.putString("line_name", StationListActivity.stationType);
                            bundle.putString("station_bean", mStations.get(position).getScode());
                            openActivityForResult(getActivity(), 1011, StationDetailActivity.class, bundle);
                        } else {
                            // Otherwise the old marker is reset, and the map zooms to 15 and moves
                            // to the row's marker, which shows its window and becomes the
                            // selection.
                            mTencenMap.setZoom(15);

                            Marker lastMark = mMarkers.get(lastSelectedMarker);
                            lastMark.setIcon(BitmapDescriptorFactory.defaultMarker());
                            if (lastMark.isInfoWindowShown()) {
                            }
                            lastMark.hideInfoWindow();

                            // Relies on marker index matching row index; a position past mMarkers'
                            // size throws.
                            Marker marker = mMarkers.get(position);
                            LatLng lng = marker.getPosition();
                            mTencenMap.animateTo(lng);
                            mTencenMap.setCenter(lng);

                            if (!marker.isInfoWindowShown()) {
                                marker.showInfoWindow();
                            }
                            lastSelectedMarker = position;
                        }
                    }
                }
            }
        }
    }

    public void setLocation(TencentLocation tencentLocation) {
        mTencentLocation = tencentLocation;
        // A null location keeps the previous coordinates.
        if (mTencentLocation != null) {
            lat = mTencentLocation.getLatitude();
            lng = mTencentLocation.getLongitude();
        }
    }

    /**
     * Re-centers the map on the last stored location at zoom 15.
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void doClick(View v) {
            switch (v.getId()) {
                case R.id.relative_mine_location:
                    if (mTencenMap != null) {
                        mTencenMap.setCenter(new LatLng(lat, lng));
                        mTencenMap.animateTo(new LatLng(lat, lng));
                        mTencenMap.setZoom(15);
                    }
                    break;
            }
        }
    };

    public void failLoad() {
        //清除所有标签
        for (Marker mark : mMarkers) {
            mark.remove();
        }
        mMarkers.clear();
        //清除所有列表
        stationAdapter.clearAllData();
        //展示错误界面
        mFailLinear.setVisibility(View.VISIBLE);
    }

}
