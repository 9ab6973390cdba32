/*
 * Covers the settings screen and the pages reached through about, each test signing in as the
 * first seeded user. open() is the shared entry: it signs in, opens settings and taps the given
 * ids in order. Assertions read rendered texts, toasts and outside intents from device.screen(),
 * and backend state such as stored files, user fields, sessions and complaints. file() writes the
 * given bytes to a temp file, which device.pick hands to the screen as the chosen image.
 */
package com.syderix.manage.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.widget.TextView;

import com.syderix.manage.UserManager;
import com.syderix.manage.WithBackend;
import com.syderix.manage.ui.dialog.DownloadAPKDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipInputStream;

/** Settings and, from there, about: version and update, help, agreement and privacy, feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest extends WithBackend {

    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    /**
     * Each id must be on the screen that the previous tap opened, so the order of taps matters.
     */
    private void open(String... taps) {
        signIn("13800000001");
        device.tap("rl_click_sz");
        for (String id : taps) device.tap(id);
    }

    private File file(byte... bytes) throws Exception {
        File f = File.createTempFile("picked", ".png");
        Files.write(f.toPath(), bytes);
        return f;
    }

    @Test
    public void aPickedAvatarIsUploadedAndSaved() throws Exception {
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        open("iv_hand");
        device.pick(file(image).getPath());
        assertTrue(device.screen().contains("toast: 修改成功"));
        // The saved head is a URL under baseUrl plus /files/; stripping that prefix gives the key
        // of the stored file, whose bytes must equal the picked ones.
        String head = state.userByMobile("13800000001").head;
        assertEquals(head, UserManager.getUserAvater());
        assertArrayEquals(image, state.files.get(head.substring((server.baseUrl() + "/files/").length())).bytes);
    }

    @Test
    public void anAvatarPickedFromDownloadsIsUploaded() throws Exception {
        // Registers a downloads documents provider in the shadow package manager, so the document
        // URI built below belongs to a known provider.
        ProviderInfo downloads = new ProviderInfo();
        downloads.authority = "com.android.providers.downloads.documents";
        downloads.packageName = "com.android.providers.downloads";
        downloads.name = "com.android.providers.downloads.DownloadStorageProvider";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateProvider(downloads);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForProvider(
                new ComponentName(downloads.packageName, downloads.name), new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        File picked = file((byte) 0x89, (byte) 'P');
        open("iv_hand");
        // Backing out of the picker leaves SettingActivity on top, so its onActivityResult can be
        // called directly with the built result.
        device.back();
        // the Downloads picker answers with a "raw:" document id, as current Android versions do
        ((SettingActivity) device.activity()).onActivityResult(273, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildDocumentUri(downloads.authority, "raw:" + picked.getPath())));
        // settle lets the upload started by the result finish before the toast is read.
        device.settle();
        assertTrue(device.screen().contains("toast: 修改成功"));
    }

    @Test
    public void aNewNickNameIsSavedAndShown() {
        // Completing with an empty field gives the nickname-required toast first. The typed name
        // then shows on settings, in the backend user and, after going back, on the dashboard.
        open("fl_userName", "tv_complete");
        assertTrue(device.screen().contains("toast: 请输入昵称！"));
        device.type("et_input", "小张");
        device.tap("tv_complete");
        assertEquals("小张", text("tv_userName"));
        assertEquals("小张", state.userByMobile("13800000001").nick);
        device.back();
        assertEquals("小张", text("tv_name"));
    }

    @Test
    public void customerServiceIsDialled() {
        open("fl_service");
        // The call appears only as an outside DIAL intent with the service number.
        assertTrue(device.screen().contains("outside: android.intent.action.DIAL tel:400-800-1234"));
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        signIn("13800000001");
        // A 4096-byte file in the cache dir shows as 4.00KB (4096 / 1024), and after clearing, the
        // display reads 0.0Byte.
        Files.write(new File(device.activity().getCacheDir(), "old.bin").toPath(), new byte[4096]);
        device.tap("rl_click_sz");
        assertEquals("4.00KB", text("tv_cache"));
        device.tap("fl_cache");
        assertEquals("0.0Byte", text("tv_cache"));
    }

    @Test
    public void loggingOutEndsTheSavedSession() {
        open("tv_loginOut");
        assertEquals(LoginActivity.class, device.activity().getClass());
        // Restarting and waiting past the first screen still lands on login, so logout also
        // dropped the saved session that opens the dashboard in
        // aSavedSessionOpensTheDashboardOnTheNextStart.
        device.start();
        device.waitFor(3500);
        assertEquals(LoginActivity.class, device.activity().getClass());
    }

    @Test
    public void aDeletedAccountsSessionEnds() {
        open("tv_logOff");
        // The session id is read before confirming, so it can afterwards be checked as gone from
        // the backend's sessions.
        String session = UserManager.getUserSessionId();
        assertEquals("确认注销账号？注销后将永久无法登陆该账户！", text("tv_content"));
        device.tap("tv_click_qd");
        assertEquals(LoginActivity.class, device.activity().getClass());
        assertTrue(!state.sessions.containsKey(session));
        assertNull(state.userByMobile("13800000001"));
    }

    @Test
    public void aboutAnnouncesANewerVersionDownloadsItAndOffersTheInstall() throws Exception {
        open("fl_aboutUs");
        assertEquals("V1.0.0", text("tv_app_version"));
        assertEquals("当前暂无版本更新", text("tv_update_tips"));
        synchronized (state) {
            // Raising the backend version to 1.0.1, above the shown V1.0.0, makes the next check
            // show the update prompt; a second tap then leads to the download button.
            state.config.app_version = "1.0.1";
        }
        device.tap("fl_click_checkUpdate");
        assertEquals("有新的版本点击更新", text("tv_update_tips"));
        device.tap("fl_click_checkUpdate");
        device.tap("adb_download");
        String screen = device.screen();
        assertTrue(screen.contains("toast: 下载完成：sdcard/Download/barcode-manage/数云追码.apk"));
        // The install is an outside VIEW intent with a content URI under the app's file provider
        // and the APK mime type; the group captures the URI so it can be read back.
        Matcher install = Pattern.compile("outside: android.intent.action.VIEW (content://com.syderix.manage.fileProvider/\\S+)"
                + " application/vnd.android.package-archive").matcher(screen);
        assertTrue(install.find());
        // Reading the first zip entry through the content resolver shows that the URI serves the
        // downloaded file and that it carries version 1.0.1.
        try (ZipInputStream apk = new ZipInputStream(device.activity().getContentResolver().openInputStream(Uri.parse(install.group(1))))) {
            apk.getNextEntry();
            assertTrue(new String(apk.readAllBytes(), "UTF-8").contains("version 1.0.1"));
        }
    }

    @Test
    public void theDashboardOffersANewerVersion() {
        synchronized (state) {
            // 1.2 counts as newer than 1.0.0 despite having fewer parts, so the dashboard opens
            // the download dialog right after sign-in.
            state.config.app_version = "1.2";
        }
        signIn("13800000001");
        assertTrue(device.dialog() instanceof DownloadAPKDialog);
    }

    @Test
    public void aVersionThatIsNoNumberOffersNoUpdate() {
        synchronized (state) {
            // A non-numeric version brings no dialog, and the about page keeps saying there is no
            // update, both on opening and after a manual check.
            state.config.app_version = "beta";
        }
        signIn("13800000001");
        assertNull(device.dialog());
        device.tap("rl_click_sz");
        device.tap("fl_aboutUs");
        assertEquals("当前暂无版本更新", text("tv_update_tips"));
        device.tap("fl_click_checkUpdate");
        assertEquals("当前暂无版本更新", text("tv_update_tips"));
    }

    @Test
    public void helpArticlesOpenWithTheirText() {
        open("fl_aboutUs", "fl_click_HelpCenter");
        // Index 1 is the second help article; its title, and the start of the body it opens, are
        // checked.
        assertEquals("如何发货？", ((TextView) device.find("tv_title", 1)).getText().toString());
        device.tap("tv_title", 1);
        assertTrue(text("tv_content").startsWith("在订单列表点击“发货”"));
    }

    @Test
    public void theAgreementAndPrivacyPolicyOpenFromAbout() {
        open("fl_aboutUs", "fl_click_ServiceAgreement");
        assertTrue(text("rtv_content").contains("数云追码用户服务协议"));
        device.back();
        device.tap("fl_click_PrivacyPolicy");
        assertTrue(text("rtv_content").contains("数云追码隐私政策"));
    }

    @Test
    public void feedbackIsSentWithAPickedImage() throws Exception {
        // Submitting empty first must give the content-required toast.
        open("fl_aboutUs", "fl_click_ComplaintFeedback", "tv_submit");
        assertTrue(device.screen().contains("toast: 请输入内容"));
        device.type("et_content", "希望增加批量导入");
        device.tap("iv_image");
        // After iv_image and rb2, pick supplies the file; the stored complaint's images field is a
        // URL under the backend's files path.
        device.tap("rb2");
        device.pick(file((byte) 1).getPath());
        device.tap("tv_submit");
        assertTrue(device.screen().contains("toast: 提交成功"));
        assertEquals("希望增加批量导入", state.complaints.get(0).content);
        assertTrue(state.complaints.get(0).images.startsWith(server.baseUrl() + "/files/"));
    }
}
