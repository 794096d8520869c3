package com.allenex.syrefen.services.qrcode

import android.graphics.Bitmap
import io.reactivex.Single

/**
 * Renders strings as QR code bitmaps at the requested pixel size.
 */
interface QrCodeService {

    /**
     * Renders a QR code into a Bitmap.
     * @param string  String data to encode.
     * @param width   Width of the output bitmap, in pixels.
     * @param height  Height of the output bitmap, in pixels.
     * @return        Rendered QR code.
     */
    fun render(string: String, width: Int, height: Int): Single<Bitmap>
}
