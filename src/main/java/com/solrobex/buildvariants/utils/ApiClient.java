package com.solrobex.buildvariants.utils;

import com.calravan.soft.ino.base.presenter.ApiServicePresent;
import com.solrobex.buildvariants.apiservice.RetrofitApiService;

/**
 * RetrofitApiService for calls made outside ServiceCallBack. The parameter array has the
 * framework's header layout: header name, token, base url, timeout in ms, content type.
 */
public class ApiClient {

    public static RetrofitApiService getClient(String[] parameter) {
        return ApiServicePresent.buildRetrofit(parameter).create(RetrofitApiService.class);
    }
}
