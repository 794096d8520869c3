/*
 * Checks EventProfileFlags, which combines three sources: the event's current content locale from
 * ContentInfoRepository, the EventSettings stored under that locale, and the registration status
 * kept in preferences. A Profile component in the settings enables the profile. Its
 * showAttendeeInfo setting decides whether the attendee info is pinned. Skipping registration
 * turns the profile off again. Every source is built fresh for each test over the Robolectric
 * application, so results depend only on what each test saves.
 */
package com.allenex.syrefen.events;

import static org.junit.Assert.assertEquals;

import com.allenex.syrefen.api.content.entities.EventSettings;
import com.allenex.syrefen.auth.data.PreferencesRegistrationStatus;
import com.allenex.syrefen.db.sqldelight.DatabaseFactory;
import com.allenex.syrefen.events.data.CurrentLocale;
import com.google.gson.Gson;
import com.squareup.sqldelight.android.AndroidSqliteDriver;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The profile flags of an event come from its settings in the event's current content locale; an event
 * the user signed in to or skipped the registration of offers it no more.
 */
@RunWith(RobolectricTestRunner.class)
public class EventProfileFlagsTest {
    private ContentInfoRepository contentInfo;
    private EventSettingsFileStore settings;
    private EventProfileFlags flags;
    private PreferencesRegistrationStatus registration;

    @Before
    public void open() {
        contentInfo = new ContentInfoRepository(DatabaseFactory.Companion.create(new AndroidSqliteDriver(
                DatabaseFactory.Companion.getSchema(), RuntimeEnvironment.getApplication(), null)));
        // Settings files go to the app's files directory; the two patterns are passed as they
        // stand, and the store fills the "%s" itself.
        settings = new EventSettingsFileStore(RuntimeEnvironment.getApplication().getFilesDir(), "event-settings-%s", "event-settings-%s.json");
        // Registration flags live in preferences named from a per-event pattern, so each event
        // keeps its flags apart from the others.
        registration = new PreferencesRegistrationStatus(new EventPreferences(RuntimeEnvironment.getApplication(), "event-%d-flags"));
        flags = new EventProfileFlags(contentInfo, settings, registration);
    }

    /**
     * The locale is saved before the settings because the flags look up settings under the event's
     * current locale; settings saved under any other locale would not be found.
     */
    private void save(long eventId, String locale, String json) {
        contentInfo.saveItem(new CurrentLocale(eventId, locale)).blockingAwait();
        // The JSON goes through Gson into EventSettings, so only the fields that EventSettings
        // maps reach the store.
        settings.save(eventId, locale, new Gson().fromJson(json, EventSettings.class)).blockingAwait();
    }

    @Test
    public void aProfileComponentEnablesTheProfileAndItsSettingPinsTheAttendeeInfo() {
        // The Profile component carries showAttendeeInfo true, so the profile is both enabled and
        // pinned.
        save(5, "en", "{\"components\":[{\"type\":\"Profile\",\"settings\":{\"showAttendeeInfo\":true}}]}");
        assertEquals(true, flags.isEnabled(5).blockingGet());
        assertEquals(true, flags.isPinned(5).blockingGet());

        // Event 6 uses "ru" as its current locale, and its Profile component has no settings: the
        // profile is enabled, but nothing pins it.
        save(6, "ru", "{\"components\":[{\"type\":\"Profile\"}]}");
        assertEquals(true, flags.isEnabled(6).blockingGet());
        assertEquals(false, flags.isPinned(6).blockingGet());

        // Once registration is skipped for event 6, the flag turns the profile off even though its
        // settings still list a Profile component.
        registration.setRegistrationSkipped(6);
        assertEquals(false, flags.isEnabled(6).blockingGet());
    }

    @Test
    public void anEventWithoutAProfileComponentHasNeither() {
        // A component of another type, Schedule, counts for neither flag.
        save(7, "en", "{\"components\":[{\"type\":\"Schedule\"}]}");
        assertEquals(false, flags.isEnabled(7).blockingGet());
        assertEquals(false, flags.isPinned(7).blockingGet());
    }
}
