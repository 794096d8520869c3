/*
 * Turns a list of pager tabs into calls on an attached view, and passes back and tab-selection
 * actions to the router and the model. showTabs does nothing until attachView has supplied a view,
 * and onDetach cancels title subscriptions and drops the view. When there is exactly one tab, that
 * tab's title stream is shown in place of the tab layout.
 */
package com.syrefen.pager

import android.content.Context
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

@Suppress("ConvertSecondaryConstructorToPrimary")
open class BasePagerPresenter<out T : PagerModelContract> : PagerPresenter {

  protected val model: T

  private val router: PagerRouter

  private var view: PagerView? = null

  private val disposables = CompositeDisposable()

  protected val context: Context

  constructor(context: Context, model: T, router: PagerRouter) {
    this.context = context
    this.model = model
    this.router = router
  }

  override fun attachView(view: PagerView) {
    this.view = view
  }

  override fun goBack() = router.close()

  override fun onDetach() {
    // clear() rather than dispose() leaves the composite usable, so title subscriptions still work
    // after a later attachView.
    disposables.clear()
    view = null
  }

  override fun selectTab(tabName: String) = model.selectTab(tabName)

  protected fun showTabs(tabs: List<PagerTab>) {
    view?.apply {
      setTabs(tabs)

      // Drops any title subscription from a previous tab list so an old title cannot overwrite the
      // new one.
      disposables.clear()

      if (tabs.size <= 1) {
        hideTabLayout()

        if (tabs.isEmpty()) {
          showEmptyState()
        } else {
          Single
              .just(tabs[0])
              .flatMapObservable { it.createTitleSource(context).value() }
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(ShowTitleConsumer(this))
              .let { disposables.add(it) }
        }
      } else {
        showTabLayout()
        showEmptyState()
      }
    }
  }

  private class ShowTitleConsumer(private val view: PagerView) : Consumer<CharSequence> {
    override fun accept(title: CharSequence) = showTitle(title)

    private fun showTitle(title: CharSequence) = view.showTitle(title)
  }

}
