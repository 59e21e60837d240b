/*
 * Builds shared Retrofit clients and runs enqueued calls whose bodies arrive as untyped Object
 * values, handing each outcome to an OnApiResult callback. retrofit_development uses the shared
 * OkHttpClient, while retrofit_static gets Retrofit's default client, and both expose the same
 * endpoint interface. getRetro_Service_Call and getRetro_Call show a progress view, enqueue the
 * call and hide the view in either callback. Successful responses go to onSuccess and other
 * outcomes go to onFailure as a message. getRetro_Call first checks connectivity, and
 * onPojoBuilder later turns a body into a typed object.
 */
package landatra.quicktruck_driver.utils;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import landatra.quicktruck_core.base.CoreBaseActivity;

public class APICalls {

    /**
     * With NONE the interceptor passes traffic through unlogged; raising it to BODY would log
     * whole requests and responses, including form fields such as passwords.
     */
    private static final HttpLoggingInterceptor.Level okHttpLogLevel = HttpLoggingInterceptor.Level.NONE;

    public static boolean onCalling = false;

    /**
     * Only retrofit_development uses this client. Allowing just MODERN_TLS rejects cleartext
     * connections, and a call that exceeds these timeouts ends in the onFailure callbacks below.
     */
    public static OkHttpClient okHttpClient =
            new OkHttpClient.Builder()
                    // TLS connections only
                    .connectionSpecs(
                            CollectionUtils.listOf(
                                    ConnectionSpec.MODERN_TLS))
                    .addInterceptor(new HttpLoggingInterceptor().setLevel(okHttpLogLevel))
                    .connectTimeout(180, TimeUnit.SECONDS)
                    .readTimeout(180, TimeUnit.SECONDS)
                    .writeTimeout(90, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .build();


    public static Retrofit retrofit_development = new Retrofit.Builder()
            .baseUrl("https://api.example/public/api/driver/")
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build();

    /**
     * Built without .client(), so Retrofit creates its own default OkHttpClient; the TLS
     * restriction, logging and timeouts above don't apply here.
     */
    public static Retrofit retrofit_static = new Retrofit.Builder()
            .baseUrl("https://static.example/mobile_dev/")
            .addConverterFactory(GsonConverterFactory.create())
            .build();


    public static RetrofitObjectAPI service_development = retrofit_development.create(RetrofitObjectAPI.class);
    public static RetrofitObjectAPI service_static = retrofit_static.create(RetrofitObjectAPI.class);


    private static String bodyToString(final RequestBody requestData) {
        try {
            final Buffer buffer = new Buffer();
            if (requestData != null) {
                requestData.writeTo(buffer);
            } else {
                return "";
            }
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }


    /**
     * The progress view is shown before enqueueing and hidden in both callbacks, so it stays up
     * until Retrofit reports back.
     */
    public static void getRetro_Service_Call(final Call<Object> call, final boolean progress, final OnApiResult onApiResult) {
        if (progress)
            Support.showProgress(Vars.Custom_Progress);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // The try also wraps the OnApiResult calls, so an exception thrown inside
                // onSuccess or onFailure is printed and logged instead of propagating.
                try {
                    if (progress)
                        Support.hideProgress(Vars.Custom_Progress);
                    // A null response only logs a warning; neither callback runs, so a caller
                    // waiting on OnApiResult hears nothing.
                    if (response == null) {
                            Log.w("API : ", "Response  null ");
                    } else {
                        // A non-2xx answer passes only the HTTP status message to onFailure; the
                        // error body is never read.
                        if (response.isSuccessful())
                            onApiResult.onSuccess(response);
                        else
                            onApiResult.onFailure(response.raw().message());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.w("API Exception : ", String.valueOf(e.getLocalizedMessage()));
                }

            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                if (progress)
                    Support.hideProgress(Vars.Custom_Progress);
                t.printStackTrace();
                // Network errors and timeouts arrive here; getMessage() can be null, so onFailure
                // may receive null.
                onApiResult.onFailure(t.getMessage());
                Log.w("API onFailure :  ","API call failed! " + t.getLocalizedMessage());
            }
        });
    }

    public static void getRetro_Call(final Activity activity, final Call<Object> call, final boolean progress, final OnApiResult onApiResult) {
        // When offline nothing is enqueued, no progress is shown and no callback fires.
        boolean networkNotConnected= Support.IsNetworkNotConnected(activity);
        if(!networkNotConnected) {
            if (progress)
               CoreBaseActivity.showProgress(activity);
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    try {
                        if (progress)
                            CoreBaseActivity.hideProgress(activity);
                        if (response != null && response.isSuccessful()) {
                            onApiResult.onSuccess(response);
                        } else if (response != null) {
                            onApiResult.onFailure(response.raw().message());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(" exception ", String.valueOf(e.getLocalizedMessage()));
                    }

                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    if (progress)
                        CoreBaseActivity.hideProgress(activity);
                    t.printStackTrace();
                    onApiResult.onFailure(t.getMessage());
                    Log.e("API onFailure :  ", "API call failed! " + t.getLocalizedMessage());
                }
            });

        }

    }


    public interface OnApiResult {
        void onSuccess(Response<Object> response);

        void onFailure(String error);
    }

    /**
     * Serializes the body back to JSON and parses it as className, turning the generic maps and
     * lists from the Object converter into the target type. T is inferred at the call site, not
     * checked against className, and a null body becomes "null", which parses to null.
     */
    public static <T> T onPojoBuilder(Response<Object> response, Type className) {
        Gson gson = new Gson();
        String json = gson.toJson(response.body());
        return new Gson().fromJson(json,className);
    }


}
