/*
 * Builds a URL-encoded form body in one static buffer and posts it. Callers must call initPairs,
 * then addPair once per field, then post, and that buffer is shared by every caller in the
 * process.
 */
package com.lornelin.menuelib.rev0.Common;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

// HTTP通信（フォームのPOST）
public class HttpMgr {

	// 送信するパラメータ
	private static StringBuilder mPairs = new StringBuilder();

	// パラメータを初期化
	public static void initPairs() {
		mPairs = new StringBuilder();
	}

	// パラメータを追加
	public static void addPair(String name, String value) {
		try {
			// The separator goes only between pairs, so two fields give a=1&b=2 with no leading
			// ampersand.
			if (mPairs.length() > 0) {
				mPairs.append('&');
			}
			mPairs.append(URLEncoder.encode(name, "UTF-8")).append('=')
					.append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
		} catch (Exception e) {
			// UTF-8 is a charset every Java platform supports, so this wrap of the checked
			// exception is not expected to run.
			throw new IllegalStateException(e);
		}
	}

	// POSTして応答の本文を返す。通信に失敗したら""を返す
	public static String post(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(mPairs.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200 gives the same empty string as a network failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
