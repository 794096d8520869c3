package com.allenex.syrefen.camera;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Camera (image capture) intent builder class.
 */
public final class CameraIntents {

    /**
     * Check if there is at least one image capture application.
     * @param context context
     * @return true, if there is an image capture application installed
     */
    public static boolean hasImageCaptureApp(@NonNull final Context context) {
        // resolveActivity returns null when no installed activity handles ACTION_IMAGE_CAPTURE,
        // which is what makes the result false.
        final PackageManager p = context.getPackageManager();
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).resolveActivity(p) != null;
    }

    /**
     * Capture image configuration class.
     */
    public static final class CaptureOptions {
        /**
         * Camera facing (see {@link android.hardware.Camera.CameraInfo#CAMERA_FACING_BACK},
         * {@link android.hardware.Camera.CameraInfo#CAMERA_FACING_FRONT}).
         */
        public int cameraFacing;

        /**
         * Image output format.
         * @see Bitmap.CompressFormat
         */
        @Nullable public Bitmap.CompressFormat outputFormat;
    }

    /**
     * Builds a new image capture intent, [dest] is the place where new image will be saved.
     * Uses extended parameters from [options].
     * @param dest destination URI
     * @param options capture options
     * @return new intent
     */
    @NonNull
    public static Intent buildImageCaptureIntent(@NonNull final Uri dest,
                                                 @Nullable final CaptureOptions options) {
        // The destination is passed both as EXTRA_OUTPUT and as clip data so the grant flags below
        // cover it for the receiving camera app.
        Intent in = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        in.setClipData(ClipData.newRawUri(null, dest));
        in.putExtra(MediaStore.EXTRA_OUTPUT, dest);
        // Read and write grants are both set because the camera app must write the image into
        // dest.
        in.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        in.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // With null options only the output URI and grants are sent, and the camera app picks its
        // own facing and format.
        if (options != null) {
            // cameraFacing is always sent when options exist, so its default of zero is sent too
            // unless a caller sets it.
            in.putExtra("android.intent.extras.CAMERA_FACING", options.cameraFacing);

            if (options.outputFormat != null) {
                // The format travels as the enum constant name, not the enum itself.
                in.putExtra("outputFormat", options.outputFormat.name());
            }
        }

        return in;
    }
}
