/*
 * Shows a one-time request to review the app, with three buttons, and records in its own
 * preferences file when the request is finished. Review-now and never-again both set the end flag,
 * after which show returns at once. Later only closes the dialog, so the next call shows it again.
 */
package com.lornelin.menuelib.rev0.Dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.lornelin.menuelib.rev0.R;

// レビュー依頼ダイアログ
public class ReviewDialog {

	// 依頼を終えたかどうかを覚えておく
	private static final String PREFERENCES = "common_review";
	private static final String KEY_END = "end";

	// レビュー依頼を表示（終了済みなら何もしない）
	public static void show(final Activity activity, Drawable icon, String accountName) {
		final SharedPreferences pre = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		if (pre.getBoolean(KEY_END, false)) {
			return;
		}
		View view = activity.getLayoutInflater().inflate(R.layout.common_dialog_request_review, null);
		((TextView) view.findViewById(R.id.cd_request_review_text_message)).setText(
				activity.getString(R.string.common_review_message1) + "\n"
						+ activity.getString(R.string.common_review_message2) + " " + accountName);
		final AlertDialog dialog = new AlertDialog.Builder(activity).setIcon(icon)
				.setTitle(R.string.common_review_title).setView(view).create();

		// 今すぐレビュー：ストアのアプリページを開き、依頼を終える
		view.findViewById(R.id.cd_request_review_button_review_now).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The flag is committed before the store page opens, so the request stays ended
				// even if opening the page throws.
				pre.edit().putBoolean(KEY_END, true).commit();
				dialog.dismiss();
				// The page is chosen by the calling app's package name, so the same dialog works
				// for any app that uses it.
				activity.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + activity.getPackageName())));
			}
		});
		// あとで：閉じるだけ
		view.findViewById(R.id.cd_request_review_button_review_later).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// 二度と表示しない：閉じて、依頼を終える
		view.findViewById(R.id.cd_request_review_button_never_show_again).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pre.edit().putBoolean(KEY_END, true).commit();
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
