/*
 * Each public method names a server path and its form fields and hands them to post. post builds
 * the body, performs the exchange on a new thread and passes the outcome to the main looper
 * through handler. The constructor's context is cast to APICallBack on every call, so it must
 * implement that interface, or the caller throws before any request starts. Each call has its own
 * thread, so replies can arrive in any order, and only the key tells them apart.
 */
package com.melvafen.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melvafen.android.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The app's calls to its server. Each call is a form POST to app_url + its path, sent from a
 * background thread; the reply body reaches the caller's apiOnSuccess(key, body) on the main
 * thread, or apiOnFailure(key, message) when the request fails.
 */
public class NetworkUtil {
	private final Context context;
	/**
	 * Bound to the main looper, so anything posted here runs on the UI thread, whichever thread
	 * posts it.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	/** The context is the screen that implements APICallBack. */
	public NetworkUtil(Context context) {
		this.context = context;
	}

	public void toLogin(int key, String phone, String password) {
		post(key, "login", "phone", phone, "password", password);
	}

	public void GetAppAvgNum(int key) {
		post(key, "appAvgNum");
	}

	public void GetBrandList(int key) {
		post(key, "brandList");
	}

	public void GetCarStyleList(int key, String brandId) {
		post(key, "carStyleList", "brandId", brandId);
	}

	public void GetRegisterCode(int key, String phone) {
		post(key, "registerCode", "phone", phone);
	}

	public void CheckRegisteCode(int key, String code, String phone) {
		post(key, "checkRegisterCode", "phone", phone, "code", code);
	}

	public void Register(int key, String phone, String code, String password) {
		post(key, "register", "phone", phone, "code", code, "password", password);
	}

	public void ResetPasswordRequest(int key, String phone) {
		post(key, "resetCode", "phone", phone);
	}

	public void CheckResetCode(int key, String phone, String code) {
		post(key, "checkResetCode", "phone", phone, "code", code);
	}

	public void ResetPassword(int key, String phone, String code, String password) {
		post(key, "resetPassword", "phone", phone, "code", code, "password", password);
	}

	public void TestYearIncome(int key, String typeId, String mil, String ADLocation) {
		post(key, "testYearIncome", "typeId", typeId, "mil", mil, "ADLocation", ADLocation);
	}

	public void Apply(int key, String token, String styleId, String mil, String ADLocation,
			String buyTime, String area) {
		post(key, "apply", "token", token, "styleId", styleId, "mil", mil, "ADLocation",
				ADLocation, "buyTime", buyTime, "area", area);
	}

	public void GetApplyStatus(int key, String token, String styleId) {
		post(key, "applyStatus", "token", token, "styleId", styleId);
	}

	public void CarList(int key, String token) {
		post(key, "carList", "token", token);
	}

	public void IncomeInfo(int key, String token) {
		post(key, "incomeInfo", "token", token);
	}

	public void GetBankCardList(int key, String token) {
		post(key, "bankCardList", "token", token);
	}

	public void BindBankCard(int key, String token, String cardNum, String bankName,
			String account) {
		post(key, "bindBankCard", "token", token, "cardNum", cardNum, "bankName", bankName,
				"account", account);
	}

	public void WithDraw(int key, String token, String amount, String cardNum, String password) {
		post(key, "withdraw", "token", token, "amount", amount, "cardNum", cardNum, "password",
				password);
	}

	/** Sends the name/value pairs; a null value is left out. */
	private void post(final int key, final String path, final String... params) {
		final APICallBack callBack = (APICallBack) context;
		final String url = context.getString(R.string.app_url) + path;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					StringBuilder body = new StringBuilder();
					for (int i = 0; i + 1 < params.length; i += 2) {
						if (params[i + 1] == null) {
							continue;
						}
						if (body.length() > 0) {
							body.append('&');
						}
						body.append(params[i]).append('=')
								.append(URLEncoder.encode(params[i + 1], "UTF-8"));
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// Ten seconds to connect and fifteen to read; a timeout throws and is reported
					// through fail like any other exception.
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(15000);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(body.toString().getBytes("UTF-8"));
					out.close();
					// getResponseCode sends the request and waits for the status. Anything but
					// 200, including 201 or 204, becomes a failure such as "HTTP 500", and the
					// body is not read.
					int status = conn.getResponseCode();
					if (status != HttpURLConnection.HTTP_OK) {
						fail(callBack, key, "HTTP " + status);
						return;
					}
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					// The whole body is collected in 4096-byte chunks before decoding, so a UTF-8
					// character split across two chunks still decodes whole.
					for (int n; (n = in.read(buf)) != -1;) {
						bytes.write(buf, 0, n);
					}
					in.close();
					final String reply = bytes.toString("UTF-8");
					// reply is final so the main-thread Runnable can capture it; the callback runs
					// later on the UI thread, not inside this worker.
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.apiOnSuccess(key, reply);
						}
					});
				} catch (Exception e) {
					// Any exception from encoding, connecting, writing or reading becomes a
					// failure whose message is the exception's toString.
					fail(callBack, key, e.toString());
				}
			}
		}).start();
	}

	/**
	 * Posts the failure to the main thread, so apiOnFailure, like apiOnSuccess, always runs on the
	 * UI thread.
	 */
	private void fail(final APICallBack callBack, final int key, final String message) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.apiOnFailure(key, message);
			}
		});
	}
}
