/*
 * Builds an image crop request intent from a source URI, a destination URI and optional settings
 * held in a plain options object; the intent is only built here, not started.
 */
package com.allenex.syrefen.camera;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Crop intents builder class.
 */
public final class CropIntents {

    /**
     * Crop image configuration class.
     */
    public static final class CropOptions {
        /**
         * When an options object is given, each field is copied unchanged into an extra of the
         * same name, so zero and false values are sent too.
         */
        public int aspectX;
        public int aspectY;
        public int outputX;
        public int outputY;
        public boolean scale;
        public boolean scaleUpIfNeeded;
        /**
         * Sent as the enum constant's name, such as JPEG, and left out when null.
         */
        @Nullable public Bitmap.CompressFormat outputFormat;
    }

    /**
     * Builds new intent for an image cropping.
     * @param src source image URI
     * @param dest destination URI
     * @param options options
     * @return new intent
     */
    @NonNull
    public static Intent buildCropIntent(@NonNull final Uri src,
                                         @NonNull final Uri dest,
                                         @Nullable final CropOptions options) {
        final Intent in = new Intent("com.android.camera.action.CROP");
        in.setDataAndType(src, "image/*");
        // These two extras are always present, whether or not options are passed.
        in.putExtra("return-data", false);
        in.putExtra("crop", "true");

        if (options != null) {
            in.putExtra("aspectX", options.aspectX);
            in.putExtra("aspectY", options.aspectY);
            in.putExtra("outputX", options.outputX);
            in.putExtra("outputY", options.outputY);
            in.putExtra("scale", options.scale);
            in.putExtra("scaleUpIfNeeded", options.scaleUpIfNeeded);

            if (options.outputFormat != null) {
                in.putExtra("outputFormat", options.outputFormat.name());
            }
        }

        // The destination goes into both the clip data and EXTRA_OUTPUT. With the grant flags,
        // read and write access covers both the source data URI and the destination clip URI.
        in.setClipData(ClipData.newRawUri(null, dest));
        in.putExtra(MediaStore.EXTRA_OUTPUT, dest);
        in.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        in.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        return in;
    }
}
