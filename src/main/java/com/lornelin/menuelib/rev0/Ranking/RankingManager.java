/*
 * Static client for a score ranking server, with all state held in static fields shared by its
 * calls. initialize must run first: it stores the activity and derives the version code, a hashed
 * device id, the SIM country and the server root. showEntryScore fetches this device's stored name
 * and then opens EntryScoreActivity. That screen's register button calls entry, which posts the
 * score with an MD5 check code. showLookRanking and showLookRankingIndex open ranking pages in
 * whichever app handles the URL.
 */
package com.lornelin.menuelib.rev0.Ranking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.lornelin.menuelib.rev0.Common.HttpMgr;
import com.lornelin.menuelib.rev0.Common.MD5;

import java.util.UUID;

public class RankingManager {

	final static String URL_ROOT_TEST	  = "http://203.0.113.10:15005/";
	final static String URL_ROOT_RELEASE  = "http://ranking0.scores.example/";

	/**
	 * EntryScoreActivity returns one of these codes, and mResultCode keeps it; NULL is the value
	 * before any result has arrived.
	 */
	public static int ENTRY_SCORE_RESULT_ENTRY_NULL = 0;
	public static int ENTRY_SCORE_RESULT_ENTRY_NEXT = 1;
	public static int ENTRY_SCORE_RESULT_ENTRY_NG = 2;
	public static int ENTRY_SCORE_RESULT_BACK = 3;

	/**
	 * Every method that shows a screen or toast uses this, so initialize has to run before them.
	 */
	static Activity mActivity;
	static int 		mRequestCode; // customerが指定したrequestCode
	static int 		mResultCode; // customerに返すresultCode
	static String 	mUrlRoot; // root url
	static boolean mIsDebug; // true is debug, false is release

	/* customer依存だから定数で持てればよいけど、持てないのでstaticなメンバで保持 */
	static String 	mAppId = "";
	static String 	mVersionCode = "";
	static String 	mPackageName = "";
	static String 	mCulture = "";
	static String 	mUid = "";
	static String 	mMagic = "";

	static String mUserName = "";
	static int mScore = 0;

	public static int getResultCode(){
		return mResultCode;
	}

	// 初期化
	public static void initialize(Activity activity, final String appId, final String magic){

		PackageManager pm;
		ApplicationInfo ai;

		// Any exception here is swallowed, so a failure partway leaves the later fields at their
		// previous values.
		try {
			// アプリのパッケージ名を取得
			mPackageName = activity.getPackageName();
			pm = activity.getPackageManager();
			ai = pm.getApplicationInfo(mPackageName, 0);
			PackageInfo info = pm.getPackageInfo(mPackageName, 0);
			// バージョンコードを取得
			mVersionCode = Integer.toString(info.versionCode);
			// リリースか、デバッグビルドかどうか
			mIsDebug = (0 != (ai.flags & ApplicationInfo.FLAG_DEBUGGABLE));
			// TelephonyManager - インスタンス取得
			TelephonyManager tm = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
			// TelephonyManager - IMEI取得 (a refused read counts as none, as null does)
			String tmDevice = "null", tmSerial = "null";
			// The IMEI and SIM serial hash codes form the low 64 bits of the UUID below and the
			// Android ID hash forms the high bits. The UUID text is then MD5-hashed, so the server
			// receives only the 32-character digest.
			try {
				// Concatenating with "" turns a null result into the text "null", the same as the
				// default for a refused read.
				tmDevice = "" + tm.getDeviceId();
				// TelephonyManager - SIMシリアル番号取得
				tmSerial = "" + tm.getSimSerialNumber();
			} catch (SecurityException e) {
			}
			// AndroidID取得
			String androidId = "" + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
			// デバイスＩＤの生成
			UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
			// UUID文字列に変換 - 9f000000-698d-3ecb-ffff-ffffa80f03f2
			mUid = deviceUuid.toString();
			// MD5で32文字に - f60e933cd9f610392a19e39c476affce
			mUid = MD5.getPHPMd5(mUid);
			// 国情報を生成
			mCulture = tm.getSimCountryIso();

			// 各種パラメータを保持
			mAppId = appId;
			mMagic = magic;
			// The system property "ranking.url" points the root at another server, such as a local one
			mUrlRoot = System.getProperty("ranking.url", (mIsDebug == false)? URL_ROOT_RELEASE : URL_ROOT_TEST);

		} catch(Exception e) {
		}

		// Set even when the block above failed, so later calls have an activity but may work with
		// partly filled fields.
		mActivity = activity;

	}

