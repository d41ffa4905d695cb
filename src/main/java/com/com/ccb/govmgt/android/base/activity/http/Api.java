/*
 * Declares the Retrofit endpoints that BaseP calls. Each method takes its full address at call
 * time through @Url, so one service can reach any path. A form post sends the map as url-encoded
 * fields, and a get sends it as query parameters. The two uploads send a body the caller has
 * already built.
 */
package com.com.ccb.govmgt.android.base.activity.http;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface Api {

    @POST
    @FormUrlEncoded
    Call<BaseRP> executePost(@retrofit2.http.Url String url,
                             @FieldMap Map<String, Object> params);

    @GET
    Call<BaseRP> executeGet(@retrofit2.http.Url String url,
                            @QueryMap Map<String, Object> maps);

    //上传文件
    @POST
    Call<BaseRP> uploadFileWithRequestBody(@retrofit2.http.Url String url,
                                           @Body MultipartBody paHttpName);

    /**
     * Unlike the other endpoints, the reply here is a String. BaseP.UploadFile hands it to the
     * view without the status-code check done in call().
     */
    @POST
    Call<String> uploadFiles(@retrofit2.http.Url String url, @Body RequestBody file);
}
