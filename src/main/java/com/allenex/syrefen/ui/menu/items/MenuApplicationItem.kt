/*
 * Menu entry for an application action, either profile or exit. It carries a title given as text
 * or as a resource id, plus an Int icon.
 */
package com.allenex.syrefen.ui.menu.items

class MenuApplicationItem(val type: Type, val title: String? = null, val titleRes: Int? = null,
                          val icon: Int) : MenuItem {

	enum class Type { PROFILE, EXIT }

	/**
	 * The id is the type's name; for example, EXIT gives "EXIT", so every item of one type shares
	 * an id.
	 */
	override val itemId: String = type.name

	/**
	 * Equality and hash both cover all four fields, keeping them consistent for the module's
	 * content check.
	 */
	override fun equals(other: Any?): Boolean {
		return (this === other) || ((other is MenuApplicationItem) && type == other.type && title == other.title && titleRes == other.titleRes && icon == other.icon)
	}

	override fun hashCode(): Int {
		var result = type.hashCode()
		result = 31 * result + (title?.hashCode() ?: 0)
		result = 31 * result + (titleRes?.hashCode() ?: 0)
		result = 31 * result + icon.hashCode()
		return result
	}

	override fun toString(): String {
		return "MenuApplicationItem(type=$type, title=$title, titleRes=$titleRes, icon=$icon)"
	}
}
