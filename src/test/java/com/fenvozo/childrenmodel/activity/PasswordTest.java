/*
 * Walks the password screens: setup, the check before settings or exit, recovery by the security
 * answer, change, and the about screen. Each refusal is read from the latest toast and checked to
 * leave the stored password as it was; each success is checked through the prefs it wrote, the
 * screen it started and whether the current screen finishes.
 */
package com.fenvozo.childrenmodel.activity;

import static com.fenvozo.childrenmodel.Screens.click;
import static com.fenvozo.childrenmodel.Screens.next;
import static com.fenvozo.childrenmodel.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.fenvozo.childrenmodel.Screens;
import com.fenvozo.childrenmodel.service.ChildrenModelSer;
import com.fenvozo.childrenmodel.service.ChildrenModelService;
import com.fenvozo.childrenmodel.utils.PrefUtil;
import com.hkeroaw.erkoahire.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private String password() {
		// Reads the stored password, with 123456 as the fallback that the check and change screens
		// accept before any password is set.
		return PrefUtil.getString(R.string.sp_password, "123456", app);
	}

	private static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Message of the most recent AlertDialog, where the app shows the new password.
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void setupSavesPasswordQuestionAndAnswerThenAddsApps() {
		StepPwdActivity step = open(StepPwdActivity.class, null);
		step.pwdEdit.setText("2468");
		step.securityQuestionEdit.setText("宠物的名字");
		// A password and question without an answer are refused with a toast, and no screen
		// starts.
		click(step, "下一步");
		assertEquals("密保答案不能为空!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());

		// The surrounding spaces are trimmed before saving, so the stored answer is 小白.
		step.securityValueEdit.setText(" 小白 ");
		click(step, "下一步");
		assertEquals("2468", password());
		assertEquals("宠物的名字", PrefUtil.getString(R.string.sp_pass_question, null, app));
		assertEquals("小白", PrefUtil.getString(R.string.sp_pass_answer, null, app));
		// Setup goes on to add-apps, tagged with prevActivity so add-apps finishes the setup path.
		assertEquals("StepPwdActivity", next(AddAppsActivity.class).getStringExtra("prevActivity"));
		assertTrue(step.isFinishing());
	}

	@Test
	public void settingsNeedTheRightPasswordAndOpenTheAdminScreens() {
		Screens.completeSetup();
		HomeActivity home = open(HomeActivity.class, null);
		shadowOf(app).clearNextStartedActivities();
		// The settings icon starts the password check first; the test opens that screen from the
		// captured intent.
		home.findViewById(R.id.imgv_apps_setting).performClick();
		CheckPwdActivity check = open(CheckPwdActivity.class, next(CheckPwdActivity.class));

		// Empty and wrong passwords each get their own toast and start nothing.
		click(check, "确定");
		assertEquals("密码不能为空!", ShadowToast.getTextOfLatestToast());
		check.pwdEdit.setText("654321");
		click(check, "确定");
		assertEquals("密码错误!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());

		check.pwdEdit.setText("123456");
		click(check, "确定");
		assertTrue(check.isFinishing());
		// The right password starts SplashActivity, which then starts the settings screen; each is
		// opened from the intent the previous one sent.
		open(SplashActivity.class, next(SplashActivity.class));
		SettingActivity setting = open(SettingActivity.class, next(SettingActivity.class));
		// Each menu entry starts its own screen; add-apps is again told it came from settings.
		click(setting, "添加应用");
		assertEquals("SettingActivity", next(AddAppsActivity.class).getStringExtra("prevActivity"));
		click(setting, "修改密码");
		next(ChangePwdActivity.class);
		click(setting, "拦截记录");
		next(InterceptedAppActivity.class);
		click(setting, "关于我们");
		next(AboutUsActivity.class);
		click(setting, "返回");
		assertTrue(setting.isFinishing());
	}

	@Test
	public void exitWithTheRightPasswordStopsTheMonitorsAndClosesHome() {
		Screens.completeSetup();
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		// Set so the exit path treats ChildrenModelSer as running; reset at the end because a
		// static value may carry into later tests.
		ChildrenModelSer.running = true;
		home.get().findViewById(R.id.imgv_apps_exit).performClick();
		Intent intent = next(CheckPwdActivity.class);
		// The exit icon tags the check with next_activity so a correct password leads to exit.
		assertEquals(R.string.next_activity_exit, intent.getIntExtra("next_activity", 0));
		CheckPwdActivity check = open(CheckPwdActivity.class, intent);
		// Home is paused under the check; the correct password stops ChildrenModelService at once,
		// while home only closes and stops ChildrenModelSer on its later resume.
		home.pause();
		check.pwdEdit.setText("123456");
		click(check, "确定");
		assertTrue(check.isFinishing());
		assertEquals(ChildrenModelService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

		home.resume();
		assertTrue(home.get().isFinishing());
		assertEquals(ChildrenModelSer.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		ChildrenModelSer.running = false;
	}

	@Test
	public void forgottenPasswordIsResetByTheSecurityAnswer() {
		PrefUtil.putString(R.string.sp_password, "1111", app);
		PrefUtil.putString(R.string.sp_pass_question, "宠物的名字", app);
		PrefUtil.putString(R.string.sp_pass_answer, "小白", app);
		// Opened with no intent, the check screen's 忘记密码 link leads to recovery, which shows the
		// stored question.
		CheckPwdActivity check = open(CheckPwdActivity.class, null);
		click(check, "忘记密码");
		FindPwdActivity find = open(FindPwdActivity.class, next(FindPwdActivity.class));
		assertEquals("宠物的名字", ((TextView) find.findViewById(R.id.et_security_question)).getText().toString());

		click(find, "确定");
		assertEquals("密保答案不能为空!", ShadowToast.getTextOfLatestToast());
		find.securityValueEdit.setText("小黑");
		click(find, "确定");
		assertEquals("密保答案错误!", ShadowToast.getTextOfLatestToast());
		// Empty and wrong answers are refused with toasts and leave 1111 in place.
		assertEquals("1111", password());

		find.securityValueEdit.setText("小白");
		click(find, "确定");
		// The right answer replaces the password with a six-digit one that the dialog shows; its
		// neutral button closes recovery.
		assertTrue(password().matches("\\d{6}"));
		assertEquals("您的密码已重置为：" + password(), dialogMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Screens.idle();
		assertTrue(find.isFinishing());
	}

	@Test
	public void changePasswordRefusesEachBadInputThenSaves() {
		ChangePwdActivity change = open(ChangePwdActivity.class, null);
		// Rows hold old password, new password and expected toast; a single space counts as an
		// empty new password, and none of the rows change the stored 123456.
		String[][] refused = {
				{"", "2222", "旧密码不能为空!"},
				{"123456", " ", "新密码不能为空!"},
				{"123456", "123456", "新旧密码不能一样!"},
				{"654321", "2222", "旧密码填写错误!"},
		};
		for (String[] input : refused) {
			change.oldPwdEdit.setText(input[0]);
			change.newPwdEdit.setText(input[1]);
			click(change, "确定");
			assertEquals(input[2], ShadowToast.getTextOfLatestToast());
			assertEquals("123456", password());
		}
		change.oldPwdEdit.setText("123456");
		change.newPwdEdit.setText("2222");
		click(change, "确定");
		assertEquals("2222", password());
		// A valid change saves 2222 and confirms it in a dialog.
		assertEquals("您的密码已重置为：2222", dialogMessage());
	}

	@Test
	public void aboutShowsTheVersionAndCloses() {
		AboutUsActivity about = open(AboutUsActivity.class, null);
		// The version text is checked literally, and the back image finishes the screen.
		assertEquals("v1.0版本", ((TextView) about.findViewById(R.id.tv_versionName)).getText().toString());
		about.findViewById(R.id.imgv_about_back).performClick();
		assertTrue(about.isFinishing());
	}
}
