package com.com.ccb.govmgt.android.base.activity.http;

import com.com.ccb.govmgt.android.base.activity.Config;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Holds the one Api that Retrofit builds on Config.baseUrl. Retrofit hands its callbacks to the
 * Android main thread. Numbers in a reply's data are kept as the server wrote them.
 */
public class NetUtils {
    /**
     * When this system property names a server (such as http://127.0.0.1:8089), every request is
     * sent there instead, keeping its path and query.
     */
    public static final String SERVER_PROPERTY = "h5f6f308a.server";
    private static NetUtils instance;
    public Api apiService;

    private NetUtils() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        String server = System.getProperty(SERVER_PROPERTY);
                        if (server != null) {
                            HttpUrl target = HttpUrl.get(server);
                            request = request.newBuilder().url(request.url().newBuilder()
                                    .scheme(target.scheme()).host(target.host()).port(target.port())
                                    .build()).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
        apiService = new Retrofit.Builder()
                .baseUrl(Config.baseUrl)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).create()))
                .build()
                .create(Api.class);
    }

    public static synchronized NetUtils getInstance() {
        if (instance == null) {
            instance = new NetUtils();
        }
        return instance;
    }
}
