/*
 * Bridges the game's native code to the payment and extras SDKs. topay posts a code to mHandler,
 * whose callback builds a pay request for codes 0–4, or runs sound-finish, more-games or exit for
 * codes 90–92. Payment results return to native code through javafinish: the same code on success,
 * or the code plus 200 on failure or cancel. The static activity field is assigned in onCreate and
 * must be set before any handler message runs, because Pay, morefinish and exitGame all use it.
 */
package com.qh.diamonds;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.sdk.log.EgameAgent;
import cn.play.dserv.CheckTool;
import cn.play.dserv.ExitCallBack;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Diamonds extends Cocos2dxActivity {

	/**
	 * Holds the last code given to topay; the handler only logs it.
	 */
	static int sign_payid=0;
	static Diamonds activity;
	

	/**
	 * Built without a Looper argument during class initialization, so it binds to the Looper of
	 * the thread that first loads the class; that thread must have one, or construction throws.
	 */
	private static Handler mHandler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			Log.i("pay", "JAVA to pay="+sign_payid);
			// Codes outside 0–4 and 90–92 do nothing, but the message is still reported as
			// handled.
			switch (msg.what) {
			case 0: {
				HashMap<String, String> payParams = new HashMap<String, String>();
				payParams.put("toolsAlias", "5114124");
				payParams.put("toolsDesc", "第5关关卡解锁");
				Pay(payParams, msg.what);
				break;
			}
			case 1: {
				HashMap<String, String> payParams = new HashMap<String, String>();
				payParams.put("toolsAlias", "5114125");
				payParams.put("toolsDesc", "第10关关卡解锁");
				Pay(payParams, msg.what);
				break;
			}
			case 2: {
				HashMap<String, String> payParams = new HashMap<String, String>();
				payParams.put("toolsAlias", "5114126");
				payParams.put("toolsDesc", "第15关关卡解锁");
				Pay(payParams, msg.what);
				break;
			}
			case 3: {
				HashMap<String, String> payParams = new HashMap<String, String>();
				payParams.put("toolsAlias", "5114127");
				payParams.put("toolsDesc", "第20关关卡解锁");
				Pay(payParams, msg.what);
				break;
			}
			case 4: {
				HashMap<String, String> payParams = new HashMap<String, String>();
				payParams.put("toolsAlias", "5114128");
				payParams.put("toolsDesc", "解锁秘籍");
				Pay(payParams, msg.what);
				break;
			}
			case 90:
				//音效完成
				mussicfinish();
				break;

			case 91:
				//更多游戏
				morefinish();
				break;
				
			case 92:
				exitGame();
				
				break;
			}
			return true;
		}
	});
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Pay, morefinish and exitGame dereference this static, so it must be assigned before any
		// message is processed.
		activity = this;
		EgamePay.init(this);
	}
	 /**
     * egame 统计 添加，添加在Activity的onPause()处
     */
	@Override
    protected void onPause() {
        super.onPause();
        EgameAgent.onPause(this);
    }
    /**
     * egame 统计 添加 ,添加在所有Activity的onResume()处
     */
    @Override
    protected void onResume() {
        super.onResume();
        EgameAgent.onResume(this);
    }

	// 声音的JNI方法
	public native static void ismussic(int ismuss);
	
	/**
	 * The message's what is payid itself, so it selects the handler branch; for example, topay(2)
	 * requests the third item.
	 */
	public static void topay(int payid) {
		Log.i("pay", "JAVA to pay="+payid);
		sign_payid=payid;
		mHandler.sendEmptyMessage(payid);
	}

	// 支付 完成 的JNI方法
	public native static void payfinish(int ispay);

	public static void javafinish(int payid) {
		payfinish(payid);
	}
	
	//声音开关完成
	public static void mussicfinish(){
		ismussic(1);
	}
	//更多游戏
	public static void morefinish(){
		CheckTool.more(activity);
		
	}
	
	/**
	 * payid is final so the listener callbacks can capture it; for example, payid 3 reports 3 on
	 * success and 203 on failure or cancel.
	 */
	private static void Pay(HashMap<String, String> payParams, final int payid) {
		EgamePay.pay(activity, payParams, new EgamePayListener() {
			@Override
			public void paySuccess(Map<String, String> params) {
				javafinish(payid);
			}

			@Override
			public void payFailed(Map<String, String> params, int errorInt) {
				javafinish(payid+200);
			}

			@Override
			public void payCancel(Map<String, String> params) {
				javafinish(payid+200);
			}
		});
	}
	
	/**
	 * On confirmation, finishes the activity and then ends the process with System.exit(0); on
	 * cancel, the game keeps running.
	 */
	private static void exitGame() {
		CheckTool.exit(activity, new ExitCallBack() {

			@Override
			public void exit() {
				activity.finish();
				System.exit(0);// 退出游戏
			}

			@Override
			public void cancel() {
			}
		});
	}
    
}
