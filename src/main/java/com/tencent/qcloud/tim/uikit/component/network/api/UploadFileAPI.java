/*
 * Uploads local image files to the app server. Each method turns a path into a File, adds it to a
 * fresh HttpParams under the server's key, and posts it with setUpload(true), accessToken and
 * timeStamp enabled. The result comes back through the caller's CallBack as either a string result
 * or a list of strings. Single-file uploads pass the name through encodeFileName, and every upload
 * shares the static progressCallBack, which only logs a percentage.
 */
package com.tencent.qcloud.tim.uikit.component.network.api;

import com.dalnoza.rxhttp.EasyHttp;
import com.dalnoza.rxhttp.body.UIProgressResponseCallBack;
import com.dalnoza.rxhttp.callback.CallBack;
import com.dalnoza.rxhttp.model.HttpParams;
import com.dalnoza.rxhttp.model.ListResult;
import com.dalnoza.rxhttp.model.StringResult;

import teldano.util.Logger;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 图片上传
 */
public class UploadFileAPI {

	/**
	 * Returns the file's name URL-encoded as UTF-8; for example, "my photo.jpg" becomes
	 * "my+photo.jpg". If UTF-8 is reported unsupported, the raw name is returned instead, so the
	 * method never throws for that reason.
	 */
	public static String encodeFileName(File file) {
		String encodeName;
		try {
			encodeName = URLEncoder.encode(file.getName(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			encodeName = file.getName();
		}
		return encodeName;
	}

	/**
	 * A single instance serves every upload in this class and holds no per-request state, so
	 * concurrent uploads log their percentages interleaved.
	 */
	public static final UIProgressResponseCallBack progressCallBack = new UIProgressResponseCallBack() {
		@Override
		public void onUIResponseProgress(long bytesRead, long contentLength, boolean done) {
			// Multiplying in long before dividing keeps the integer percent exact; for example,
			// 512 of 2048 bytes gives 51200 / 2048 = 25.
			int progress = (int) (bytesRead * 100L / contentLength);
			Logger.log("== " + progress + "% ==");
		}
	};

	public static void uploadAvatar(String filePath, CallBack<StringResult> callBack) {
		HttpParams params = new HttpParams();
		File file = new File(filePath);
		params.put("touxiang", file, encodeFileName(file), progressCallBack);
		EasyHttp.post("/appuser/updatetouxiang")
				.setUpload(true)
				.params(params)
				.accessToken(true)
				.timeStamp(true)
				.setDataName("url")
				.submit(callBack);
	}

	public static void uploadDynamicBg(String filePath, CallBack<StringResult> callBack) {
		HttpParams params = new HttpParams();
		File file = new File(filePath);
		params.put("beijingtu", file, encodeFileName(file), progressCallBack);
		EasyHttp.post("/appuser/updateDongTaiBeiJing")
				.setUpload(true)
				.params(params)
				.accessToken(true)
				.timeStamp(true)
				.setDataName("url")
				.submit(callBack);
	}

	public static void uploadFeedbackImage(List<String> imgList, CallBack<ListResult<String>> callBack) {
		HttpParams params = new HttpParams();
		// Every path in the list is added under the same key "image", in list order, without an
		// encoded file name; an empty list adds no files, and no path is checked for existence
		// here.
		for (int i = 0; i < imgList.size(); i++) {
			String filePath = imgList.get(i);
			File file = new File(filePath);
			params.put("image", file, progressCallBack);
		}
		EasyHttp.post("/appfankui/uploadImgDuo")
				.setUpload(true)
				.params(params)
				.accessToken(true)
				.timeStamp(true)
				.setDataName("urllist")
				.submit(callBack);
	}

	public static void uploadGroupAvatar(String filePath, CallBack<StringResult> callBack) {
		HttpParams params = new HttpParams();
		File file = new File(filePath);
		// The group image goes under "qunpic", and the reply uses data name "pic" rather than the
		// "url" used by the user uploads.
		params.put("qunpic", file, encodeFileName(file), progressCallBack);
		EasyHttp.post("/appqun/updateQunPic")
				.setUpload(true)
				.params(params)
				.accessToken(true)
				.timeStamp(true)
				.setDataName("pic")
				.submit(callBack);
	}

	public static void uploadReportImage(List<String> imgList, CallBack<ListResult<String>> callBack) {
		HttpParams params = new HttpParams();
		// Same multi-file loop as uploadFeedbackImage; only the posted path differs.
		for (int i = 0; i < imgList.size(); i++) {
			String filePath = imgList.get(i);
			File file = new File(filePath);
			params.put("image", file, progressCallBack);
		}
		EasyHttp.post("/appjubao/uploadImgDuo")
				.setUpload(true)
				.params(params)
				.accessToken(true)
				.timeStamp(true)
				.setDataName("urllist")
				.submit(callBack);
	}
}
