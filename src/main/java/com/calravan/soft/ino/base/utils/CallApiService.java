package com.calravan.soft.ino.base.utils;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.calravan.soft.ino.base.annotation.BuilderAnnotations;
import com.calravan.soft.ino.base.dialog.LoadingContentDialog;
import com.calravan.soft.ino.base.func_interface.ServicesListener;

import java.lang.reflect.Field;

/**
 * Settings of one backend call (header array, body field listener, loading dialog) and the target
 * that receives its result. Built with BuildFunction; ApiServicePresent sends the call.
 */
public class CallApiService {

    private static final String TAG = "CALL_API_SERVICE";

    private final FragmentActivity activity;
    private final boolean showLoadingContentDialog;
    private final BuildFunction.CommPropertyLoadingContentDialogListener loadingContentDialogListener;
    private final CommPostDataParamCallApiServiceListener postDataParamListener;
    /**
     * [header name, header value, base url, timeout ms, content type, (extra name, extra value)...].
     */
    private final Object[] headerProperty;
    private ServicesListener servicesListener;
    private LoadingContentDialog loadingContentDialog;

    private CallApiService(BuildFunction buildFunction, FragmentActivity activity) {
        this.activity = activity;
        this.showLoadingContentDialog = buildFunction.showLoadingContentDialog;
        this.loadingContentDialogListener = buildFunction.loadingContentDialogListener;
        this.postDataParamListener = buildFunction.postDataParamListener;
        this.headerProperty = buildFunction.headerProperty != null
                ? buildFunction.headerProperty : headerFromApplication(activity.getApplication());
    }

    /**
     * Without a header array: the @HeaderService field of the Application gives the base URL, the
     * timeout and an optional (key, value) header.
     */
    private static Object[] headerFromApplication(Application application) {
        for (Field field : application.getClass().getDeclaredFields()) {
            BuilderAnnotations.HeaderService header = field.getAnnotation(BuilderAnnotations.HeaderService.class);
            if (header != null) {
                return new Object[]{header.key(), header.value(), header.baseUrl(), header.timeout(), null};
            }
        }
        return null;
    }

    /**
     * Results go to the activity, which must implement ServicesListener.
     */
    public void fetchDataResponse(FragmentActivity activity) {
        this.servicesListener = (ServicesListener) activity;
    }

    /**
     * Results go to this listener instead of the activity.
     */
    public void fetchDataResponse(ServicesListener servicesListener) {
        this.servicesListener = servicesListener;
    }

    /**
     * Applies the post-data listener (its field list) to requestData and returns the body.
     */
    public Object buildDataParam(Object requestData) {
        return postDataParamListener.setDataParam(requestData);
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    public Object[] getHeaderProperty() {
        return headerProperty;
    }

    public ServicesListener getServicesListener() {
        return servicesListener;
    }

    /**
     * Shows the loading dialog when the builder switched it on.
     */
    public void showLoadingContentDialog() {
        if (!showLoadingContentDialog || activity.isFinishing() || activity.getSupportFragmentManager().isStateSaved()) {
            return;
        }
        loadingContentDialog = LoadingContentDialog.newInstance(LoadingContentDialog.NO_TITLE, 0, "",
                loadingContentDialogListener.cancelable(), loadingContentDialogListener.cancelableOnTouchOutside(), "");
        loadingContentDialog.show(activity.getSupportFragmentManager(), TAG);
    }

    /**
     * A dialog whose screen was re-created meanwhile is no longer added: it closed with that screen.
     */
    public void dismissLoadingContentDialog() {
        if (loadingContentDialog != null && loadingContentDialog.isAdded()) {
            loadingContentDialog.dismissAllowingStateLoss();
            loadingContentDialog = null;
        }
    }

    /**
     * Gives the body of a request from the value passed to buildDataParam.
     */
    public interface CommPostDataParamCallApiServiceListener {
        Object setDataParam(Object param);
    }

    /**
     * Builder of a CallApiService.
     */
    public static class BuildFunction {

        private boolean showLoadingContentDialog;
        private CommPropertyLoadingContentDialogListener loadingContentDialogListener;
        private CommPostDataParamCallApiServiceListener postDataParamListener;
        private Object[] headerProperty;

        public BuildFunction showLoadingContentDialog(boolean show, CommPropertyLoadingContentDialogListener props) {
            this.showLoadingContentDialog = show;
            this.loadingContentDialogListener = props;
            return this;
        }

        public BuildFunction setPostDataParamListener(CommPostDataParamCallApiServiceListener listener) {
            this.postDataParamListener = listener;
            return this;
        }

        public BuildFunction setHeaderProperty(Object[] header) {
            this.headerProperty = header;
            return this;
        }

        public CallApiService build(FragmentActivity activity) {
            return new CallApiService(this, activity);
        }

        /**
         * Whether the loading dialog closes on back press and on an outside touch.
         */
        public interface CommPropertyLoadingContentDialogListener {
            boolean cancelable();

            boolean cancelableOnTouchOutside();
        }
    }
}
