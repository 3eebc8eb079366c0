/*
 * Retrofit declarations for home-tab data: ad banners per site, the service-center banner, nearby
 * repair stations, guide tags read and saved with a sign field, and paged activity lists. Each
 * method returns a Call for the caller to enqueue or execute, and most wrap the payload in Result.
 */
package com.lenovo.lenovoservice.rest;

import com.lenovo.lenovoservice.hometab.bean.ADResult;
import com.lenovo.lenovoservice.hometab.bean.BannerResult;
import com.lenovo.lenovoservice.hometab.bean.LectureResult;
import com.lenovo.lenovoservice.hometab.lecture.bean.Lecture;
import com.lenovo.lenovoservice.hometab.service.bean.NearByStation;
import com.lenovo.lenovoservice.minetab.bean.GuideListRes;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ADInterface {

    @GET("advertise/getadvertisebanner/{site}")
    Call<Result<ADResult>> getAdList(@Path("site") int site);

    @GET("server/servercenter")
    Call<Result<BannerResult>> getBannerImage();

    @GET("repair/nearbystation")
    Call<Result<NearByStation>> getNearByStation(@Query("area") String area, @Query("lat") String lat, @Query("lng") String lng);

    @FormUrlEncoded
    @POST("tag/gettaglist")
    Call<Result<GuideListRes>> getTagList(@Field("parent_id") String parentId, @Field("uid") String uid, @Field("id_type") int idType, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("tag/savetaglist")
    Call<Result> saveTagList(@Field("uid") String uid, @Field("tag_list") String taglist, @Field("id_type") int type, @Field("sign") String sign);

    /**
     * Type and page size are path segments and page is a query, so type 1, pagecount 10 and page 2
     * request activity/getactivitylist/1/10?page=2.
     */
    @GET("activity/getactivitylist/{type}/{pagecount}")
    Call<Result<LectureResult>> getLectureList(@Path("type") int type, @Path("pagecount") int pagecount, @Query("page") int page);
    /**
     * Uses the same request as getLectureList, but the reply is parsed straight into Lecture
     * without the Result wrapper.
     */
    @GET("activity/getactivitylist/{type}/{pagecount}")
    Call<Lecture> getLecture(@Path("type") int type, @Path("pagecount") int pagecount, @Query("page") int page);
}
