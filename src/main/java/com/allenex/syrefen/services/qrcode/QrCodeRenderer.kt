/*
 * Encodes a string as a UTF-8 QR code and draws it pixel by pixel into an RGB_565 bitmap of the
 * requested size. Set modules become black and all other pixels white.
 */
package com.allenex.syrefen.services.qrcode

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import io.reactivex.Single
import java.nio.charset.StandardCharsets

class QrCodeRenderer : QrCodeService {

    /**
     * fromCallable defers encoding until subscription, and any exception from the encoder is
     * delivered as onError.
     */
    override fun render(string: String, width: Int, height: Int): Single<Bitmap> = Single.fromCallable {
        encode(string, width, height).let { matrix ->
            Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565).apply {
                // Every pixel of the bitmap is written, so no pixel keeps its initial value.
                for (x in 0 until width) {
                    for (y in 0 until height) {
                        if (matrix[x, y]) {
                            setPixel(x, y, Color.BLACK)
                        } else {
                            setPixel(x, y, Color.WHITE)
                        }
                    }
                }
            }
        }
    }

    private fun encode(string: String, width: Int, height: Int): BitMatrix = QRCodeWriter().run {
        // The character set hint makes non-ASCII text encode as UTF-8.
        encode(string, BarcodeFormat.QR_CODE, width, height, mapOf(EncodeHintType.CHARACTER_SET to StandardCharsets.UTF_8.name()))
    }

}
