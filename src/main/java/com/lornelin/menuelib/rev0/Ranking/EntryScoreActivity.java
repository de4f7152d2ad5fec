/*
 * Score-entry screen opened by RankingManager.showEntryScore. It fills the name field and score
 * from the launching intent's extras. Each button, and the Back key, closes the screen with a
 * result code defined in RankingManager. The register button sends the typed name through
 * RankingManager.entry and closes only when the server accepts it; otherwise a message is shown
 * and the screen stays open.
 */
package com.lornelin.menuelib.rev0.Ranking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelin.menuelib.rev0.R;

// ランキング＞スコア登録画面
public class EntryScoreActivity extends Activity {

	// スコア登録＞登録ボタン
	private Button mButtonUpdateAndSee = null;
	// スコア登録＞戻るボタン
	private Button mButtonBack = null;
	// スコア登録＞ランキング見るボタン
	private Button mButtonSee = null;

	// スコア登録＞ユーザ名
	private EditText mNameEdit;
	// スコア登録＞スコア
	private TextView mScoreText;

	// スコア登録＞ユーザ名を設定
	public void setUserName(String name){
		Log.d(EntryScoreActivity.this.getClass().getName() + ".setUserName()", name);
		mNameEdit.setText(name);
	}
	
	// スコア登録＞スコアを設定
	public void setScore(int score){
		Log.d(EntryScoreActivity.this.getClass().getName() + ".setScore()", "" + score);
		mScoreText.setText(Integer.toString(score));
	}

	// 初期化
	private void init(){
		// These extras are put by RankingManager.showEntryScore; a missing score shows as 0.
		Intent intent = getIntent();
		// ユーザ名を設定
		setUserName(intent.getStringExtra("UserName"));
		// スコアを設定
		setScore(intent.getIntExtra("Score", 0));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        //スクリーンをフルスクリーンにするために、
        //以下の2行を追加する。
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to come before setContentView, which follows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.common_view_entry_score);
        // スコア登録＞ユーザ名
        mNameEdit = (EditText) findViewById(R.id.view_entry_score_value_name);
        // スコア登録＞スコア
        mScoreText = (TextView) findViewById(R.id.view_entry_score_value_score);
        // スコア登録＞登録ボタン
        mButtonUpdateAndSee = (Button) findViewById(R.id.view_entry_score_button_update_and_see);
        // スコア登録＞見るボタン
        mButtonSee = (Button) findViewById(R.id.view_entry_score_button_see);
        // スコア登録＞戻るボタン
        mButtonBack = (Button) findViewById(R.id.view_entry_score_button_back);

        // init writes into the views found above, so it has to run after them.
        init();

        // スコア登録＞登録ボタン
        mButtonUpdateAndSee.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty name never reaches the server and gets the e1 message; entry returns
				// false both for a refusal and for a communication failure, and both get e0.
				String msg;
				
				// ユーザ名を取得
				String name = mNameEdit.getText().toString();
				// ユーザ名チェック
				if( name.length() > 0 ){
					// エントリーする。
					if( RankingManager.entry(name) ){
						// Reached only when the server replied with code 0.
						setResult( RankingManager.ENTRY_SCORE_RESULT_ENTRY_NEXT );
						finish();
						return;
					}
					msg = getString(R.string.common_ranking_entry_e0);
				}else{
					msg = getString(R.string.common_ranking_entry_e1);
				}
				Toast.makeText(getApplicationContext(), msg, 3000).show();
			}
		});

        // スコア登録＞ランキング見る
        mButtonSee.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Viewing the ranking returns the same code as a successful entry but sends
				// nothing.
				setResult( RankingManager.ENTRY_SCORE_RESULT_ENTRY_NEXT );
				finish();
			}
		});

        // スコア登録＞戻るボタン
        mButtonBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult( RankingManager.ENTRY_SCORE_RESULT_BACK );
				finish();
			}
		});
        
	}

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
    	switch (event.getAction()) {
    	case KeyEvent.ACTION_DOWN:
    		switch (event.getKeyCode()) {
    		// Back is acted on at key down and returns the BACK result; the event is still passed
    		// to the superclass afterwards.
    		case KeyEvent.KEYCODE_BACK:
				// backボタン処理
    			setResult( RankingManager.ENTRY_SCORE_RESULT_BACK );
    			finish();
				break;
    		}
    		break;
    	}
    	return super.dispatchKeyEvent(event);
    }

}
