/*
 * Tests the credentials repository over an in-memory per-event preference store. Saving stores a
 * profile id and token for one event, which a second event does not see. The token also lands in
 * SecurePreferences under a key naming the event and the profile. Clearing makes observers receive
 * empty credentials, and empty tokens count as no credentials. Event id -1 yields empty
 * credentials straight away.
 */
package com.allenex.syrefen.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.allenex.syrefen.auth.data.AuthTokensRepository;
import com.allenex.syrefen.auth.data.CredentialsRepositoryImpl;
import com.allenex.syrefen.events.EventPreferenceStore;

import de.adorsys.android.securestoragelibrary.SecurePreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The tokens a PIN sign-in leaves behind: stored per event and profile, cleared on sign-out.
 */
@RunWith(RobolectricTestRunner.class)
public class CredentialsRepositoryTest {

    /** Per-event preferences kept in memory. */
    static final class MemoryEventPreferences implements EventPreferenceStore {
        /**
         * Raw values keyed by "eventId/key"; the getters cast to the type they expect.
         */
        final Map<String, Object> values = new HashMap<>();

        /**
         * Prefixing the event id keeps equal keys apart per event, e.g. event 5 and key "token"
         * become "5/token".
         */
        private static String key(long eventId, String key) { return eventId + "/" + key; }

        @Override public long getLong2(long eventId, String key, long defaultValue) {
            // A missing key gives the default. A value stored under another type would fail the
            // cast with ClassCastException.
            Object v = values.get(key(eventId, key)); return v == null ? defaultValue : (Long) v;
        }
        @Override public void remove(long eventId, String key) { values.remove(key(eventId, key)); }
        @Override public void putString(long eventId, String key, String value) { values.put(key(eventId, key), value); }
        @Override public boolean getBoolean2(long eventId, String key, boolean defaultValue) {
            Object v = values.get(key(eventId, key)); return v == null ? defaultValue : (Boolean) v;
        }
        @Override public String getString2(long eventId, String key, String defaultValue) {
            Object v = values.get(key(eventId, key)); return v == null ? defaultValue : (String) v;
        }
        @Override public void putLong(long eventId, String key, long value) { values.put(key(eventId, key), value); }
        @Override public void putBoolean(long eventId, String key, boolean value) { values.put(key(eventId, key), value); }
    }

    private final CredentialsRepositoryImpl repository = new CredentialsRepositoryImpl(new MemoryEventPreferences());

    @Test
    public void savedCredentialsAreFoundForTheirEventOnly() {
        repository.saveCredentials(5, new AuthTokensRepository.Credentials(7, "token-7")).blockingAwait();

        AuthTokensRepository.Credentials found = repository.getCredentials(5).blockingGet();
        assertEquals(7, found.getProfileId());
        assertEquals("token-7", found.getToken());
        assertTrue(repository.hasCredentials(5).blockingGet());
        // Event 6 never had credentials saved, so it reports none.
        assertFalse(repository.hasCredentials(6).blockingGet());
        // The token itself is kept in SecurePreferences, under a key built from event 5 and
        // attendee 7.
        assertEquals("token-7", SecurePreferences.getStringValue("auth.token.event-5.attendee-7", null));
    }

    @Test
    public void clearingSignsOutAndTellsObservers() {
        repository.saveCredentials(5, new AuthTokensRepository.Credentials(7, "token-7")).blockingAwait();
        // Subscribed after the save, so the first value seen is the saved credentials.
        io.reactivex.observers.TestObserver<AuthTokensRepository.Credentials> observer =
                repository.observeCredentials(5).test();

        repository.clearCredentials(5).blockingAwait();

        assertNull(repository.getCredentials(5).blockingGet());
        List<AuthTokensRepository.Credentials> seen = observer.values();
        assertEquals("token-7", seen.get(0).getToken());
        AuthTokensRepository.Credentials last = seen.get(seen.size() - 1);
        // After clearing, the last emission is empty credentials with profile id -1.
        assertEquals(-1, last.getProfileId());
        assertTrue(last.isEmpty());
    }

    @Test
    public void anEmptyStoredTokenCountsAsNone() {
        repository.saveCredentials(5, new AuthTokensRepository.Credentials(7, "")).blockingAwait();
        // Saved with an empty token, the credentials exist but do not count.
        assertFalse(repository.hasCredentials(5).blockingGet());

        repository.saveSearchCredentials(5, new AuthTokensRepository.Token("")).blockingAwait();
        // An empty search token reads back as null, like a cleared one.
        assertNull(repository.getSearchCredentials(5).blockingGet());

        repository.saveSearchCredentials(5, new AuthTokensRepository.Token("search")).blockingAwait();
        assertEquals("search", repository.getSearchCredentials(5).blockingGet().getToken());
        repository.clearSearchCredentials(5).blockingAwait();
        assertNull(repository.getSearchCredentials(5).blockingGet());
    }

    @Test
    public void theNoEventIdGivesEmptyCredentials() {
        // blockingFirst returns at once, so event -1 emits empty credentials immediately instead
        // of waiting for a save.
        AuthTokensRepository.Credentials credentials = repository.observeCredentials(-1).blockingFirst();
        assertEquals(-1, credentials.getProfileId());
        assertFalse(credentials.hasToken());
    }
}
