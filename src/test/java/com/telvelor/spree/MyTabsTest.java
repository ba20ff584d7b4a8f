/*
 * Covers the two personal tabs reached from Home's footer. The chat tab lists claimed gift cards,
 * and tapping one copies its number. The jifeng tab lists apps: tapping one downloads an APK and
 * posts a completion notification, or, if the app is installed, claims points. openTab clicks a
 * footer and waits for the expected row count, points reads the first shown, non-empty spree_num
 * text, and dialogTitle reads the latest dialog's title or an empty string. Further tests cover
 * greying of read apps, a failed download, claim error toasts, and Home being destroyed with
 * requests still pending.
 */
package com.telvelor.spree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telvelor.spree.activity.CoverActivity;
import com.telvelor.spree.activity.HomeActivity;
import com.telvelor.spree.adapter.MyDownSpreeListAdapter;
import com.telvelor.spree.fragment.MyDownSpreeFragment;
import com.telvelor.spree.model.AppDownInfo;
import com.telvelor.spree.model.SpreeItemInfo;
import com.telvelor.spree.util.PrefsUtil;
import com.telvelor.spree.util.RestClient;
import com.telvelor.spree.util.ToolKit;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MyTabsTest extends AppTestCase {

	private static ListView openTab(HomeActivity home, int footerId, int rows) {
		home.findViewById(footerId).performClick();
		waitFor(() -> rows(home, R.id.tab1_list_listview) == rows);
		return shownList(home, R.id.tab1_list_listview);
	}

	private static String points(HomeActivity home) {
		// spree_num views can exist in more than one fragment, so only a shown one with text
		// counts.
		for (View v : find(home.getWindow().getDecorView(), R.id.spree_num)) {
			if (v.isShown() && !((TextView) v).getText().toString().isEmpty()) {
				return ((TextView) v).getText().toString();
			}
		}
		return "";
	}

	private static String dialogTitle() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog == null ? "" : ((TextView) dialog.getWindow().findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void myGiftsListsTheCardsAndCopiesOne() {
		HomeActivity home = startApp();
		String deviceId = ToolKit.getString(home, "deviceId");
		// Claims card 103 directly through the REST client, using this device's saved id, so the
		// chat tab has one card to list.
		RestClient.newInstance(home, "http://rest.api.example/open/appfahao/getcard/id/103/mac/" + deviceId).connect();

		ListView list = openTab(home, R.id.home_footer_chat, 1);
		waitFor(() -> points(home).equals("1"));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("天天跑酷新手礼包", ((TextView) row.findViewById(R.id.spree_list_base_item_title)).getText());
		assertEquals("卡号：G103-0001", ((TextView) row.findViewById(R.id.spree_list_base_item_description)).getText().toString());
		// Card rows hide the count and progress block.
		assertEquals(View.GONE, row.findViewById(R.id.spree_num_pro).getVisibility());

		// Tapping copies the bare card number, without the 卡号： label, and toasts.
		list.performItemClick(row, 0, 0);
		ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("G103-0001", clipboard.getText().toString());
		assertEquals("已经复制到剪贴板", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void appNotInstalledDownloadsItsApk() {
		HomeActivity home = startApp();
		ListView list = openTab(home, R.id.home_footer_jifeng, 2);
		AppDownInfo app = (AppDownInfo) list.getAdapter().getItem(0);
		assertEquals("天天跑酷", app.getAppName());
		assertEquals("21", app.getId());

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// A dialog titled 下载开始 appears at once, and the completion toast comes later.
		assertEquals("下载开始", dialogTitle());
		waitFor(() -> "下载完成！请去通知栏点击安装APP！".equals(ShadowToast.getTextOfLatestToast()));

		NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
		// The first notification uses the download_notifiction layout. Its content intent opens
		// the APK with the package-archive MIME type, and the file is named after the app and
		// holds 20154 bytes.
		Notification done = shadowOf(nm).getAllNotifications().get(0);
		assertEquals(R.layout.download_notifiction, done.contentView.getLayoutId());
		Intent install = shadowOf(done.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("天天跑酷.apk", apk.getName());
		assertEquals(20154, apk.length());
	}

	@Test
	public void readAppWithoutAnIconIsGreyed() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		// Id 22 is saved through the same read store the articles use, and the empty URL leaves no
		// icon. The title still takes the SECONDARY colour.
		PrefsUtil.saveArticleReaded(activity, "22");
		AppDownInfo app = new AppDownInfo();
		app.setId("22");
		app.setUrl("");
		MyDownSpreeListAdapter adapter = new MyDownSpreeListAdapter(activity);
		adapter.addData(List.of(app));
		TextView title = adapter.getView(0, null, null).findViewById(R.id.spree_list_base_item_title);
		assertEquals(activity.getResources().getColor(R.color.SECONDARY), title.getCurrentTextColor());
	}

	@Test
	public void failedDownloadSaysSo() {
		HomeActivity home = startApp();
		ListView list = openTab(home, R.id.home_footer_jifeng, 2);
		((AppDownInfo) list.getAdapter().getItem(1)).setIp("http://dl.giftapp.example/gone.apk");
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		waitFor(() -> "下载失败！".equals(ShadowToast.getTextOfLatestToast()));
		NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
	}

	@Test
	public void installedAppClaimsFivePointsOnce() {
		HomeActivity home = startApp();
		PackageInfo runner = new PackageInfo();
		runner.packageName = "com.example.runner";
		// With com.example.runner installed in the shadow package manager, the list shows ids 1
		// and 22 instead of starting with 21.
		shadowOf(home.getPackageManager()).installPackage(runner);

		ListView list = openTab(home, R.id.home_footer_jifeng, 2);
		waitFor(() -> points(home).equals("1"));
		list.getAdapter().getView(0, null, list);
		assertEquals("1", ((AppDownInfo) list.getAdapter().getItem(0)).getId());
		assertEquals("22", ((AppDownInfo) list.getAdapter().getItem(1)).getId());

		// Tapping the installed app claims points. The dialog says 领取成功, the app leaves the list
		// (2 → 1 rows), and points go from 1 to 6, five more.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		waitFor(() -> "领取成功".equals(dialogTitle()));
		waitFor(() -> rows(home, R.id.tab1_list_listview) == 1
				&& points(home).equals("6"));
		assertEquals("开心农场", ((AppDownInfo) shownList(home, R.id.tab1_list_listview).getAdapter().getItem(0)).getAppName());
	}

	@Test
	public void claimErrorsToastTheServersState() throws Exception {
		HomeActivity home = startApp();
		openTab(home, R.id.home_footer_jifeng, 2);
		MyDownSpreeFragment downloads = null;
		// The downloads fragment is the first child of UserDownSpreeList. liquAction is then
		// called on it directly with a uid and an app name.
		for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
			if (f instanceof com.telvelor.spree.fragment.UserDownSpreeList) {
				downloads = (MyDownSpreeFragment) f.getChildFragmentManager().getFragments().get(0);
			}
		}
		String uid = ToolKit.getString(home, "uId");
		// An unknown name gives 没有可用app!, uid 404 gives the internal error, the first valid claim
		// shows the success dialog, a repeat gives 错误代码, and a name containing % and / gets the
		// no-app toast.
		downloads.liquAction(uid, "没有的应用");
		waitFor(() -> "没有可用app!".equals(ShadowToast.getTextOfLatestToast()));
		downloads.liquAction("404", "天天跑酷");
		waitFor(() -> "内部服务错误，稍后再试!".equals(ShadowToast.getTextOfLatestToast()));
		downloads.liquAction(uid, "天天跑酷");
		waitFor(() -> "领取成功".equals(dialogTitle()));
		downloads.liquAction(uid, "天天跑酷");
		waitFor(() -> "错误代码".equals(ShadowToast.getTextOfLatestToast()));
		downloads.liquAction(uid, "100% 跑酷/2");
		waitFor(() -> "没有可用app!".equals(ShadowToast.getTextOfLatestToast()));

		answerEveryCall("{}", 0);
		downloads.liquAction(uid, "天天跑酷");
		waitFor(() -> "内部服务错误，稍后再试!".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void homeClosedWhileTabsLoadDoesNotCrash() throws Exception {
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
				launchCover(Robolectric.buildActivity(CoverActivity.class))).setup();
		HomeActivity home = controller.get();
		ListView apps = openTab(home, R.id.home_footer_jifeng, 2);

		// slow answers: the download and both tabs' points are still on their way when Home closes
		answerEveryCall("{\"integral\":\"3\",\"id\":\"99\"}", 1000);
		apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0);
		home.findViewById(R.id.home_footer_chat).performClick();
		home.findViewById(R.id.home_footer_jifeng).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Home is paused, stopped and destroyed while the replies are pending. The late replies
		// must still produce the download toast and store uId 99 from the reply body.
		controller.pause().stop().destroy();
		waitFor(() -> "下载完成！请去通知栏点击安装APP！".equals(ShadowToast.getTextOfLatestToast())
				&& ToolKit.getString(home, "uId").equals("99"));
		// The short sleep gives any remaining callbacks time to run before the test ends.
		Thread.sleep(300);
	}
}
