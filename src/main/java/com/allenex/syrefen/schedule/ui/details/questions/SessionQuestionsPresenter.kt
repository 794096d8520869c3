/*
 * Connects a QuestionsView to a QuestionsInteractor. attachView starts the streams that push
 * question lists, anonymous-button state and the premoderation notice to the view, and
 * onSendClicked clears them and drops the view, so the two must bracket each use. Each user action
 * becomes a Completable passed through subscribe. The atBottom flag is shared by list updates,
 * like clicks and posting, and goes along with each new list.
 */
package com.allenex.syrefen.schedule.ui.details.questions

import com.allenex.syrefen.attendees.AttendeeInfo
import com.allenex.syrefen.auth.service.SignInFlow
import com.allenex.syrefen.schedule.R
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

/**
 * Questions tab of a session: asks (anonymously where the event allows it), likes and deletes
 * questions. The view and the interactor call their parts by the names their interfaces give.
 */
internal class SessionQuestionsPresenter(
        private val model: QuestionsInteractor,
        private val router: AttendeeSelectionListener,
        private val authService: SignInFlow
) : QuestionsPresenter {

    /**
     * Null after onSendClicked; every callback reaches the view through ?., so results arriving
     * later are dropped.
     */
    private var view: QuestionsView? = null

    private val disposables = CompositeDisposable()

    /** The newest question (position 0 of the reversed list) is in sight: new ones scroll into view. */
    private var atBottom = true

    override fun attachView(view: QuestionsView) {
        this.view = view
        // Each call adds four more subscriptions, so onSendClicked must run before attaching again
        // or every update arrives twice.
        disposables.addAll(
                model.questionItems.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ this.view?.showQuestionItems(it, atBottom) }, {}),
                // The anonymous button shows only where the event allows anonymous questions.
                model.anonymousAllowed().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ if (it) this.view?.showAnonymousButton() else this.view?.hideEmptyState() }, {}),
                model.observeLikeStatus().observeOn(AndroidSchedulers.mainThread()).subscribe {
                    // One like-status value enables or disables the anonymous button and its hint
                    // together.
                    this.view?.setAnonymousButtonEnabled(it)
                    this.view?.setAnonymousHintEnabled(it)
                },
                // A premoderated question is stored but shown only once accepted.
                model.loadQuestion().observeOn(AndroidSchedulers.mainThread())
                        .subscribe { this.view?.showLikesCount(R.string.question_premoderation) })
    }

    override fun onQuestionLikeClicked(position: Int) {
        // Position 0 sets the flag and any other position clears it; for example, position 3 makes
        // the next list go out with atBottom false.
        atBottom = position == 0
    }

    override fun onQuestionTextEntered(text: String) {
        // Whitespace-only text is ignored; other text is trimmed, so "  hi " is posted as "hi".
        if (text.isBlank()) return
        // A true value means a profile is needed, so the alert shows on the main thread and
        // nothing is posted. Otherwise the post runs, and only on its success is the input reset
        // and the list scrolled.
        subscribe(model.observeAnonymousChecked().flatMapCompletable { authRequired ->
            if (authRequired) Completable.fromAction { view?.showAuthAlert() }.subscribeOn(AndroidSchedulers.mainThread())
            else model.postQuestion(text.trim()).observeOn(AndroidSchedulers.mainThread()).doOnComplete {
                atBottom = true
                view?.clearText()
                view?.hideRetry()
                view?.scrollToTop()
            }
        })
    }

    /** The anonymous button: toggles anonymity and says what it now means. */
    override fun onRetryClicked() {
        // Starts the model, then runs showAnonymousTooltip with firstTimeOnly false, so the check
        // passes whenever anonymity is allowed.
        model.start()
        showAnonymousTooltip(false)
    }

    /** Signing in, from the alert shown when a question needs a profile. */
    override fun onAnonymousToggled() = subscribe(authService.signIn())

    /** A like, or taking it back. */
    override fun onQuestionSelected(question: SessionQuestion) =
            subscribe(question.likeId?.let { model.likeQuestion(it) } ?: model.sendQuestion(question))

    /** Deleting asks first. */
    override fun onQuestionLikeRequested(question: SessionQuestion) {
        // Only hands the question to the view's addQuestion; the model is not called here.
        view?.addQuestion(question)
    }

    override fun onQuestionRemoveRequested(question: SessionQuestion) = subscribe(model.deleteQuestion(question.id))

    override fun onAttendeeSelected(attendee: AttendeeInfo) {
        // Negative attendee ids, such as -1, are ignored; ids of 0 and above go to the router.
        if (attendee.attendeeId >= 0) router.onAttendeeChosen(attendee)
    }

    /** The app bar has collapsed over the questions: the first time, the anonymous button is explained. */
    override fun onDetach() = showAnonymousTooltip(true)

    /** The questions are seen: the count of new ones is reset. */
    override fun onViewAppeared() = subscribe(model.sendPendingQuestions())

    override fun onViewDisappeared() = Unit

    /** The view left the window. */
    override fun onSendClicked() {
        // clear keeps the composite usable, so a later attachView can subscribe again.
        disposables.clear()
        view = null
    }

    private fun showAnonymousTooltip(firstTimeOnly: Boolean) {
        // An anonymousAllowed stream that ends without a value counts as false. Only when the zip
        // gives true does observeLikesCount run and its colour reach the view. For example,
        // firstTimeOnly true with observeRemovable false gives false and nothing happens, while
        // firstTimeOnly false with anonymity allowed always passes.
        disposables.add(Single.zip(model.anonymousAllowed().first(false), model.observeRemovable(),
                BiFunction { allowed: Boolean, neverShown: Boolean -> allowed && (neverShown || !firstTimeOnly) })
                .filter { it }
                .flatMapSingleElement { model.observeLikesCount() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ color ->
                    val anonymous = model.observeLikeStatus().blockingFirst()
                    // The current like-status value chooses both the view call for the colour and
                    // whether the model is stopped or released.
                    if (anonymous) view?.showQuestionCount(color) else view?.showMaxLength(color)
                    if (anonymous) model.stop() else model.release()
                }, {}))
    }

    private fun subscribe(action: Completable) {
        // Runs an action on the io scheduler, observes it on the main thread, and ignores its
        // result and errors; it is disposed with the rest in onSendClicked.
        disposables.add(action.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({}, {}))
    }
}
