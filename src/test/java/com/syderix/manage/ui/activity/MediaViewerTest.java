/*
 * Checks that a code's uploaded image opens full-screen and that its video plays, using the
 * backend state that WithBackend provides. The test stores an image file in that state and links
 * it and a video URL to a shared order's code, then signs in as the second user and follows the
 * taps into each viewer. Finally it blanks the image link in the state and comes back to see the
 * no-link toast.
 */
package com.syderix.manage.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.VideoView;

import com.syderix.manage.WithBackend;
import com.syderix.manage.server.BackendState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class MediaViewerTest extends WithBackend {

    @Test
    public void anUploadedImageShowsFullScreenAndTheVideoPlays() throws Exception {
        String video = server.baseUrl() + "/files/7/clip.mp4";
        // The backend state is changed only while holding its lock, as in the other tests.
        synchronized (state) {
            BackendState.StoredFile image = new BackendState.StoredFile();
            image.name = "qr.png";
            image.contentType = "image/png";
            // The bytes come from the photo that AddTraceabilityCodeTest makes for INNER-2, so a
            // real decodable PNG is served.
            image.bytes = Files.readAllBytes(Paths.get(AddTraceabilityCodeTest.photo("INNER-2")));
            // The key 7/qr.png is the path the image URL below points at under /files.
            state.files.put("7/qr.png", image);
            BackendState.Code code = AddCodeTest.sharedToLiSi(state).codes.get(1);
            code.image_one = server.baseUrl() + "/files/7/qr.png";
            code.video = video;
        }
        signIn("13800000002");
        device.tap("rl_click_jsdd");
        device.tap("tv_upload");
        device.tap("iv_image1");
        assertEquals(ImagePhotoActivity.class, device.activity().getClass());
        // A non-null drawable shows the URL was fetched and decoded, not just that the viewer
        // opened.
        assertNotNull(((ImageView) device.find("ziv_image")).getDrawable());
        device.tap("iv_close");

        device.tap("cv_click_video");
        assertEquals(VideoPlayerActivity.class, device.activity().getClass());
        // The shadow records the path handed to the VideoView, which must be the code's video URL
        // unchanged.
        assertEquals(video, shadowOf((VideoView) device.find("vv_video")).getVideoPath());
        device.back();

        synchronized (state) {
            // An empty link is the case the viewer must refuse with a toast.
            state.order(711).codes.get(1).image_one = "";
        }
        // Leaving the upload screen and reopening it makes it load the blanked link.
        device.back();
        device.tap("tv_upload");
        device.tap("iv_image1");
        assertTrue(device.screen().contains("toast: 暂无图片链接"));
    }
}
