/*
 * Copies four string resource ids of the app's R class into constants, so the privacy policy link,
 * its locale-specific variant and the texts can be reached from this package.
 */
package com.allenex.syrefen.drawables;

import ru.dumpkazan.R;

/**
 * The string resources the privacy policy texts are built from.
 */
public final class Strings {
    public final static int privacy_policy_url = R.string.privacy_policy_url;
    public final static int privacy_policy_url_locale = R.string.privacy_policy_url_locale;
    public final static int privacy_policy_accept_text = R.string.privacy_policy_accept_text;
    public final static int profile_card_privacy_policy = R.string.profile_card_privacy_policy;
}
