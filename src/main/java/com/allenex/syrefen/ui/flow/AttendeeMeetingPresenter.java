package com.allenex.syrefen.ui.flow;

/**
 * Anim resource ids (an R.anim-style holder). The values are pinned in res/values/public_common.xml.
 */
@SuppressWarnings("unused")
public final class AttendeeMeetingPresenter {

    public static final int layout_animation_spring_from_right = 2130837533;
}
