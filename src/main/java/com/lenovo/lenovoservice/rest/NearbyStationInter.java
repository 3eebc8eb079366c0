/*
 * Retrofit GETs against ashx handlers for repair stations: a nearby list by area and coordinates,
 * one station's detail by code, and keyword search within a city. The nearby list and both search
 * forms parse into NearStationResult.
 */
package com.lenovo.lenovoservice.rest;

import com.lenovo.lenovoservice.hometab.bean.NearStationResult;
import com.lenovo.lenovoservice.hometab.bean.StationDetail;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface NearbyStationInter {

    @GET("api/CurlDataInv.ashx")
    Call<NearStationResult> getNearStations(@Query("area") String areaName, @Query("type") String type,
                                            @Query("lat") String lat, @Query("lng") String lng, @Query("changecity") boolean changecity);


    @GET("api/QueryDetailapp.ashx")
    Call<StationDetail> getStationDetail(@Query("stationcode") String stationcode);


    @GET("api/SearchStation.ashx")
    Call<NearStationResult> searchStation(@Query("method") String method, @Query("city") String city,
                                          @Query("keyword") String keyword, @Query("type") String type);

    /**
     * Adds coordinates to the same search query, and the lon argument is sent under the key lng.
     */
    @GET("api/SearchStation.ashx")
    Call<NearStationResult> searchStation(@Query("method") String method, @Query("city") String city,
                                          @Query("keyword") String keyword, @Query("type") String type, @Query("lat") String lat, @Query("lng") String lon);
}
