/*
 * Robolectric tests of LocaleManager and CurrentEventRepository over one SharedPreferencesStore
 * named syrefen-state, made anew in setUp. The JVM default locale plays the system locale: the
 * tests change it, and tearDown restores the value saved in setUp. resolveWithSystem sets that
 * default and then resolves with the supported tags and ru-RU as the fallback.
 */
package com.allenex.syrefen.services.locale;

import static org.junit.Assert.assertEquals;

import com.allenex.syrefen.services.app.CurrentEventRepository;
import com.allenex.syrefen.services.app.PreferenceStore;
import com.allenex.syrefen.services.app.SharedPreferencesStore;
import java.util.Locale;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The locale of the app, its tag, and the id of the open event, as the app stores them. */
@RunWith(RobolectricTestRunner.class)
public class LocaleAndEventStoreTest {

    /**
     * ru-RU comes first, and it is also the fallback passed to each manager below.
     */
    private static final String[] SUPPORTED = {"ru-RU", "en-US"};

    private Locale systemLocale;
    private PreferenceStore preferences;

    @Before
    public void setUp() {
        systemLocale = Locale.getDefault();
        preferences = new SharedPreferencesStore(RuntimeEnvironment.getApplication(), "syrefen-state");
    }

    @After
    public void tearDown() {
        Locale.setDefault(systemLocale);
    }

    private AppLocale resolveWithSystem(Locale system) {
        Locale.setDefault(system);
        return new LocaleManager(SUPPORTED, "ru-RU", preferences).resolveLocale();
    }

    @Test
    public void theSystemLocaleIsUsedWhenSupportedOrWhenItsLanguageIs() {
        assertEquals("en-US", resolveWithSystem(Locale.US).getTag());
        // en-GB isn't supported, but its language is, so it resolves to en-US.
        assertEquals("en-US", resolveWithSystem(Locale.UK).getTag());
        // German is neither a supported locale nor a supported language, so the fallback ru-RU is
        // used.
        assertEquals("ru-RU", resolveWithSystem(Locale.GERMANY).getTag());
    }

    @Test
    public void aLanguageWithoutACountryIsTaggedByTheLanguageAlone() {
        Locale.setDefault(Locale.US);
        // Tags without a country: the US system locale matches en by language alone.
        AppLocale english = new LocaleManager(new String[]{"ru", "en"}, "ru", preferences).resolveLocale();
        assertEquals("en", english.getTag());
        assertEquals("en-US", new AppLocale(Locale.US).getTag());
    }

    @Test
    public void theChosenLocaleWinsAndIsPublished() {
        Locale.setDefault(Locale.US);
        LocaleManager locales = new LocaleManager(SUPPORTED, "ru-RU", preferences);
        assertEquals("en-US", locales.localeChanges().blockingFirst().getTag());

        locales.setSelectedLocale(new AppLocale("ru-RU"));
        // restoreLocale applies the chosen locale; the default-language check below shows it
        // reached the JVM default.
        locales.restoreLocale();

        assertEquals("ru-RU", locales.localeChanges().blockingFirst().getTag());
        assertEquals("ru", Locale.getDefault().getLanguage());

        locales.setSelectedLocale(null);
        // With the choice cleared, resolving follows the system locale again.
        assertEquals("en-US", resolveWithSystem(Locale.US).getTag());
    }

    @Test
    public void aClearedChoiceFallsBackToTheSystemLocale() {
        Locale.setDefault(Locale.US);
        LocaleManager locales = new LocaleManager(SUPPORTED, "ru-RU", preferences);
        locales.setSelectedLocale(new AppLocale("ru-RU"));
        locales.restoreLocale();

        locales.setSelectedLocale(null);
        assertEquals("en-US", locales.restoreLocale().getTag());
    }

    @Test
    public void theOpenEventIsKeptUntilCleared() {
        CurrentEventRepository events = new CurrentEventRepository(preferences);
        // -1 means that no event is stored.
        assertEquals(-1L, events.getCurrentEventId());

        events.setCurrentEventId(42L);
        // A new repository over the same store reads 42, so the id lives in the preferences, not
        // in the object.
        assertEquals(42L, new CurrentEventRepository(preferences).getCurrentEventId());

        events.setCurrentEventId(null);
        assertEquals(-1L, events.getCurrentEventId());
    }
}
