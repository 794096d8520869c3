/*
 * Connects a search view to a search model and a router. attachView subscribes twice to the view's
 * query stream: once to push trimmed, debounced text into the model, and once to toggle the clear
 * button. It also subscribes to model results to render sessions and the empty state. All three
 * subscriptions share one CompositeDisposable, which detachView clears while nulling the view and
 * clearing the model's query, so every attach needs a matching detach. View calls go through a
 * nullable reference, so results arriving after detach are dropped.
 */
package com.allenex.syrefen.schedule.ui.search

import android.view.View.GONE
import android.view.View.VISIBLE
import com.allenex.syrefen.db.sqldelight.AdvertisementOnTapAction
import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem.AdvertisementItem
import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem.SessionItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

internal class ScheduleSearchPresenter(
    private val model: SearchModel,
    private val router: SearchRouter
) : SearchPresenter {

  private var view: SearchViewContract? = null
  /**
   * Emptied with clear() rather than dispose(), so a later attachView can add new subscriptions to
   * it.
   */
  private val disposables = CompositeDisposable()

  override fun onBackPressed() {
    view?.hideKeyboard()
    router.close()
  }

  override fun attachView(view: SearchViewContract) {
    this.view = view

    // Handling the query input
    disposables.add(view.observeQuery()
        .distinctUntilChanged()
        .map(object : Function<CharSequence, CharSequence> {
          // Trimming runs after distinctUntilChanged, so "ab" followed by "ab " both pass, and the
          // model can receive the same trimmed query twice.
          override fun apply(query: CharSequence) = query.trim()
        })
        .map(object : Function<CharSequence, String> {
          override fun apply(query: CharSequence) = query.toString()
        })
        .subscribeOn(Schedulers.io())
        .debounce(100, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { query: String ->
          model.setQuery(query)
        })

    // Handling the clear button visibility
    disposables.add(view.observeQuery()
        .distinctUntilChanged()
        .map(object : Function<CharSequence, CharSequence> {
          override fun apply(query: CharSequence) = query.trim()
        })
        .map(object : Function<CharSequence, Boolean> {
          // A query of only spaces trims to empty, so the clear button stays hidden for it.
          override fun apply(query: CharSequence) = query.isEmpty()
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::applyClearButtonVisibility))

    // Handling the results
    disposables.add(model.observeResults()
        .distinctUntilChanged()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::renderState))
  }

  override fun detachView() {
    view = null

    disposables.clear()
    model.clearQuery()
  }

  override fun onSessionSelected(session: SessionItem) {
    view?.hideKeyboard()
    router.openSession(session)
  }

  override fun onTagSelected(advertisement: AdvertisementItem) {
    // Taps with any other action are ignored.
    if (advertisement.actionOnTap == AdvertisementOnTapAction.OPEN_URL) {
      router.openTag(advertisement)
    }
  }

  override fun onFavoriteToggled(session: SessionItem, favorite: Boolean) {
    model.setSessionFavorite(session, favorite).subscribe()
  }

  private fun applyClearButtonVisibility(isQueryEmpty: Boolean) {
    view?.setClearButtonVisibility(if (isQueryEmpty) GONE else VISIBLE)
  }

  private fun renderState(result: SearchResult) {
    // The list is updated first, even when the result will end up showing an empty state.
    view?.showSessions(result.sessions)

    val isQueryEmpty = result.isQueryEmpty
    val isNotFound = result.sessions.items.isEmpty()
    // An empty query takes priority: with query "" and zero items the placeholder is shown, not
    // the not-found message.
    if (isQueryEmpty) {
      view?.showPlaceholder()
    } else if (isNotFound) {
      view?.showNotFound()
    } else {
      view?.hideEmptyState()
    }
  }
}
