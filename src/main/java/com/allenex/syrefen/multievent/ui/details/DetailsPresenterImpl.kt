/*
 * Presenter for the event details screen that renders one model state into the view and turns
 * button clicks into navigation. Attaching a view subscribes to the model state, caches it in a
 * relay and starts an event refresh. Detaching drops the view and clears the tracked
 * subscriptions. Clicks read the cached state: the emphasized button runs a registration and
 * profile chain ending in sign-in, an info screen or an unavailable notice, and the neutral button
 * opens the linked event. Work runs on the io scheduler and results return to the main thread.
 */
package com.allenex.syrefen.multievent.ui.details

import com.jakewharton.rxrelay2.BehaviorRelay
import com.allenex.syrefen.api.exception.NetworkException
import com.allenex.syrefen.api.exception.isUnauthorized
import com.allenex.syrefen.auth.service.SignInFlow
import com.allenex.syrefen.log.Logger
import com.allenex.syrefen.multievent.R
import com.allenex.syrefen.multievent.data.Event
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers

class DetailsPresenterImpl(
  private val model: DetailsModel,
  private val router: DetailsRouter,
  private val authNavigator: SignInFlow
) : DetailsPresenter {
  
  private var view: DetailsView? = null
  /**
   * Non-null only while the refresh started by prepareEvent is running, because both of its
   * callbacks reset it.
   */
  private var loadSubscription: Disposable? = null
  private val subscriptions = CompositeDisposable()
  /**
   * Replays the latest state to late readers, so click handlers reuse the loaded state;
   * firstElement waits if none has arrived yet.
   */
  private val stateRelay = BehaviorRelay.create<EventDetailsState>()
  
  override fun attachView(view: DetailsView) {
    this.view = view
    
    // A Maybe emits at most once, so the view is rendered from a single state, and the relay is
    // filled before that render runs.
    subscriptions += model.observeState()
      .subscribeOn(Schedulers.io())
      .observeOn(mainThread())
      .doOnSuccess { stateRelay.accept(it) }
      .subscribe(this::renderState, LoadErrorLogger)
    
    prepareEvent()
  }
  
  override fun detachView() {
    this.view = null
    subscriptions.clear()
    loadSubscription = null
  }
  
  override fun onButtonClick(button: DetailsButton) {
    // The action is chosen by subclass, and the emphasized flag itself is not read here.
    when (button) {
      is DetailsButton.EmphasizedButton -> handleStateChanges()
      is DetailsButton.NeutralButton -> navigateToEvent(button.title)
      is DetailsButton.PositiveButton -> closeView()
    }
  }

  override fun onCancel() {
    model.cancel()
  }

  override fun onProceed() {
    model.proceed()
  }

  override fun onBackPressed(): Boolean {
    // Stops an in-flight refresh before the router decides whether back navigation is handled.
    loadSubscription?.dispose()
    loadSubscription = null
    return router.canGoBack()
  }

  private fun prepareEvent() {
    loadSubscription = model.refreshEvent()
      .subscribeOn(Schedulers.io())
      .observeOn(mainThread())
      .subscribe({loadSubscription = null}, {loadSubscription = null})
  }
  
  private fun closeView() {
    view?.closeScreen()
  }
  
  private fun handleStateChanges() {
    view?.showProgress()
    
    // Worked cases: searchLogin false with registration shown leads to sign-in, searchLogin true
    // takes the profile path, and searchLogin false with registration hidden reports the event
    // unavailable.
    stateRelay
      .firstElement()
      .flatMapCompletable { state ->
        model.checkRegistration()
          .andThen(model.observeShowRegistration())
          .subscribeOn(Schedulers.io())
          .flatMapCompletable { showRegistration ->
            if (!state.searchLogin && showRegistration) {
              authNavigator.signIn()
            } else if (state.searchLogin) {
              model.getProfile()
                .flatMap { profile ->
                  model.observeAttendeeInfoEnabled()
                    .map  {
                      // Attendee info opens only when the feature is enabled and the profile has
                      // non-empty personal info.
                      if (it) {
                        // Rich text wins over plain text; for example, null rich text with empty
                        // plain text gives false, so the event info screen opens.
                        val text = profile.personalInfoRichText ?: profile.personalInfo
                        (text != null && text.isNotEmpty())
                      } else {
                        false
                      }
                    }
                }
                .flatMapCompletable { showAttendeeInfo ->
                  if (showAttendeeInfo) {
                    // Router calls run on the main thread because the surrounding chain was moved
                    // to io.
                    Completable.fromAction { router.openAttendeeInfo() }
                      .subscribeOn(mainThread())
                  } else {
                    Completable.fromAction { router.openEventInfo() }
                      .subscribeOn(mainThread())
                  }
                }
                .onErrorResumeNext { e ->
                  if (e.isUnauthorized()) {
                    // An unauthorized profile load re-reads the registration setting: if it is
                    // shown the user signs in, otherwise the event is reported unavailable.
                    model.observeShowRegistration()
                      .flatMapCompletable { showRegistration ->
                        if (showRegistration) {
                          authNavigator.signIn()
                        } else {
                          Completable.fromAction { router.showEventUnavailable() }
                            .subscribeOn(mainThread())
                        }
                      }
                  } else {
                    // Other errors propagate to showError through the subscriber.
                    Completable.error(e)
                  }
                }
            } else {
              Completable.fromAction { router.showEventUnavailable() }
                .subscribeOn(mainThread())
            }
          }
      }
      .observeOn(mainThread())
      .subscribe(NoOpAction, { showError(it) })
  }
  
  private fun navigateToEvent(title: String) {
    val single = stateRelay.firstElement()
      .map(StateToEventMapper)
      .subscribeOn(Schedulers.io())
      .observeOn(mainThread())
    
    // Added to subscriptions so a detach cancels a pending lookup.
    subscriptions += single
      .subscribe {
        // The registration link serves as the event id, and a null link makes the click do
        // nothing.
        val eventId = it.registrationLink ?: return@subscribe
        router.openEventScreen(eventId, title)
      }
  }
  
  private fun renderState(state: EventDetailsState) {
    val event = state.event
    view?.setTheme(event.theme)
    
    view?.setTitle(event.title)
    renderHeaderImage(event)
    
    view?.showEvent(event)
    
    renderDates(event)
    renderLocation(event)
    view?.setDescription(state.description)
    
    renderButtons(state)
  }
  
  private fun renderHeaderImage(event: Event) {
    val bgUrl = event.backgroundUrl
    val color = event.color
    
    // A non-empty cover URL takes precedence; the accent color is only a fallback, and with
    // neither the header is left as it was.
    if (bgUrl != null && bgUrl.isNotEmpty()) {
      view?.setCoverImage(bgUrl)
    } else if (color != null) {
      view?.setAccentColor(color)
    }
  }
  
  private fun renderDates(event: Event) {
    val startDate = event.startDate
    val endDate = event.endDate
    
    view?.run {
      // Dates show only as a complete range, so a start date without an end date hides them.
      if (startDate != null && endDate != null) {
        setDates(startDate, endDate)
        showSection()
      } else {
        hideDates()
      }
    }
  }
  
  private fun renderLocation(event: Event) {
    val place = event.place
    
    view?.run {
      if (place != null) {
        setLocation(place)
        showSection()
      } else {
        hideLocation()
      }
    }
  }
  
  private fun renderButtons(state: EventDetailsState) {
    view?.run {
      // Cleared first so re-rendering never stacks buttons from an earlier state.
      clearButtons()
      
      if (state.buttons.isNotEmpty()) {
        showButtons(state.buttons)
      } else {
        hideButtons()
      }
    }
  }
  
  private fun showError(e: Throwable) {
    Logger.debug(TAG, "Unable to open event", e)
    
    view?.run {
      hideProgress()
      
      // A NetworkException maps to the network message; every other failure gets the generic API
      // message.
      if (e is NetworkException) {
        showErrorMessage(R.string.error_network)
      } else {
        showErrorMessage(R.string.error_api)
      }
    }
  }
  
  private object StateToEventMapper : Function<EventDetailsState,Event> {
    override fun apply(state: EventDetailsState): Event {
      return state.event
    }
  }
  
  /**
   * Only logs, so a failed state load leaves the view unrendered and shows no message.
   */
  private object LoadErrorLogger : Consumer<Throwable> {
    override fun accept(e: Throwable) {
      Logger.debug(TAG, "Unable to load event", e)
    }
  }
  
  private object NoOpAction : Action {
    override fun run() = Unit
  }
  
  companion object {
    private const val TAG = "EventPresenter"
  }
}
