package com.syderix.manage.utils.smart;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.syderix.manage.R;
import com.syderix.manage.ui.activity.CreateOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Recipient texts pasted into the order screen, parsed against the shipped city.json. */
@RunWith(RobolectricTestRunner.class)
public class ConverUtilsTest {

    /** Returns the screen's name, phone and address fields after the paste. */
    private static String paste(String text) {
        CreateOrderActivity activity = Robolectric.buildActivity(CreateOrderActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_info)).setText(text);
        return ((EditText) activity.findViewById(R.id.et_kh_name)).getText() + "|"
                + ((EditText) activity.findViewById(R.id.et_kh_phone)).getText() + "|"
                + ((EditText) activity.findViewById(R.id.et_kh_address)).getText();
    }

    @Test
    public void provinceCityAreaFillNamePhoneAndAddress() {
        assertEquals("张三|13812345678|广东省深圳市南山区科技园路1号", paste("张三 13812345678 广东省深圳市南山区科技园路1号"));
        // Punctuation separates like spaces; a dashed phone is joined.
        assertEquals("张三|13812345678|浙江省宁波市江北区中山路5号", paste("张三，138-1234-5678，浙江省宁波市江北区中山路5号"));
        // More than three pieces are merged back into name, phone and address; a short province
        // name is completed.
        assertEquals("张三|13812345678|广东省深圳市南山区科技园路1号", paste("张三 13812345678 广东深圳市 南山区科技园路1号"));
        // The phone may also sit between two parts of the address.
        assertEquals("张三|13812345678|广东省深圳市南山区科技园路1号", paste("张三 广东深圳市 13812345678 南山区科技园路1号"));
    }

    @Test
    public void municipalityIsAlsoItsCity() {
        // Province and city are both 北京市, and the screen joins them.
        assertEquals("李四|13900001111|北京市北京市朝阳区建国路88号", paste("李四 13900001111 北京市朝阳区建国路88号"));
    }

    @Test
    public void unknownPlaceLeavesAddressAndBecomesTheName() {
        assertEquals("火星基地一号楼|13700002222|", paste("王五 13700002222 火星基地一号楼"));
    }
}
