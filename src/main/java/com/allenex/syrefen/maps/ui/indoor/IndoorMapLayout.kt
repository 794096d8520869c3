/*
 * Builds the indoor map screen on top of the shared map view, adding an actions panel, a map name
 * label and a floating button that opens a popup list of maps. Choosing a popup entry finds the
 * matching map and passes it to the presenter. The presenter must be set through setPresenter
 * before any entry is chosen.
 */
package com.allenex.syrefen.maps.ui.indoor

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.allenex.syrefen.maps.R
import com.allenex.syrefen.maps.data.IndoorItem
import com.allenex.syrefen.maps.ui.common.MapCommonView
import com.allenex.syrefen.ui.attributes.PaddingListener
import com.allenex.syrefen.ui.attributes.ScreenNamed
import com.allenex.syrefen.ui.attributes.ViewLifecycle
import java.util.Objects

class IndoorMapLayout @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : MapCommonView(context, attrs, defStyleAttr), IndoorMapView, ViewLifecycle, PaddingListener, ScreenNamed {

	override val screenName: String = "Maps: Indoor"

	init {
		// This must run before actionsView is initialized below, because a ViewStub inflates
		// whatever layoutResource it holds when inflate is called.
		findViewById<ViewStub>(R.id.mapActions).also {
			it.layoutResource = R.layout.v_map_indoor_actions
		}
	}

	/**
	 * Keeps the inflated view so that showActions and hideActions change the panel itself rather
	 * than the stub.
	 */
	private val actionsView = findViewById<ViewStub>(R.id.mapActions).inflate()

	private val mapsPopup = PopupMenu(context, findViewById<FloatingActionButton>(R.id.indoorMapSelector), Gravity.TOP)

	init {
		findViewById<FloatingActionButton>(R.id.indoorMapSelector).setOnClickListener {
			mapsPopup.show()
		}

		// The screen starts with the error, the map and the actions all hidden.
		hideError()
		hideMap()
		hideActions()
	}

	override fun showActions() {
		actionsView.visibility = View.VISIBLE
	}

	override fun hideActions() {
		actionsView.visibility = View.GONE
	}

	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
		// Dismissing the popup here keeps it from staying open after the view leaves the window.
		mapsPopup.dismiss()
	}

	override fun setMapName(name: String) {
		findViewById<TextView>(R.id.indoorMapName).apply {
			text = name
		}
	}

	override fun setMapSelectorVisible(visible: Boolean) {
		findViewById<FloatingActionButton>(R.id.indoorMapSelector).visibility =
			if (visible) View.VISIBLE else View.GONE
	}

	override fun setMaps(maps: List<IndoorItem>) {
		// Menu item ids are derived from the map id hash
		mapsPopup.menu.apply {
			clear()
			// Objects.hash of one value is 31 plus that value's hashCode, so two ids with equal
			// hash codes get the same menu item id, and the click handler then takes the first
			// match.
			maps.forEach { add(0, Objects.hash(it.id), 0, it.name) }
		}

		// The listener captures this maps list, so each call replaces the menu items and the
		// lookup list together. Returning false leaves an unmatched item unhandled.
		mapsPopup.setOnMenuItemClickListener {
			maps.forEach { map ->
				if (it.itemId == Objects.hash(map.id)) {
					indoorMapPresenter.selectMap(map)
					return@setOnMenuItemClickListener true
				}
			}

			false
		}
	}

	/**
	 * This is set only through setPresenter. A menu click before that throws
	 * UninitializedPropertyAccessException.
	 */
	private lateinit var indoorMapPresenter: IndoorMapPresenterContract

	fun setPresenter(presenter: IndoorMapPresenterContract) {
		// The same object is stored twice: the base class keeps its own presenter reference, and
		// this field keeps the indoor contract type that selectMap needs.
		super.presenter = presenter
		this.indoorMapPresenter = presenter
	}

}
