/*
 * Opens the picture share card with a share info whose image is a data URL and whose QR code link
 * is set. It then checks that the card's image view gets a background, and that the copy button
 * puts the QR code link on the clipboard and closes the screen. The same data URL is also placed
 * in GlobalValues before the screen starts, so the card finds the picture in either place.
 */
package com.lansara.weitaomi.social;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.WebSharePicInfo;
import com.lansara.weitaomi.utils.config.GlobalValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The picture card a web page hands over: shown from the page's picture, its link copied. */
@RunWith(AppTestRunner.class)
public class ShopShareActivityTest {
    /** A 1x1 PNG as a data URL, the form the web page sends. */
    private static final String PICTURE = "data:image/png;base64,"
            + "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    @Test
    public void showsTheCardAndCopiesItsLink() {
        // Set before the activity is built, so the value is already there while the screen is
        // created.
        GlobalValues.WEB_SHARE_PIC_STREAM = PICTURE;
        WebSharePicInfo info = new WebSharePicInfo();
        info.imageFiles = PICTURE;
        info.qrCodeUrl = "http://mall.shop.example/invite?code=WTM10001";
        ShopShareActivity a = Robolectric.buildActivity(ShopShareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopShareActivity.class).putExtra("shopShareInfo", info)).setup().get();
        // A non-null background on the image view is taken as the sign that the card's picture was
        // set.
        assertNotNull(a.findViewById(R.id.img).getBackground());

        a.findViewById(R.id.copy).performClick();
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(info.qrCodeUrl, clip.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying is expected to close the card, so isFinishing is checked right after the click.
        assertTrue(a.isFinishing());
    }
}
