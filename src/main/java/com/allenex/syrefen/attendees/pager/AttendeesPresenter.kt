/*
 * Builds the attendees pager's two tabs, all attendees and favorites, when a view attaches, and
 * shows them on the main thread. Each tab gets the model's ids and role plus the attendees router
 * and the meetings action. The pending work is kept in a composite disposable that detaching
 * clears.
 */
package com.allenex.syrefen.attendees.pager

import android.content.Context
import com.syrefen.pager.BasePagerPresenter
import com.syrefen.pager.PagerRouter
import com.syrefen.pager.PagerView
import com.allenex.syrefen.attendees.ui.pager.all.AttendeesTabAll
import com.allenex.syrefen.attendees.ui.pager.common.AttendeesRouter
import com.allenex.syrefen.attendees.ui.pager.common.BaseTabComponent
import com.allenex.syrefen.attendees.ui.pager.favorites.AttendeesTabFavorite
import com.allenex.syrefen.meetings.ui.ContextAction
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class AttendeesPresenter(
    context: Context,
    model: AttendeesModel,
    router: PagerRouter,
    private val attendeesRouter: AttendeesRouter,
    private val meetingsPresenter: ContextAction
) : BasePagerPresenter<AttendeesModel>(context, model, router) {

  private val compositeDisposable = CompositeDisposable()

  override fun attachView(view: PagerView) {
    super.attachView(view)

    // No subscribeOn is applied, so the callable runs on the thread that calls attachView, and
    // only the showTabs delivery moves to the main thread.
    val loadingTabs = Single.fromCallable<List<BaseTabComponent>> {
      listOfNotNull(
          AttendeesTabAll(
              model.pagerId,
              model.componentId,
              model.role,
              attendeesRouter,
              meetingsPresenter
          ),
          AttendeesTabFavorite(
              model.componentId,
              model.pagerId,
              model.role,
              attendeesRouter,
              meetingsPresenter
          )
      )
    }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { tabs -> showTabs(tabs) }

    compositeDisposable.add(loadingTabs)
  }

  override fun onDetach() {
    super.onDetach()

    // clear rather than dispose keeps the container usable, so a later attachView can add a new
    // subscription. It also stops a pending showTabs from reaching a detached view.
    compositeDisposable.clear()
  }
}
