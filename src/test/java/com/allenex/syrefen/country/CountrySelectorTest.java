package com.allenex.syrefen.country;

import static org.junit.Assert.assertEquals;

import com.allenex.syrefen.country.ui.CountryItem;
import com.allenex.syrefen.country.ui.CountrySelectorModelContract;
import com.allenex.syrefen.country.ui.CountrySelectorScreen;
import com.allenex.syrefen.country.ui.DefaultCountrySelectorPresenter;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 34, the country code of the PIN phone number: every country is listed, a query narrows the
 * list, and the chosen country is kept before the selector closes.
 */
@RunWith(RobolectricTestRunner.class)
public class CountrySelectorTest {

    private final List<CountryItem> countries = List.of(
            new CountryItem("RU", 7, 1), new CountryItem("DE", 49, 2), new CountryItem("FR", 33, 3));
    private final PublishSubject<CharSequence> queries = PublishSubject.create();
    private final List<List<String>> shown = new ArrayList<>();
    private final List<String> calls = new ArrayList<>();

    @Before
    public void schedulers() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void listSearchAndChoice() {
        CountrySelectorModelContract model = new CountrySelectorModelContract() {
            @Override public Single<List<CountryItem>> loadCountries() { return Single.just(countries); }
            @Override public Observable<List<CountryItem>> searchCountries(String query) {
                return Observable.just(countries.stream()
                        .filter(c -> c.getIso().contains(query) || String.valueOf(c.getPhoneCode()).contains(query))
                        .collect(Collectors.toList()));
            }
            @Override public void selectCountry(CountryItem country) { calls.add("selected:" + country.getIso()); }
        };
        DefaultCountrySelectorPresenter presenter = new DefaultCountrySelectorPresenter(model, () -> calls.add("close"));

        presenter.attach(new CountrySelectorScreen() {
            @Override public Observable<CharSequence> observeSearchQuery() { return queries; }
            @Override public void setCountries(List<CountryItem> items) {
                shown.add(items.stream().map(CountryItem::getIso).collect(Collectors.toList()));
            }
            @Override public void setTitle(CharSequence title) { calls.add("title:" + title); }
            @Override public void hideKeyboard() { calls.add("hideKeyboard"); }
        });

        queries.onNext("4");
        presenter.onClearClicked();
        presenter.selectCountry(countries.get(1));

        assertEquals(List.of(List.of("RU", "DE", "FR"), List.of("DE")), shown);
        assertEquals(List.of("title:", "selected:DE", "hideKeyboard", "close"), calls);
    }
}
