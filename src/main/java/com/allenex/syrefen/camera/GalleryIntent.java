/*
 * Builds the image-picking intent and checks whether any installed app can handle it.
 */
package com.allenex.syrefen.camera;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

/**
 * Gallery (image picking) intent builder class.
 */
public final class GalleryIntent {

    private GalleryIntent() {
    }

    /**
     * Resolves a freshly built intent, so the check matches exactly what get starts.
     */
    public static boolean hasGalleryApp(@NonNull final Context context) {
        return get().resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * Picks one image; the result's data is its content Uri.
     */
    @NonNull
    public static Intent get() {
        // CATEGORY_OPENABLE limits the results to content that can be opened as a stream.
        return new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE);
    }
}
