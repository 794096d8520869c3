/*
 * Runs the avatar flow on MainActivity against a stub server: sign in by PIN, open the edit
 * profile screen through Flow, click the photo field, grant the storage permission, answer the
 * gallery pick and the crop with files, then check the stored profile, the server's profile and
 * the uploaded bytes. Robolectric records each started activity, which the test pops in order: the
 * permission request, the gallery pick and the crop. A resolvable gallery is registered first, the
 * stub URL is published through a system property for the whole class, and FileProvider's static
 * cache is cleared around each test.
 */
package com.allenex.syrefen.profile;

import static com.allenex.syrefen.meetings.ui.details.MeetingTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.allenex.syrefen.api.UserApi;
import com.allenex.syrefen.auth.data.AuthTokensRepository;
import com.allenex.syrefen.auth.service.AuthService;
import com.allenex.syrefen.camera.GalleryIntent;
import com.allenex.syrefen.profile.data.ProfileRepository;
import com.allenex.syrefen.profile.ui.edit.EditProfile;
import com.allenex.syrefen.profile.ui.edit.photo.EditProfilePhotoView;
import com.allenex.syrefen.ui.MainActivity;
import com.allenex.syrefen.ui.profile.EditProfileKey;

import flow.Flow;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import ru.dumpkazan.R;

import stubs.server.BackendServer;

/**
 * The avatar: on the edit profile screen a signed-in attendee taps the photo field, allows
 * the storage, picks a photo in the gallery and crops it; the cropped photo goes to the backend
 * replacement and the stored profile keeps its address.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoEditorTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(Paths.get("stubs/data/events.json"), 0);
        System.setProperty("syrefen.api.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("syrefen.api.url");
        server.stop();
    }

    /**
     * FileProvider keeps the folders of the first application it served for the JVM's life, and each
     * test has other ones: the photo editor's (and the log mailer's in another test) would be refused.
     */
    @Before
    @After
    public void forgetFileProviderFolders() throws Exception {
        // sCache is a private static field, so it is opened by reflection and read with null as
        // the instance.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void aPhotoPickedInTheGalleryIsCroppedUploadedAndKept() throws Exception {
        openEvent();
        get(AuthService.class).getProfileByToken(EVENT, pin(ANNA)).subscribeOn(Schedulers.io()).blockingGet();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A gallery app is installed.
        ResolveInfo gallery = new ResolveInfo();
        // A fake ResolveInfo registered for GalleryIntent.get() makes the package manager report
        // an app that can handle the pick.
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "org.example.gallery";
        gallery.activityInfo.name = "org.example.gallery.Pick";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(GalleryIntent.get(), gallery);

        // As the profile card opens it.
        Flow.get(activity).set(new EditProfileKey(EditProfile.Mode.MENU));
        // Waits until the screen has laid out an EditProfilePhotoView.
        await("the photo field", () -> find(activity.getWindow().getDecorView(), EditProfilePhotoView.class, null) != null);
        // Before an upload the label offers to add a photo.
        assertEquals("Add a photo", ((TextView) activity.findViewById(R.id.editProfilePhotoLabel)).getText().toString());
        find(activity.getWindow().getDecorView(), EditProfilePhotoView.class, null).performClick();

        // The system grants the storage, which the manifest must ask for.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Robolectric records the permission request as a started activity; popping it here leaves
        // the gallery pick as the next one.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        String[] declared = activity.getPackageManager()
                .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        // Every permission the app asks for must be declared in its manifest; the message lists
        // what was asked.
        assertTrue(Arrays.toString(asked.requestedPermissions),
                Arrays.asList(declared).containsAll(Arrays.asList(asked.requestedPermissions)));
        // Grants the permissions to the application and then delivers the grant result the
        // activity waits for.
        shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        // The gallery hands back a photo.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The pick must use ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picked and cropped arrays differ only in their last byte (1 and 2), so the
        // comparisons tell which file reached each step.
        byte[] photo = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1};
        File picked = new File(activity.getCacheDir(), "beach.png");
        Files.write(picked.toPath(), photo);
        // The gallery answer carries a file Uri to the written photo.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // The crop app reads the photo and writes its square where the app asks for it.
        await("the crop", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        // The crop is started asynchronously after the pick, hence the wait just above.
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        byte[] square = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 2};
        // The crop's data Uri must read back exactly the picked bytes.
        try (InputStream in = activity.getContentResolver().openInputStream(crop.getData())) {
            assertArrayEquals(photo, in.readAllBytes());
        }
        // The crop result is written to the Uri the app put in EXTRA_OUTPUT.
        try (OutputStream out = activity.getContentResolver().openOutputStream(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class))) {
            out.write(square);
        }
        // The result intent is empty, so the app must take the cropped photo from its own output
        // Uri.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());

        // The backend replacement keeps the square as Anna's avatar, and so does the stored profile.
        ProfileRepository profiles = get(ProfileRepository.class);
        // Waits until the stored profile has an image address.
        await("the upload", () -> profiles.findByEvent(EVENT).subscribeOn(Schedulers.io()).blockingGet().getImageUrl() != null);
        String url = profiles.findByEvent(EVENT).subscribeOn(Schedulers.io()).blockingGet().getImageUrl();
        // The stored credentials' token is used to ask the server for Anna's profile directly.
        String token = get(AuthTokensRepository.class).getCredentials(EVENT).blockingGet().getToken();
        // The server and the stored profile must agree on the address.
        assertEquals(url, get(UserApi.class).getCurrentProfile(token).blockingGet().getImageUrl());
        // Downloading the address must give the cropped bytes, not the picked ones.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(square, in.readAllBytes());
        }
        // After the upload the label offers to change the photo.
        assertEquals("Change photo", ((TextView) activity.findViewById(R.id.editProfilePhotoLabel)).getText().toString());
    }
}
