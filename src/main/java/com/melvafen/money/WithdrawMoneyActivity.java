/*
 * Runs the withdrawal screen: it shows the balance passed in by the caller, lets the user edit the
 * amount and, when the withdraw button is pressed, checks the user's bank cards before asking for
 * a password. Control passes through server callbacks and activity results. The button requests
 * the card list, and apiOnSuccess validates the amount and starts either a card picker or the
 * bind-card screen. onActivityResult then stores the returned card and opens the password dialog,
 * which sends the withdrawal request whose reply is toasted. The request keys passed to
 * NetworkUtil must match the cases in apiOnSuccess.
 */
package com.melvafen.money;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melvafen.android.R;
import com.melvafen.main.BaseActivity;
import com.melvafen.model.BankCardListModel;
import com.melvafen.network.NetworkUtil;
import com.melvafen.parsing.BankCardListParsing;
import com.melvafen.parsing.BaseParsing;
import com.melvafen.util.SettingUtils;
import com.melvafen.util.Util;
import com.melvafen.view.MyDialog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/*
 * 提现界面
 */
public class WithdrawMoneyActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView center_title;
	private ImageButton left_btn;
	private ImageButton right_btn;
	private TextView right_tv;
	private TextView balance_tv;
	private EditText balance_et;
	private TextView date_tv;
	/**
	 * Balance text from the launching intent; it fills both views and is the upper limit for the
	 * amount, and if the extra is missing the label shows "null元".
	 */
	private String balance;
	private Intent intent;
	private Button withdrawmoney_button;
	private EditText edittext;
	private String token;
	private NetworkUtil util = new NetworkUtil(this);
	private static final int OBTAIN_FLAG = 123456;
	private TextView card_num_tv;
	private TextView money_tv;
	private MyDialog dialog;
	private List<BankCardListModel> mList = new ArrayList<BankCardListModel>();
	/**
	 * card_num and bank_name are set only from a picker or bind-screen result, and are read by the
	 * password dialog and the withdrawal request.
	 */
	private String card_num;
	private String bank_name;
	private static final int OBTAIN_BIND_BANK_CARD = 456789;

	private void InItTop() {
		ViewGroup mView = (ViewGroup) findViewById(R.id.withdraw_money_top_layout);
		left_btn = (ImageButton) mView.findViewById(R.id.left_btn);
		center_title = (TextView) mView.findViewById(R.id.center_title);

		right_tv = (TextView) mView.findViewById(R.id.right_tv);
		right_tv.setVisibility(View.VISIBLE);
		center_title.setText("提现");
		left_btn.setOnClickListener(this);
		right_tv.setOnClickListener(this);
	}

	private void InItView() {
		balance_tv = (TextView) findViewById(R.id.balance_tv);
		balance_et = (EditText) findViewById(R.id.balance_et);
		date_tv = (TextView) findViewById(R.id.date_tv);
		withdrawmoney_button = (Button) findViewById(R.id.withdrawmoney_button);
		// The amount field starts with the full balance, so pressing withdraw without editing asks
		// for all of it.
		balance_tv.setText(balance + "元");
		balance_et.setText(balance);

		// Shows a date seven days ahead: 7*24*3600*1000 is 604,800,000 ms, which fits in int, and
		// dividing the sum by 1000 turns milliseconds into seconds for Util.PaserTime, so a
		// current time of 1,000,000 ms gives 605,800 s.
		Long currentTime = Util.getTime();
		Long endTime = (currentTime + 7 * 24 * 3600 * 1000) / 1000;
		String date = Util.PaserTime(endTime);
		date_tv.setText(date);
		withdrawmoney_button.setOnClickListener(this);

		balance_et.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				balance_et.setText(null);

			}
		});
		balance_et.setOnEditorActionListener(new EditText.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// && binds tighter than ||, so this fires for the search action or for any
				// non-null Enter key event; returning true consumes it, while other actions fall
				// through to the default handling.
				if ((actionId == EditorInfo.IME_ACTION_SEARCH)
						|| (event != null)
						&& (KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

					imm.hideSoftInputFromWindow(balance_et.getWindowToken(), 0);

					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(
								v.getApplicationWindowToken(), 0);
					}

					return true;
				}
				return false;
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_money);
		balance = getIntent().getStringExtra("Blance");
		// "-1" stands for no stored token, in which case getData sends nothing.
		token = SettingUtils.getInstance(this).getValue(
				"access_token", "-1");
		InItTop();
		InItView();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.right_tv:
			intent = new Intent(this, BankCardListActivity.class);
			// Opens the card list only for viewing, without waiting for a result; the withdraw
			// path below uses FG "-2" and waits for a picked card.
			intent.putExtra("FG", "-1");
			intent.putExtra("chose_bank_card", "我的银行卡");
			startActivity(intent);
			break;
		case R.id.withdrawmoney_button:
			getData();
			break;
		}
	}

	private void getData() {
		// Without a token the button does nothing and shows no message.
		if (!token.equals("-1")) {
			util.GetBankCardList(4564561, token);
		}

	}

	@Override
	public void apiOnFailure(int key, String strMsg) {
		super.apiOnFailure(key, strMsg);
	}

	@Override
	public void apiOnSuccess(int key, String strMsg) {
		Gson gson = new Gson();
		switch (key) {
		case 4564561:
			try {
				BankCardListParsing pa = gson.fromJson(strMsg,
						BankCardListParsing.class);
				// Replies with a non-zero code are dropped without any message to the user.
				if (pa.getCode() == 0) {
					mList = pa.getData();
					// Both values stay 0 when parsing fails. An empty amount counts as 0 and shows
					// the no-balance message. An unparsable balance makes every positive amount
					// too large.
					double post = 0;
					double balancepost = 0;
					try {
						post = Double.parseDouble(balance_et.getText().toString());
						balancepost = Double.parseDouble(balance);
					} catch (NumberFormatException e) {

						e.printStackTrace();
					}

					// Amount checks run only when at least one card exists, and with none the user
					// binds a card first with no amount check; for example, balance "100" with
					// amount "50" goes to the card picker, while amount "150" gets the too-large
					// message.
					if (mList.size() > 0) {
						if (post == 0) {
							ShowMyToast("抱歉,您当前的账户没有余额");
						} else if (post > balancepost) {
							ShowMyToast("抱歉,请检查您输入的提现数值");
						} else {
							intent = new Intent(this, BankCardListActivity.class);
							intent.putExtra("FG", "-2");
							intent.putExtra("chose_bank_card", "选择银行卡");
							startActivityForResult(intent, OBTAIN_FLAG);
						}

					} else {
						// 进入绑定银行卡
						intent = new Intent(this, BindBankCardActivity.class);
						startActivityForResult(intent, OBTAIN_BIND_BANK_CARD);
					}
				}

			} catch (NullPointerException e) {
				// Gson returns null for empty input, so an empty reply surfaces here as a
				// NullPointerException; like malformed JSON, it is only logged together with the
				// raw reply.
				Log.e("anshuai", e.toString() + "><" + strMsg);
			} catch (JsonParseException e) {
				Log.e("anshuai", e.toString() + "><" + strMsg);
			}
			break;

		case 1444001:
			Log.e("anshuai", "申请提现=====" + strMsg);
			try {
				BaseParsing parsing = gson.fromJson(strMsg,
						BaseParsing.class);
				if (parsing.getCode() == 0) {
					showShortToast("申请成功");
				} else {
					showShortToast("申请失败");
				}
			} catch (NullPointerException e) {
				Log.e("anshuai", e.toString() + "><" + strMsg);
			} catch (JsonParseException e) {
				Log.e("anshuai", e.toString() + "><" + strMsg);
			}
		default:
			break;
		}

		super.apiOnSuccess(key, strMsg);
	}

	/**
	 * Confirms the amount and card, then collects the password; it must run after card_num and
	 * bank_name are set, otherwise the card label shows "nullnull".
	 */
	private void ShowFangIOSDialog() {
		final Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
		dialog.setContentView(R.layout.dialog_ed);
		((TextView) dialog.findViewById(R.id.money_tv)).setText(balance_et.getText().toString());
		((TextView) dialog.findViewById(R.id.card_num_tv)).setText(bank_name + card_num);
		edittext = (EditText) dialog.findViewById(R.id.et_input);

		dialog.findViewById(R.id.bt_positive).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						dialog.dismiss();

					}
				});
		dialog.findViewById(R.id.bt_negative).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						String password = edittext.getText().toString();

						// The password goes through Util.encryption twice, and only the second
						// result is sent.
						String code1 = Util.encryption(password);

						String code2 = Util.encryption(code1);
						// An empty password sends nothing; in both cases the dialog closes below,
						// so a retry means picking the card again.
						if (password != null && !password.equals("")) {
							util.WithDraw(1444001, token,
									balance_et.getText().toString(), card_num, code2);
						} else {

							showShortToast("密码不能为空");
						}
						

						dialog.cancel();

					}
				});
		dialog.show();
		// Delays the keyboard request by 300 ms so it comes after the dialog is shown.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) edittext
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(edittext, 0);
				// One-off: ends the timer's thread.
				timer.cancel();
			}

		}, 300);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker or bind screen leaves the old card fields in place and opens no
		// dialog.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case OBTAIN_FLAG:
				card_num = data.getStringExtra("card_num");
				bank_name = data.getStringExtra("bank_name");
				ShowFangIOSDialog();
				break;

			// A newly bound card goes straight to the password dialog without another amount
			// check.
			case OBTAIN_BIND_BANK_CARD:
				card_num = data.getStringExtra("card_num");
				bank_name = data.getStringExtra("bank_name");
				ShowFangIOSDialog();
				break;

			default:
				break;
			}

		}

	}
}
