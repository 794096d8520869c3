// A stand-in for de.adorsys.android:securestoragelibrary's SecurePreferences, used because that
// library is not served. Values are kept in the application's private SharedPreferences file
// "SecurePreferences" (not encrypted); only the members the app calls.
package de.adorsys.android.securestoragelibrary;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public final class SecurePreferences {

    private static final String FILE = "SecurePreferences";

    private SecurePreferences() {
    }

    private static SharedPreferences preferences() {
        try {
            Application application = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return application.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No application to store values in", e);
        }
    }

    public static void setValue(String key, String value) {
        preferences().edit().putString(key, value).commit();
    }

    public static String getStringValue(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static void removeValue(String key) {
        preferences().edit().remove(key).commit();
    }
}
