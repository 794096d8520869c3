package dalbezo.appcompat.widget

import android.graphics.PorterDuff

/** The tint mode used when none was set, as the framework's own default. */
val DEFAULT_TINT_MODE: PorterDuff.Mode = PorterDuff.Mode.SRC_IN
