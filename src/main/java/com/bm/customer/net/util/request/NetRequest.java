/*
 * Sends a POST through a shared HTTP helper and routes the outcome to a CommCallback. It first
 * logs the parameters. When no network is found, it reports noNet and shows a toast instead of
 * sending. The anonymous callback can show a progress dialog on start and dismisses it on each
 * ending path. On success it parses the body into the given response class and calls success only
 * for status 0 or 2 with a DataCallback; any other status goes to faild.
 */
package com.bm.customer.net.util.request;

import android.content.Context;
import android.util.Log;

import com.bm.customer.exception.HttpException;
import com.bm.customer.net.http.RequestParams;
import com.bm.customer.net.http.ResponseInfo;
import com.bm.customer.net.http.callback.RequestCallBack;
import com.bm.customer.net.http.client.HttpRequest;
import com.bm.customer.net.util.callback.CommCallback;
import com.bm.customer.net.util.callback.DataCallback;
import com.bm.customer.net.util.response.base.BaseResponse;
import com.bm.customer.utils.NetUtil;
import com.bm.customer.utils.ToastUtil;
import com.bm.customer.widget.dialog.MyProgressDialog;
import com.bm.customer.wm.R;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

/**
 * 用于去联网请求数据
 * 
 */
public class NetRequest {


	/**
	 * The singleton helper that every request from this instance is sent through.
	 */
	private HttpUtils httpUtil;
	/**
	 * Every outcome reaches the caller only through this callback.
	 */
	private CommCallback mBack;

	public NetRequest(Context context, CommCallback b) {
		httpUtil = HttpUtils.getInstance();
		mBack = b;
	}

	/**
	 * 网络请求.含弹框
	 * @param httpUrl      请求地址
	 * @param params       请求参数
	 * @param classType    返回参数解析类型
	 * @param tag          请求标签
	 * @param isShowAlog   是否显示对话框
	 * @param dialogStr    对话框文字
	 * @param context      上下文
	 */
	public void httpPost(final String httpUrl, final RequestParams params,
			final Class<? extends BaseResponse> classType, final int tag,
			final boolean isShowAlog, final int dialogStr, final Context context) {


		Log.i("RequestAPIName:", params.getAPIName());
		Log.i("RequestParams", httpUrl + "/"
				+ params.getParamString());
		StringBuilder sb = new StringBuilder();
		// Puts each key=value pair on its own log line; for example, a=1&b=2 becomes two lines.
		for (String s : params.getParamString().split("&")) {
			sb.append("\n").append(s);
		}
		Logger.d("url==" + httpUrl + sb);
		try {
			// An exception from the network check is only logged, and the request then goes ahead
			// as if the device were online.
			if(!NetUtil.isNetworkAvailable(context)){
				mBack.noNet(tag);
				ToastUtil.showShort(context, R.string.net_no);
				return ;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		httpUtil.send(HttpRequest.HttpMethod.POST, httpUrl, params,
				new RequestCallBack<String>() {
					// Created in onStart only when isShowAlog is true, so each dismissal first
					// checks for null and then clears the field.
					MyProgressDialog dialog=null;

					@Override
					public void onStart() {

						if (isShowAlog) {
							dialog=new MyProgressDialog(context,dialogStr);
							dialog.show();
						}
					}

					@Override
					public void onCancelled() {
						super.onCancelled();
						if (isShowAlog) {
							if(dialog!=null){
								dialog.dismiss();
								dialog=null;
							}
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						if (isShowAlog) {
							if(dialog!=null){
								dialog.dismiss();
								dialog=null;
							}
						}

						StringBuilder sb = new StringBuilder();
						for (String s : params.getParamString().split("&")) {
							sb.append("\n").append(s);
						}
						Logger.d("url==" + httpUrl + sb);
						Logger.json(responseInfo.result);
						Gson gson = new Gson();

						BaseResponse s = null;
						try {
							// A parse error reports faild with a generic message object and
							// returns before the status check.
							s = gson.fromJson(responseInfo.result, classType);
						} catch (Exception e) {
							e.printStackTrace();
							if (isShowAlog) {
								if(dialog!=null){
									dialog.dismiss();
									dialog=null;
								}
							}
							s=new BaseResponse("数据解析异常,请联系客服...");
							mBack.faild(tag,s);
							Log.e("RequestParams", params.getParamString());
							return;
						}

						// Status 0 or 2 counts as success; in that case a callback that is not a
						// DataCallback gets no call at all.
						if (s != null && ("0".equals(s.status) || "2".equals(s.status))) {
							if (mBack instanceof DataCallback) {
								((DataCallback) mBack).success(s, tag);
							}
						} else {
							if (isShowAlog) {
								if(dialog!=null){
									dialog.dismiss();
									dialog=null;
								}
							}
							// an empty body parses to null
							if (s != null) {
								ToastUtil.showShort(context, s.msg);
							}
							// s may be null here, so faild can receive a null response.
							mBack.faild(tag, s);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (isShowAlog) {
							if(dialog!=null){
								dialog.dismiss();
								dialog=null;
							}
						}
						// Every transport failure shows the same timeout text, whatever its actual
						// cause.
						ToastUtil.showShort(context, "连接服务器超时,请稍后再试");
						mBack.netExc(tag);
					}
				});
	}

}