	// スコア登録画面表示
	public static void showEntryScore(final int customerRequestCode, int customerScore){

		System.gc();
		// とりあえず、please waitを表示
		Toast.makeText(mActivity.getApplicationContext(), "please wait...", Toast.LENGTH_LONG).show();

		// onActivityResult compares against mRequestCode. mResultCode is reset so an earlier
		// result is not reported while the screen has not yet answered.
		mRequestCode = customerRequestCode;
		mResultCode = ENTRY_SCORE_RESULT_ENTRY_NULL;
		// The name is fetched from the server before the screen opens; an empty string means no
		// stored name or a failed request.
		mUserName = getName();
		mScore = customerScore;
		final Intent intent = new Intent(mActivity, EntryScoreActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("UserName", mUserName);
		intent.putExtra("Score", mScore);
		mActivity.startActivityForResult(intent, mRequestCode);

	}

	// ランキング参照画面表示
	public static void showLookRanking(){
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrlRoot + "Look.php?aid=" + mAppId + "&uid=" + mUid));
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		mActivity.startActivity(intent);
	}

	// ランキング参照画面ＩＮＤＥＸ表示
	public static void showLookRankingIndex(){
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrlRoot + "Look.php?uid=" + mUid));
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		mActivity.startActivity(intent);
	}

	// ResultCodeのセット(ユーザはここを知らなくてOK)
	public static void onActivityResult(int requestCode, int resultCode, Intent data){
		// Only the result for the request code given to showEntryScore is kept; all others are
		// ignored.
		if (requestCode == mRequestCode){
			Log.d("", "requestCode = " + requestCode + ", resultCode = " + resultCode);
			mResultCode = resultCode;
		} else {
			Log.d("RankingManager.onActivityResult", "no process");
		}
	}

	// 名前を取得
	private static String getName(){
		String code = "";
		String content = "";
		String name = "";

		// 初期化
		HttpMgr.initPairs();
		// uid
		HttpMgr.addPair("uid", mUid);
		// リクエスト
		String ret = HttpMgr.post(mUrlRoot + "GetUser.php");
		// For example, "0,player1" yields the name "player1", while "3,Not found" shows "Not
		// found" as a toast and returns an empty name.
		if( ret.indexOf(",") >= 0 ){ // "code,content" only; an error page is no reply
			// コード(エラーコードのみ取れればOk)
			code = ret.substring(0, ret.indexOf(","));
			if( code != null ){
				// コンテント(コードを除いたもの)
				content = ret.substring(code.length() + 1);
				// コードが０かどうかで切り分け
				if( code.equals("0") == false ){ // 成功以外はToast表示
					// Toastの表示
					Toast.makeText(mActivity.getApplicationContext(), content, 3000).show();
				}else{ // 成功は、名前を取り出す。
					name = content;
				}
			}
		}
		Log.d("RankingManager.getName", "code = " + code + ",content = " + content);
		return name;
	}

	// エントリ
	public static boolean entry(String name){

		// 初期化
		HttpMgr.initPairs();
		// name
		HttpMgr.addPair("name", name);
		// changeName
		HttpMgr.addPair("changeName", name.equals(mUserName) == false ? "1" : "0");
		// score
		HttpMgr.addPair("score", Integer.toString(mScore));
		// mode = 1 (得点型)
		HttpMgr.addPair("mode", "1");
		// aid
		HttpMgr.addPair("aid", mAppId);
		// uid
		HttpMgr.addPair("uid", mUid);
		// culture
		HttpMgr.addPair("culture", mCulture);
		// versionCode
		HttpMgr.addPair("versionCode", mVersionCode);
		// c
		HttpMgr.addPair("c", makeC(mScore));

		// リクエスト
		String ret = HttpMgr.post(mUrlRoot + "Entry.php");
		// Along with the name and score, the post carries changeName, "1" only when the typed name
		// differs from the one getName returned. It also carries the check code c, computed by
		// makeC over the same score.
		Log.d("RankingMgr.Entry", "ret = " + ret);

		// an empty ret is a communication error; a code other than 0 is a refusal
	    return ret.startsWith("0,");
	}

	// チェックコードを生成
	// MD5( バージョンコード + ユーザid + 国情報 + スコア + Magic Word )
	private static String makeC(int score)
	{
		// The fields are joined with no separator: version "12", country "jp" and score 340 give
		// "12" + uid + "jp" + "340" + magic before hashing.
		String src = String.format("%s%s%s%d%s", mVersionCode, mUid, mCulture, score, mMagic);
		return MD5.getPHPMd5(src);
	}
}
