/*
 * Checks APKModule, DeviceInfoModule, PermissionModule and LogModule, each created and passed to
 * the PageTest page through onPage, by the answers in results, the dialogs and toasts they show
 * and the activities they start. installApk builds the update options from the required version,
 * the APK link and the forced flag, and returns the latest AlertDialog, null when the call showed
 * none.
 */
package com.evnonor.gartedor.unipluginmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PageModulesTest extends PageTest {

    static final String APK_URL = "https://downloads.example.com/app.apk";

    private AlertDialog installApk(String android, boolean mustUpdate) {
        JSONObject options = new JSONObject();
        options.put("android", android);
        options.put("android_url", APK_URL);
        options.put("android_mustUpdate", mustUpdate);
        onPage(new APKModule()).installApk(options, callback);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void olderVersionPromptsAndTheButtonOpensAChooser() {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Main";
        // A browser that resolves ACTION_VIEW for the APK link is registered, so the view intent
        // has an activity to offer.
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(APK_URL)), browser);

        AlertDialog dialog = installApk("1.0.10", false);
        assertTrue(dialog.isShowing());
        assertEquals("检测到有版本更新，请点击下载", shadowOf(dialog).getMessage());
        // Without a forced update the dialog can be cancelled and shows its negative button.
        assertTrue(shadowOf(dialog).isCancelable());
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button starts a chooser whose EXTRA_INTENT carries the APK link as its
        // data.
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Uri.parse(APK_URL), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());
    }

    @Test
    public void forcedUpdateCannotBeCancelled() {
        AlertDialog dialog = installApk("2.0", true);
        // A forced update cannot be cancelled, and its negative button is GONE.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void updateWithoutForcedFlagPromptsAndWithoutLinkOnlyCloses() {
        // A missing android_mustUpdate acts as false; with no android_url the button only
        // dismisses the dialog and starts nothing.
        onPage(new APKModule()).installApk(JSON.parseObject("{\"android\":\"2.0\"}"), callback);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void equalOrNewerVersionOrNoneRequiredShowsNoDialog() {
        // "1.0.0", "0.9.9" and a missing version all return without any dialog, while "1.0.10"
        // above prompted.
        assertNull(installApk("1.0.0", false));
        assertNull(installApk("0.9.9", false));
        assertNull(installApk(null, false));
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void deviceIdsAnswer() {
        Settings.Secure.putString(page.getContentResolver(), Settings.Secure.ANDROID_ID, "8af4c2d1e0b39a77");
        DeviceInfoModule module = onPage(new DeviceInfoModule());
        module.getAndroidId(callback);
        assertEquals("{\"android_id\":\"8af4c2d1e0b39a77\"}", json(results.get(0)));

        module.getSn(callback);
        // Only the presence of sn is checked, not its value.
        assertTrue(((JSONObject) results.get(1)).containsKey("sn"));

        results.clear();
        module.getMacAddress(callback);
        // One answer: a wlan0's MAC, or "null" where there is none.
        assertEquals(1, results.size());
        // Six upper-case hex pairs joined by colons, as 02:00:00:AB:CD:EF, or the text "null".
        assertTrue(((JSONObject) results.get(0)).getString("mac").matches("null|([0-9A-F]{2}:){5}[0-9A-F]{2}"));
    }

    @Test
    public void locationAuthInfoFollowsRequestAndGrants() {
        PermissionModule module = onPage(new PermissionModule());
        // The codes run 2001 before notifyLocationRequested, 2004 after it with nothing granted
        // and no rationale, 2003 once fine location has a rationale, still 2003 with fine granted
        // while coarse has a rationale, and 2002 with both granted.
        module.getLocationAuthInfo(callback);
        module.notifyLocationRequested();
        module.getLocationAuthInfo(callback);
        shadowOf(page.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        module.getLocationAuthInfo(callback);
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(page.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, true);
        module.getLocationAuthInfo(callback);
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        module.getLocationAuthInfo(callback);
        assertEquals("[{\"authInfoCode\":2001},{\"authInfoCode\":2004},{\"authInfoCode\":2003},{\"authInfoCode\":2003},{\"authInfoCode\":2002}]",
                json(results));
    }

    @Test
    public void coarseLocationAloneIsGranted() {
        PermissionModule module = onPage(new PermissionModule());
        // Coarse location granted alone, after a request, is enough for 2002.
        module.notifyLocationRequested();
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        module.getLocationAuthInfo(callback);
        assertEquals("[{\"authInfoCode\":2002}]", json(results));
    }

    @Test
    public void logShowsTheMessageAsAToast() {
        // log answers through no callback; its message appears as the latest toast.
        onPage(new LogModule()).log("收银台已启动");
        assertEquals("收银台已启动", ShadowToast.getTextOfLatestToast());
    }
}
