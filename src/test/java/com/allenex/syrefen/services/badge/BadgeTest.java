/*
 * Checks that NotificationBadges turns a component's stream of notification counts into badges.
 * Counts answers only observeCountByComponent with real data, giving 0, 2, 5, 0 for schedule. The
 * output of measure, collected to a list, must give one badge per count in the same order, and a
 * count of zero gives an empty badge.
 */
package com.allenex.syrefen.services.badge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.allenex.syrefen.services.notifications.data.Notification;
import com.allenex.syrefen.services.notifications.data.NotificationsRepository;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/** The badge of a component counts its notifications not yet seen. */
public class BadgeTest {

    /** Notification counts per component, as the notifications database would give them. */
    private static final class Counts implements NotificationsRepository {
        @Override public Completable insert(Notification notification) { return Completable.complete(); }
        @Override public Observable<Integer> observeCountByComponent(String componentId) {
            // Only the id schedule gets the changing counts; any other id gets a single 0, so a
            // wrong id would show up as one empty badge.
            return "schedule".equals(componentId) ? Observable.just(0, 2, 5, 0) : Observable.just(0);
        }
        @Override public Completable delete(Notification notification) { return Completable.complete(); }
        @Override public Single<List<String>> findIdsByComponent(String componentId) { return Single.just(Arrays.asList()); }
        @Override public Completable deleteByComponent(String componentId) { return Completable.complete(); }
    }

    @Test
    public void countsBecomeValuesAndZeroAnEmptyBadge() {
        List<Badge<Object>> badges = new NotificationBadges("schedule", new Counts()).measure().toList().blockingGet();

        assertEquals(Arrays.<Object>asList(Badge.from(0), Badge.from(2), Badge.from(5), Badge.from(0)), badges);
        assertTrue(badges.get(0).isEmpty());
        assertFalse(badges.get(2).isEmpty());
        assertEquals(5, ((Badge.Value<?>) badges.get(2)).value());
        // A negative count also gives an empty badge.
        assertTrue(Badge.from(-1).isEmpty());
    }
}
