package com.syderix.manage.retrofit;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求：每个 baseUrl 一个 Retrofit，共用一个 OkHttpClient。
 * <p>
 * The call adapter does not pick threads: callers add subscribeOn(Schedulers.io()) and
 * observeOn(AndroidSchedulers.mainThread()) themselves.
 */
public class RetrofitManager {

    private static final Map<String, Retrofit> retrofitMap = new HashMap<>();

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(chain -> {
                Request request = chain.request();
                HttpUrl url = rewrite(request.url());
                if (!url.equals(request.url())) {
                    request = request.newBuilder().url(url).build();
                }
                return chain.proceed(request);
            })
            .build();

    public static synchronized Retrofit getRetrofit(String baseUrl) {
        Retrofit retrofit = retrofitMap.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            retrofitMap.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    public static OkHttpClient getClient() {
        return client;
    }

    /**
     * The one place where every request URL passes before it is sent (all base URLs, all
     * endpoints). It returns the URL unchanged for now.
     */
    private static HttpUrl rewrite(HttpUrl url) {
        return url;
    }
}
