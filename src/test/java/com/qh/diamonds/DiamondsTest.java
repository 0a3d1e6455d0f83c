/*
 * Runs Diamonds under Robolectric and reaches it only through the static topay entry. Shadows turn
 * the engine callbacks, billing, statistics and more-games calls into lines in the shared calls
 * list. Each test clears that list, sends ids through engineCalls, runs the main looper and
 * compares the lines it expects. Purchases are answered by hand through the listeners that the
 * Billing shadow keeps, in the order pay was called. Tests without Billing use the stub, which
 * answers unpaid at once.
 */
package com.qh.diamonds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.WindowManager;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.sdk.log.EgameAgent;
import cn.play.dserv.CheckTool;

import com.qh.exit.ExitGuard;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Plays the native engine: calls Diamonds.topay as the game would and records what reaches the
 * engine (payfinish, ismussic) and the SDKs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DiamondsTest.Engine.class, DiamondsTest.Agent.class, DiamondsTest.Tool.class})
public class DiamondsTest {
	// Static because the shadow methods are static; start clears both lists, since they would
	// otherwise carry over from test to test.
	static final List<String> calls = new ArrayList<>();
	// Keeps each pay listener in call order, so listeners.get(n) answers the nth purchase made in
	// a test.
	static final List<EgamePayListener> listeners = new ArrayList<>();

	static void record(String call) {
		System.out.println("got: " + call);
		calls.add(call);
	}

	// Replaces Diamonds' payfinish and ismussic so that what the game sends back to the engine is
	// recorded.
	@Implements(Diamonds.class)
	public static class Engine extends ShadowActivity {
		@Implementation
		public static void payfinish(int ispay) {
			record("payfinish " + ispay);
		}

		@Implementation
		public static void ismussic(int ismuss) {
			record("ismussic " + ismuss);
		}
	}

	/** Billing that holds each answer for the test to give. */
	@Implements(EgamePay.class)
	public static class Billing {
		@Implementation
		public static void init(Activity activity) {
			record("init " + activity);
		}

		@Implementation
		public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
			record("pay " + activity + " " + params.get("toolsAlias") + " " + params.get("toolsDesc"));
			listeners.add(listener);
		}
	}

	@Implements(EgameAgent.class)
	public static class Agent {
		@Implementation
		public static void onPause(Context context) {
			record("onPause " + context);
		}

		@Implementation
		public static void onResume(Context context) {
			record("onResume " + context);
		}
	}

	@Implements(CheckTool.class)
	public static class Tool {
		@Implementation
		public static void more(Activity activity) {
			record("more " + activity);
		}
	}

	ActivityController<Diamonds> controller;
	Diamonds activity;

	@Before
	public void start() {
		calls.clear();
		listeners.clear();
		// setup runs create, start and resume, so init and onResume are recorded before any test
		// body runs.
		controller = Robolectric.buildActivity(Diamonds.class).setup();
		activity = controller.get();
	}

	// Clears calls first so the lines from setup are left out; the idle runs whatever topay posted
	// to the main looper before the test asserts.
	void engineCalls(int... ids) {
		calls.clear();
		for (int id : ids) {
			Diamonds.topay(id);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	@Config(shadows = Billing.class)
	public void startKeepsTheScreenOnAndInitsBilling() {
		int flags = activity.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		// init is the first line, ahead of the onResume that setup also records.
		assertEquals("init " + activity, calls.get(0));
	}

	@Test
	@Config(shadows = Billing.class)
	public void buyingAnUnlockReportsPaidAsItsIdAndUnpaidAsIdPlus200() {
		String[] items = {"5114124 第5关关卡解锁", "5114125 第10关关卡解锁", "5114126 第15关关卡解锁",
				"5114127 第20关关卡解锁", "5114128 解锁秘籍"};
		for (int id = 0; id < 5; id++) {
			engineCalls(id);
			listeners.get(id).paySuccess(null);
			assertEquals(List.of("pay " + activity + " " + items[id], "payfinish " + id), calls);
		}
		// After the loop, listeners holds five entries, so the purchases for 3 and 4 get listeners
		// 5 and 6; calls then reads pay 3, pay 4, payfinish 203, payfinish 204, hence subList(2,
		// 4).
		engineCalls(3, 4);
		listeners.get(5).payFailed(null, 1);
		listeners.get(6).payCancel(null);
		assertEquals(List.of("payfinish 203", "payfinish 204"), calls.subList(2, 4));
	}

	@Test
	@Config(shadows = Billing.class)
	public void aResultAnsweredAfterALaterTopayCarriesItsOwnId() {
		// 91 also records a more line, so calls reads pay, more, then the answer; the later id
		// must not replace 1.
		engineCalls(1, 91);
		listeners.get(0).paySuccess(null);
		assertEquals("payfinish 1", calls.get(2));
	}

	@Test
	public void theBillingStandInAnswersUnpaid() {
		engineCalls(2);
		assertEquals(List.of("payfinish 202"), calls);
	}

	@Test
	public void soundReportsOne() {
		engineCalls(90);
		assertEquals(List.of("ismussic 1"), calls);
	}

	@Test
	public void moreGamesOpensTheService() {
		engineCalls(91);
		assertEquals(List.of("more " + activity), calls);
	}

	@Test
	public void exitAsksAndOnlyConfirmingEndsTheGame() {
		// The negative button runs the cancel path, which must leave the activity running.
		engineCalls(92);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());

		engineCalls(92);
		// The guard goes in only now, so the exit that the positive click leads to shows up as a
		// SecurityException while the looper runs it; the finally removes the guard for later
		// tests.
		System.setSecurityManager(new ExitGuard());
		try {
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			assertThrows(SecurityException.class, () -> shadowOf(Looper.getMainLooper()).idle());
		} finally {
			System.setSecurityManager(null);
		}
		// finish is reached before the exit is stopped.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pauseAndResumeReachStatistics() {
		calls.clear();
		// calls is cleared here because setup already recorded an onResume.
		controller.pause().resume();
		assertEquals(List.of("onPause " + activity, "onResume " + activity), calls);
	}

	@Test
	@Config(shadows = Billing.class)
	public void anIdNothingHandlesIsIgnored() {
		// 7 is outside 0 to 4 and 90 to 92, so the test expects no call and no dialog.
		engineCalls(7);
		assertEquals(List.of(), calls);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
