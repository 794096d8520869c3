/*
 * Renders a card string containing non-ASCII letters into a 240 by 240 QR bitmap with
 * QrCodeRenderer, then decodes it with ZXing. Getting the same text back shows that encoding and
 * drawing round-trip.
 */
package com.allenex.syrefen.services.qrcode;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The profile card's QR code: what is drawn reads back as the card's text.
 */
@RunWith(RobolectricTestRunner.class)
public class QrCodeRendererTest {

    @Test
    public void theDrawnCodeReadsBackAsTheCardText() throws Exception {
        String card = "v2,Анна Lee,7,0123456789abcdef0123";
        Bitmap bitmap = new QrCodeRenderer().render(card, 240, 240).blockingGet();

        assertEquals(240, bitmap.getWidth());
        assertEquals(240, bitmap.getHeight());

        // getPixels copies ARGB ints row by row with a stride of 240, the layout
        // RGBLuminanceSource takes. HybridBinarizer thresholds them to black and white. decode
        // throws NotFoundException if it finds no code.
        int[] pixels = new int[240 * 240];
        bitmap.getPixels(pixels, 0, 240, 0, 0, 240, 240);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(240, 240, pixels)));
        assertEquals(card, new QRCodeReader().decode(image).getText());
    }
}
