// Stand-in for the maker's http library: Retrofit 2 + RxJava 1 calls with a loading dialog and the shop's status handling.
package cn.bluemobi.dylan.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.bm.customer.constant.Configs;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.schedulers.Schedulers;

public class Http {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Context context;
    private boolean showLoading = true;
    private Observable<Map<String, Object>> observable;

    private Http(Context context) {
        this.context = context;
    }

    public static Http with(Context context) {
        return new Http(context);
    }

    /** A service on the current Configs.SERVER_URL. */
    public static <T> T getApiService(Class<T> service) {
        return new Retrofit.Builder().baseUrl(Configs.SERVER_URL).client(CLIENT)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(service);
    }

    public Http hideLoadingDialog() {
        showLoading = false;
        return this;
    }

    public Http setObservable(Observable<Map<String, Object>> observable) {
        this.observable = observable;
        return this;
    }

    public void setDataListener(final HttpCallBack callBack) {
        final ProgressDialog dialog = showLoading && context instanceof Activity
                && !((Activity) context).isFinishing() ? new ProgressDialog(context) : null;
        if (dialog != null) {
            dialog.setMessage("加载中...");
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Map<String, Object>>() {
                    boolean delivered;

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // an exception thrown by the callback itself is not a network failure
                        if (delivered) throw Exceptions.propagate(e);
                        dismiss(dialog);
                        Toast.makeText(context, "连接服务器失败,请稍后再试", Toast.LENGTH_SHORT).show();
                        callBack.netOnFinish();
                    }

                    @Override
                    @SuppressWarnings("unchecked")
                    public void onNext(Map<String, Object> answer) {
                        delivered = true;
                        dismiss(dialog);
                        String status = JsonParse.getString(answer, "status");
                        if ("0".equals(status) || "2".equals(status)) {
                            Object data = answer.get("data");
                            callBack.netOnSuccess(data instanceof Map
                                    ? (Map<String, Object>) data : new HashMap<String, Object>());
                        } else {
                            Toast.makeText(context, JsonParse.getString(answer, "msg"), Toast.LENGTH_SHORT).show();
                        }
                        callBack.netOnFinish();
                    }
                });
    }

    private static void dismiss(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
            }
        }
    }
}
