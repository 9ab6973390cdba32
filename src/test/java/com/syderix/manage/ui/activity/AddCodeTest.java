/*
 * Runs the upload of an order's inner code end to end against the backend. An order shared to user
 * 2 is seeded, and that user signs in, scans the bucket code, enters the inner code and records a
 * video. The stored files are then checked, down to decoding the image as a QR code. This shows
 * the app turned the typed inner code into an image and sent the video's bytes unchanged.
 */
package com.syderix.manage.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.widget.TextView;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.syderix.manage.WithBackend;
import com.syderix.manage.server.BackendState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AddCodeTest extends WithBackend {

    /** Order 711 of 张三 with buckets B1 and B2 (B2 uploaded already), shared down to 李四. */
    static BackendState.Order sharedToLiSi(BackendState state) {
        // Ids 901 and 902 get codes B1 and B2, and only B2 is marked as uploaded by user 2. One
        // code is therefore left to upload, and the submitted count starts at 1.
        BackendState.Order order = new BackendState.Order();
        order.id = 711;
        order.creatorId = 1;
        order.goods_title = "机油";
        order.tin = 2;
        order.create_time = order.update_time = "2024-05-01 10:00:00";
        for (int i = 1; i <= 2; i++) {
            BackendState.Code code = new BackendState.Code();
            code.id = 900 + i;
            code.code = "B" + i;
            order.codes.add(code);
        }
        order.codes.get(1).is_up = 1;
        order.codes.get(1).uploaderId = 2;
        BackendState.Share share = new BackendState.Share();
        share.share_user_id = 1;
        share.receive_user_id = 2;
        share.share_type = 1;
        order.shares.add(share);
        state.orders.add(order);
        return order;
    }

    @Test
    public void uploadTheInnerCodeAsAQrImageAndARecordedVideo() throws Exception {
        BackendState.Order order;
        // The state is shared with the running backend, so this test changes and reads it only
        // while holding its lock.
        synchronized (state) {
            order = sharedToLiSi(state);
        }
        signIn("13800000002");
        device.tap("rl_click_jsdd");
        device.tap("tv_upload");
        assertEquals("已提交：1", ((TextView) device.find("tv_commit_number")).getText().toString());
        device.tap("tv_click_upload");

        device.tap("tv_click_next");
        assertTrue(device.screen().contains("toast: 请扫桶码!"));
        // X9 matches neither bucket and B2 is already uploaded, so neither is accepted as the
        // bucket code.
        assertTrue(AddTraceabilityCodeTest.typeCode(device, "X9").contains("toast: 桶码不匹配！"));
        assertTrue(AddTraceabilityCodeTest.typeCode(device, "B2").contains("toast: 此桶码已上传！"));
        device.tap("tv_click_tp");
        device.pick(AddTraceabilityCodeTest.photo("B1"));
        assertEquals("B1", ((TextView) device.find("tv_boxCode")).getText().toString());
        // a code that doesn't match takes B1 away again: next asks for the box code
        assertTrue(AddTraceabilityCodeTest.typeCode(device, "X9").contains("toast: 桶码不匹配！"));
        device.tap("tv_click_next");
        assertTrue(device.screen().contains("toast: 请扫桶码!"));
        AddTraceabilityCodeTest.typeCode(device, "B1");
        device.tap("tv_click_next");
        AddTraceabilityCodeTest.typeCode(device, "INNER-1");
        device.tap("tv_click_next");
        device.tap("tv_click_next");
        assertTrue(device.screen().contains("toast: 请上传内码视频！"));
        device.tap("tv_click_pz");
        // Backing out of the camera records nothing, so the next step still asks for the video.
        device.back();
        device.tap("tv_click_next");
        assertTrue(device.screen().contains("toast: 请上传内码视频！"));
        device.tap("tv_click_pz");
        File video = File.createTempFile("clip", ".mp4");
        // These eight bytes begin like an MP4 file's first box. The same bytes are later compared
        // with what the backend stored.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        device.pick(video.getPath());
        device.tap("tv_click_next");
        device.tap("tv_click_next");
        assertTrue(device.screen().contains("toast: 上传成功"));
        assertEquals("已提交：2", ((TextView) device.find("tv_commit_number")).getText().toString());

        synchronized (state) {
            BackendState.Code code = order.codes.get(0);
            assertEquals(1, code.is_up);
            assertArrayEquals(Files.readAllBytes(video.toPath()), stored(code.video));
            byte[] image = stored(code.image_one);
            // The stored image is decoded with the scan kit; reading INNER-1 from it shows the
            // typed inner code was drawn as a readable QR image.
            HmsScan[] read = ScanUtil.decodeWithBitmap(null, BitmapFactory.decodeByteArray(image, 0, image.length), null);
            assertEquals("INNER-1", read[0].getOriginalValue());
        }
    }

    private byte[] stored(String url) {
        // Stored files are keyed by the part of the URL after /files/, so the URL the app reported
        // leads back to the uploaded bytes.
        return state.files.get(url.substring(url.indexOf("/files/") + "/files/".length())).bytes;
    }
}
