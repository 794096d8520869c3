package com.allenex.syrefen.schedule;

/**
 * Menu id constants, split the same way as the layout ids between inlined constants and
 * static-block fields.
 */
public final class MenuIds {
	/**
	 * Assigned in the static block, so readers pick up the value at run time.
	 */
	public static final int m_favorite;
	public static final int m_networking = 2131492870;
	public static final int m_search;
	public static final int m_send_logs = 2131492873;

	// Assigned at class initialization, so these are not inlined as compile-time constants.
	static {
		m_favorite = 2131492869;
		m_search = 2131492872;
	}
}
