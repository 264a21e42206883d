package com.seldara.android.internal.n;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/** Stand-in for the Seldara SDK's Retrofit service: an event, named, reported under the base URL. */
public interface c {
    @GET("event/{name}")
    Call<ResponseBody> a(@Path("name") String name);
}
