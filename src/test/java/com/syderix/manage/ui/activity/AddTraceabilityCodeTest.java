/*
 * Tests creating and shipping orders with trace codes that come from typing, from a photo and from
 * the camera. photo() draws a QR code into a PNG with ZXing, so the app's image decoder has
 * something real to read. typeCode() and photoCode() each enter one code and return the screen
 * text with its toasts. newTwoBucketOrder() brings a signed-in user to the code screen of a new
 * two-slot order. After saving, the backend state is checked for the stored codes, box code,
 * tracking number and logistics name.
 */
package com.syderix.manage.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.syderix.manage.WithBackend;
import com.syderix.manage.host.Device;
import com.syderix.manage.server.BackendState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AddTraceabilityCodeTest extends WithBackend {

    /** A PNG photo of a QR code holding text, drawn by ZXing; an empty text gives a blank photo. */
    static String photo(String text) throws Exception {
        // new BitMatrix(200) is a 200 by 200 matrix with no bit set, so an empty text gives an
        // all-white image.
        BitMatrix matrix = text.isEmpty() ? new BitMatrix(200) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // A set module becomes black (0) and an unset one white (0xFFFFFF), one pixel per
                // matrix cell at the 200 by 200 size the encoder was asked for.
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        File file = File.createTempFile("photo", ".png");
        ImageIO.write(image, "png", file);
        return file.getPath();
    }

    /**
     * Both typeCode and photoCode return the whole screen text, so callers look for the expected
     * toast in it.
     */
    static String typeCode(Device device, String code) {
        device.tap("tv_click_sx");
        device.type("et_inputCode", code);
        device.tap("tv_click_qd");
        return device.screen();
    }

    private String photoCode(String text) throws Exception {
        device.tap("tv_click_tp");
        device.pick(photo(text));
        return device.screen();
    }

    /** Signs in as 张三 and opens 添加追溯码 for a new order of two buckets, from 内码单. */
    private void newTwoBucketOrder() {
        signIn("13800000001");
        device.tap("rl_click_nmd");
        device.tap("iv_add");
        device.type("et_name", "机油");
        device.tap("rl_click_count");
        // The choice at index 1 gives the two slots that the later checks rely on, shown as a
        // total of 2.
        device.tap("rb1", 1);
        device.tap("tv_click_add");
    }

    @Test
    public void createAnOrderAndShipItWithTypedAndPhotographedCodes() throws Exception {
        newTwoBucketOrder();
        assertEquals("总数：2", ((TextView) device.find("tv_count")).getText().toString());
        device.tap("tv_click_save");
        assertTrue(device.screen().contains("toast: 请填写完桶码！"));

        device.tap("tv_click_sx");
        device.tap("tv_click_qd");
        assertTrue(device.screen().contains("toast: 请输入条形码内容"));
        device.back();
        assertTrue(typeCode(device, "T1").contains("toast: 添加成功"));
        // T1 fills the first slot. The same code sent again by photo is refused, a blank photo
        // reads nothing, and T2 fills the second slot, after which a third code finds no slot
        // left.
        assertTrue(photoCode("T1").contains("toast: 请勿重复添加"));
        assertTrue(photoCode("").contains("toast: 未识别到二维码/条码"));
        assertTrue(photoCode("T2").contains("toast: 添加成功"));
        assertTrue(typeCode(device, "T3").contains("toast: 不能再追加了"));
        assertEquals("T2", ((TextView) device.find("tv_code", 1)).getText().toString());
        device.tap("tv_click_save");
        assertTrue(device.screen().contains("toast: 请选择物流公司！"));

        device.tap("tv_Click_boxCode");
        typeCode(device, "BOX1");
        device.tap("tv_Click_oddNumber");
        typeCode(device, "SF100");
        // The first entry of the logistics list is picked, and the saved order later reports its
        // name.
        device.tap("rl_click_count");
        device.tap("tv_name", 0);
        device.tap("tv_click_save");
        assertTrue(device.screen().contains("toast: 创建成功"));
        assertEquals(PersonalOrderActivity.class, device.activity().getClass());
        synchronized (state) {
            BackendState.Order order = state.orders.get(0);
            // The codes are stored in the order their slots were filled.
            assertEquals("T1,T2", order.codes.get(0).code + "," + order.codes.get(1).code);
            assertEquals("BOX1", order.boxCodes.get(0).code);
            assertEquals("SF100", order.trackings.get(0).number);
            assertEquals("顺丰速运", order.logistics_name);
        }
    }

    @Test
    public void aCodeShownToTheCameraFillsTheNextSlot() {
        newTwoBucketOrder();
        typeCode(device, "T1");
        // A scanned code goes to the first empty slot, here the second, since T1 took the first.
        device.scan("T2");
        assertTrue(device.screen().contains("toast: 添加成功"));
        assertEquals("T2", ((TextView) device.find("tv_code", 1)).getText().toString());
    }

    @Test
    public void shipAnExistingOrderFromMyOrdersAndSeeItsCodesInTheDetails() {
        synchronized (state) {
            BackendState.Order order = new BackendState.Order();
            order.id = 701;
            order.creatorId = 1;
            order.goods_title = "花生油";
            order.tin = 2;
            order.create_time = order.update_time = "2024-05-01 10:00:00";
            state.orders.add(order);
        }
        signIn("13800000001");
        device.tap("rl_click_nmd");
        device.tap("tv_sendGood");
        typeCode(device, "S1");
        typeCode(device, "S2");
        device.tap("rl_click_count");
        device.tap("tv_name", 1);
        device.tap("tv_click_save");
        assertTrue(device.screen().contains("toast: 添加成功"));

        device.tap("ll_click_details");
        assertEquals("S1", ((TextView) device.find("tv_code", 0)).getText().toString());
        assertEquals("S2", ((TextView) device.find("tv_code", 1)).getText().toString());
    }
}
