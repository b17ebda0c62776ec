package com.calravan.soft.ino.base.presenter;

import android.os.Handler;
import android.os.Looper;

import com.calravan.soft.ino.base.func_interface.ServicesListener;
import com.calravan.soft.ino.base.func_interface.ServicesListenerBody;
import com.calravan.soft.ino.base.utils.CallApiService;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import io.reactivex.Single;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import timber.log.Timber;

/**
 * Sends the call a CallApiService describes through the Retrofit method named by serviceMethod,
 * then hands the result to its target on the main thread: the body text of a 2xx to
 * successPostGetData, the error body text of any other status (or a JSON error text when there is
 * none or the call failed) to errorPostGetData. The loading dialog is closed first.
 */
public class ApiServicePresent {

    private static final String TAG = "API_SERVICE_PRESENT - ";

    /**
     * System property holding scheme://host[:port] (e.g. http://127.0.0.1:8080) that replaces
     * those of every URL the app names; unset, the URLs stand.
     */
    public static final String API_BASE = "api.base";

    private final CallApiService callApiService;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ApiServicePresent(CallApiService callApiService) {
        this.callApiService = callApiService;
    }

    /**
     * The one place that reads the api.base setting: url with its scheme, host and port replaced
     * by those of the setting, its path kept.
     */
    public static String resolveUrl(String url) {
        String base = System.getProperty(API_BASE);
        if (base == null || base.isEmpty()) {
            return url;
        }
        HttpUrl target = HttpUrl.parse(base);
        return HttpUrl.parse(url).newBuilder().scheme(target.scheme()).host(target.host()).port(target.port())
                .build().toString();
    }

    /**
     * Retrofit (RxJava 2 adapter) for a header array [header name, header value, base url,
     * timeout ms, content type, (extra name, extra value)...]; headers with an empty name or a null
     * value are left out.
     */
    public static Retrofit buildRetrofit(Object[] header) {
        long timeout = Long.parseLong(String.valueOf(header[3]));
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .addInterceptor(chain -> {
                    Request.Builder request = chain.request().newBuilder();
                    for (int i = 0; i + 1 < header.length; i = i == 0 ? 5 : i + 2) {
                        if (header[i] != null && !header[i].toString().isEmpty() && header[i + 1] != null) {
                            request.header(header[i].toString(), header[i + 1].toString());
                        }
                    }
                    return chain.proceed(request.build());
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(resolveUrl(String.valueOf(header[2])))
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
                .build();
    }

    /**
     * Body path: serviceMethod(RequestBody) returning a Call; body is JSON text, sent with the
     * header array's content type.
     */
    public void sendRequestData_withRetrofit_RequestBody(Class<?> service, Object serviceMethod, String body) {
        send(service, serviceMethod, false, requestBody(body));
    }

    /**
     * Body path with a path value: serviceMethod(RequestBody, String).
     */
    public void sendRequestData_withRetrofit_RequestBody(Class<?> service, Object serviceMethod, String body, Object pathArg) {
        send(service, serviceMethod, false, requestBody(body), String.valueOf(pathArg));
    }

    /**
     * Query path: serviceMethod(String) returning a Single (or a Call).
     */
    public void sendRequestData_withRetrofit_RxJava(Class<?> service, Object serviceMethod, Object pathArg) {
        send(service, serviceMethod, false, String.valueOf(pathArg));
    }

    /**
     * Download path: the raw ResponseBody of a 2xx goes to successPostGetDataBody.
     */
    public void sendRequestData_withRetrofit_RxJavaDownload(Class<?> service, Object serviceMethod, Object pathArg) {
        send(service, serviceMethod, true, String.valueOf(pathArg));
    }

    private RequestBody requestBody(String body) {
        Object contentType = callApiService.getHeaderProperty()[4];
        return RequestBody.create(MediaType.parse(contentType != null ? contentType.toString() : "application/json"), body);
    }

    /**
     * The method of service with this name and number of parameters.
     */
    static Method findMethod(Class<?> service, String name, int arity) throws NoSuchMethodException {
        for (Method method : service.getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == arity) {
                return method;
            }
        }
        throw new NoSuchMethodException(service.getName() + "." + name + " with " + arity + " parameter(s)");
    }

    @SuppressWarnings("unchecked")
    private void send(Class<?> service, Object serviceMethod, boolean download, Object... args) {
        callApiService.showLoadingContentDialog();
        Timber.d(TAG + "send " + serviceMethod);
        try {
            Object api = buildRetrofit(callApiService.getHeaderProperty()).create(service);
            Object call = findMethod(service, String.valueOf(serviceMethod), args.length).invoke(api, args);
            if (call instanceof Single) {
                ((Single<ResponseBody>) call).subscribe(body -> deliver(true, download ? body : body.string()), this::failure);
            } else {
                ((Call<ResponseBody>) call).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            if (response.isSuccessful()) {
                                deliver(true, download && response.body() != null ? response.body() : text(response.body(), response.code()));
                            } else {
                                deliver(false, text(response.errorBody(), response.code()));
                            }
                        } catch (IOException e) {
                            failure(e);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        failure(t);
                    }
                });
            }
        } catch (Exception e) {
            failure(e);
        }
    }

    /**
     * The body text, or {"error":"error_code: <code>"} when there is no body.
     */
    private static String text(ResponseBody body, int code) throws IOException {
        if (body != null) {
            return body.string();
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("error", "error_code: " + code);
        return jsonObject.toString();
    }

    /**
     * An HTTP error of the RxJava path gives its error body; anything else {"error":"error_info: <message>"}.
     */
    private void failure(Throwable t) {
        Timber.d(TAG + "failure " + t);
        if (t instanceof HttpException && ((HttpException) t).response() != null) {
            Response<?> response = ((HttpException) t).response();
            try {
                deliver(false, text(response.errorBody(), response.code()));
                return;
            } catch (IOException e) {
                t = e;
            }
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("error", "error_info: " + t.getMessage());
        deliver(false, jsonObject.toString());
    }

    private void deliver(boolean success, Object result) {
        mainHandler.post(() -> {
            callApiService.dismissLoadingContentDialog();
            ServicesListener target = callApiService.getServicesListener();
            Timber.d(TAG + (success ? "SUCCESS - " : "ERROR - ") + result);
            if (target instanceof ServicesListenerBody) {
                ServicesPresentBody<Object> present = new ServicesPresentBody<>((ServicesListenerBody) target);
                if (!success) {
                    present.errorPostGetData(result);
                } else if (result instanceof ResponseBody) {
                    present.successPostGetDataBody(result);
                } else {
                    present.successPostGetData(result);
                }
            } else if (success) {
                new ServicesPresent(target).successPostGetData(result);
            } else {
                new ServicesPresent(target).errorPostGetData(result);
            }
        });
    }
}
