/*
 * A Flow screen key for the menu that can wrap one Parcelable, which is handed to the menu's
 * router and is also the key's only child key. Equality, hashing and parceling all use only that
 * wrapped value, so any two no-argument MenuKeys are equal. The companion turns a two-screen stack
 * with a menu below the top into one MenuKey wrapping the top screen.
 */
package com.allenex.syrefen.ui.menu

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.syrefen.services.config.ScreenState
import com.allenex.syrefen.ui.attributes.KeyGroup
import flow.Direction
import flow.Flow
import flow.History
import org.koin.core.KoinComponent

class MenuKey constructor(private val history: Parcelable?) : ScreenState, Parcelable, KeyGroup, KoinComponent {

    constructor() : this(null)

    /**
     * A MenuKey with no wrapped value reports no child keys.
     */
    override fun getKeys(): List<Any> = if (history != null) listOf(history) else emptyList()

    override fun createView(context: Context) = ensureView(context, null)

    /**
     * A view that is already a MenuView is reused as is. Otherwise a new one is built, wired to a
     * presenter whose router gets the wrapped value.
     */
    fun ensureView(context: Context, view: View?): View = (view as? MenuView) ?: MenuView(context).apply {
        presenter = MenuPresenterImpl(MenuModel(context), MenuRouter(context, history))
	}

	override fun describeContents() = 0

	/**
	 * Only the wrapped value is written; CREATOR reads it back with this class's loader, so the
	 * restored key equals the original.
	 */
	override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeParcelable(history, flags)

    override fun equals(other: Any?): Boolean {
        return if (this === other) true else other is MenuKey && history == other.history
    }

    override fun hashCode() = history?.hashCode() ?: 0

    override fun toString() = "MenuKey(history=$history)"

	companion object {

		@JvmField val CREATOR: Parcelable.Creator<MenuKey> = MenuKeyCreator()

		// A two-screen history with a MenuKey below the top collapses into a single MenuKey holding the top screen
		@JvmStatic
		fun isMenuKeyOnTop(flow: Flow) = when {
			// Returns true only after the replacement is done, so this check also changes
			// navigation; for example [MenuKey(), X] becomes [MenuKey(X)].
			flow.history.size() == 2 && flow.history.peek<Any>(1) is MenuKey -> replaceWithMenuKey(flow).let { true }

			else -> false
		}

		fun replaceWithMenuKey(flow: Flow) {
			val history = flow.history.top<Parcelable>()
			val newHistory = History.emptyBuilder()
					.push(MenuKey(history))
					.build()
			// REPLACE swaps the whole stack, leaving the single wrapping MenuKey as the only
			// frame.
			flow.setHistory(newHistory, Direction.REPLACE)
		}
	}

	class MenuKeyCreator : Parcelable.Creator<MenuKey> {
		override fun createFromParcel(source: Parcel) =
				MenuKey(source.readParcelable<Parcelable>(MenuKey::class.java.classLoader))

		override fun newArray(size: Int): Array<MenuKey?> = arrayOfNulls(size)
	}

}
