/*
 * Maps icon names to drawable resource ids in two sizes and finds country flag drawables by code.
 * A fixed table pairs each name with a 16 and a 32 variant; getIcon16 and getIcon32 read the same
 * table and differ only in which variant they return and in their default. Each lookup falls back
 * to a default rather than failing, so a null, empty or unknown name still yields a drawable id.
 * Flags are not in the table but are found at run time by resource name.
 */
package com.allenex.syrefen.resources

import android.content.Context
import java.util.Locale
import com.allenex.syrefen.resources.ResourceIds as Drawables

/**
 * The object holds only the read-only table, built when the object is first used, so the getters
 * need no setup before they are called.
 */
object IconResolver {
    /**
     * Holds both size variants of one icon so one table entry serves both getters; the fields are
     * drawable ids from the aliased resource class.
     */
    private class IconPair(val Icon16: Int, val Icon32: Int)

    /**
     * Keys are matched exactly and case-sensitively: some are one or two letter codes, where "b"
     * and "B" lead to different icons, and others are file names that must include ".png", so
     * "heart.png" resolves but "heart" or "Heart.png" falls back to the default. Some file-name
     * keys name a different drawable, for example "in.png" gives the linkedin icon and
     * "slideshow_3.png" the gallery icon, so the key text must match what callers send rather than
     * the drawable name.
     */
    private val iconsByName: Map<String, IconPair> = mapOf(
            "b" to IconPair(Drawables.icon_account_16, Drawables.icon_account_32),
            "G" to IconPair(Drawables.icon_airplane_16, Drawables.icon_airplane_32),
            "k" to IconPair(Drawables.icon_balloon_16, Drawables.icon_balloon_32),
            "z" to IconPair(Drawables.icon_beer_16, Drawables.icon_beer_32),
            "H" to IconPair(Drawables.icon_bell_16, Drawables.icon_bell_32),
            "x" to IconPair(Drawables.icon_block_16, Drawables.icon_block_32),
            "I" to IconPair(Drawables.icon_bonfire_16, Drawables.icon_bonfire_32),
            "J" to IconPair(Drawables.icon_burger_16, Drawables.icon_burger_32),
            "K" to IconPair(Drawables.icon_bus_16, Drawables.icon_bus_32),
            "L" to IconPair(Drawables.icon_cake_16, Drawables.icon_cake_32),
            "a" to IconPair(Drawables.icon_calendar_16, Drawables.icon_calendar_32),
            "o" to IconPair(Drawables.icon_cam_16, Drawables.icon_cam_32),
            "M" to IconPair(Drawables.icon_camera_16, Drawables.icon_camera_32),
            "A" to IconPair(Drawables.icon_cap_16, Drawables.icon_cap_32),
            "N" to IconPair(Drawables.icon_case_16, Drawables.icon_case_32),
            "O" to IconPair(Drawables.icon_cd_16, Drawables.icon_cd_32),
            "P" to IconPair(Drawables.icon_chair_16, Drawables.icon_chair_32),
            "g" to IconPair(Drawables.icon_chat_16, Drawables.icon_chat_32),
            "r" to IconPair(Drawables.icon_message_16, Drawables.icon_message_32),
            "Q" to IconPair(Drawables.icon_clock_16, Drawables.icon_clock_32),
            "R" to IconPair(Drawables.icon_coffee_16, Drawables.icon_coffee_32),
            "j" to IconPair(Drawables.icon_compas_16, Drawables.icon_compas_32),
            "h" to IconPair(Drawables.icon_copy_16, Drawables.icon_copy_32),
            "S" to IconPair(Drawables.icon_cycle_16, Drawables.icon_cycle_32),
            "T" to IconPair(Drawables.icon_diamond_16, Drawables.icon_diamond_32),
            "f" to IconPair(Drawables.icon_earth_16, Drawables.icon_earth_32),
            "D" to IconPair(Drawables.icon_facebook_16, Drawables.icon_facebook_32),
            "U" to IconPair(Drawables.icon_field_16, Drawables.icon_field_32),
            "W" to IconPair(Drawables.icon_flag_16, Drawables.icon_flag_32),
            "X" to IconPair(Drawables.icon_gamepad_16, Drawables.icon_gamepad_32),
            "Y" to IconPair(Drawables.icon_gear_16, Drawables.icon_gear_32),
            "Z" to IconPair(Drawables.icon_gift_16, Drawables.icon_gift_32),
            "aa" to IconPair(Drawables.icon_globe_16, Drawables.icon_globe_32),
            "ab" to IconPair(Drawables.icon_hanger_16, Drawables.icon_hanger_32),
            "m" to IconPair(Drawables.icon_help_16, Drawables.icon_help_32),
            "ac" to IconPair(Drawables.icon_imac_16, Drawables.icon_imac_32),
            "d" to IconPair(Drawables.icon_info_16, Drawables.icon_info_32),
            "E" to IconPair(Drawables.icon_instagram_16, Drawables.icon_instagram_32),
            "ad" to IconPair(Drawables.icon_lifebuoy_16, Drawables.icon_lifebuoy_32),
            "ae" to IconPair(Drawables.icon_light_16, Drawables.icon_light_32),
            "af" to IconPair(Drawables.icon_lightning_16, Drawables.icon_lightning_32),
            "ag" to IconPair(Drawables.icon_lock_16, Drawables.icon_lock_32),
            "ah" to IconPair(Drawables.icon_lunch_16, Drawables.icon_lunch_32),
            "e" to IconPair(Drawables.icon_map_16, Drawables.icon_map_32),
            "u" to IconPair(Drawables.icon_medal_16, Drawables.icon_medal_32),
            "n" to IconPair(Drawables.icon_meeting_16, Drawables.icon_meeting_32),
            "w" to IconPair(Drawables.icon_megaphone_16, Drawables.icon_megaphone_32),
            "q" to IconPair(Drawables.icon_mic_16, Drawables.icon_mic_32),
            "c" to IconPair(Drawables.icon_news_16, Drawables.icon_news_32),
            "p" to IconPair(Drawables.icon_photo_16, Drawables.icon_photo_32),
            "ai" to IconPair(Drawables.icon_pin_16, Drawables.icon_pin_32),
            "i" to IconPair(Drawables.icon_price_16, Drawables.icon_price_32),
            "l" to IconPair(Drawables.icon_profile_16, Drawables.icon_profile_32),
            "v" to IconPair(Drawables.icon_question_16, Drawables.icon_question_32),
            "aj" to IconPair(Drawables.icon_soup_16, Drawables.icon_soup_32),
            "s" to IconPair(Drawables.icon_star_16, Drawables.icon_star_32),
            "ak" to IconPair(Drawables.icon_twitter_16, Drawables.icon_twitter_32),
            "C" to IconPair(Drawables.icon_ticket_16, Drawables.icon_ticket_32),
            "t" to IconPair(Drawables.icon_todo_16, Drawables.icon_todo_32),
            "y" to IconPair(Drawables.icon_vine_16, Drawables.icon_vine_32),
            "F" to IconPair(Drawables.icon_vk_16, Drawables.icon_vk_32),
            "al" to IconPair(Drawables.icon_whistle_16, Drawables.icon_whistle_32),
            "B" to IconPair(Drawables.icon_work_16, Drawables.icon_work_32),
            "am" to IconPair(Drawables.icon_yacht_16, Drawables.icon_yacht_32),
            "bookmark.png" to IconPair(Drawables.icon_bookmark_16, Drawables.icon_bookmark_32),
            "cup.png" to IconPair(Drawables.icon_cup_16, Drawables.icon_cup_32),
            "folder.png" to IconPair(Drawables.icon_folder_16, Drawables.icon_folder_32),
            "glasses.png" to IconPair(Drawables.icon_glasses_16, Drawables.icon_glasses_32),
            "hand.png" to IconPair(Drawables.icon_hand_16, Drawables.icon_hand_32),
            "heart.png" to IconPair(Drawables.icon_heart_16, Drawables.icon_heart_32),
            "home.png" to IconPair(Drawables.icon_home_16, Drawables.icon_home_32),
            "in.png" to IconPair(Drawables.icon_linkedin_16, Drawables.icon_linkedin_32),
            "mail.png" to IconPair(Drawables.icon_mail_16, Drawables.icon_mail_32),
            "money.png" to IconPair(Drawables.icon_money_16, Drawables.icon_money_32),
            "mic_new.png" to IconPair(Drawables.icon_mic_new_16, Drawables.icon_mic_new_32),
            "note.png" to IconPair(Drawables.icon_note_16, Drawables.icon_note_32),
            "pencil.png" to IconPair(Drawables.icon_pencil_16, Drawables.icon_pencil_32),
            "picture.png" to IconPair(Drawables.icon_picture_16, Drawables.icon_picture_32),
            "share.png" to IconPair(Drawables.icon_share_16, Drawables.icon_share_32),
            "shoping_bag.png" to IconPair(Drawables.icon_shopping_bag_16, Drawables.icon_shopping_bag_32),
            "shopping_card.png" to IconPair(Drawables.icon_shopping_cart_16, Drawables.icon_shopping_cart_32),
            "slideshow_3.png" to IconPair(Drawables.icon_gallery_16, Drawables.icon_gallery_32),
            "slideshow_2.png" to IconPair(Drawables.icon_coverflow_16, Drawables.icon_coverflow_32),
            "student.png" to IconPair(Drawables.icon_student_16, Drawables.icon_student_32),
            "target.png" to IconPair(Drawables.icon_target_16, Drawables.icon_target_32),
            "tie.png" to IconPair(Drawables.icon_tie_16, Drawables.icon_tie_32),
            "train.png" to IconPair(Drawables.icon_train_16, Drawables.icon_train_32),
            "user.png" to IconPair(Drawables.icon_user_16, Drawables.icon_user_32),
            "volleyball.png" to IconPair(Drawables.icon_volleyball_16, Drawables.icon_volleyball_32),
            "dna.png" to IconPair(Drawables.icon_dna_16, Drawables.icon_dna_32),
            "phone.png" to IconPair(Drawables.icon_phone_16, Drawables.icon_phone_32),
            "email.png" to IconPair(Drawables.icon_email_16, Drawables.icon_email_32)
    )

    @JvmStatic
    fun getIcon16(iconName: String?, defaultId: Int = Drawables.icon_star_16): Int {
        // Null and empty names return before the map is touched; a blank name such as " " is not
        // caught here and just misses the table.
        if (iconName.isNullOrEmpty()) return defaultId

        if (iconsByName.containsKey(iconName)) {
            // Table values are never null, so once the key is present this returns that pair's 16
            // id.
            return iconsByName[iconName]?.Icon16 ?: defaultId
        }

        return defaultId
    }

    /**
     * Same lookup as getIcon16 but for the 32 variant; defaultId has no built-in value, so each
     * caller picks its fallback, e.g. getIcon32("mail.png", x) gives the mail 32 id while
     * getIcon32("mail", x) gives x.
     */
    @JvmStatic
    fun getIcon32(iconName: String?, defaultId: Int): Int {
        if (iconName.isNullOrEmpty()) return defaultId

        if(iconsByName.containsKey(iconName)) {
            return iconsByName[iconName]?.Icon32 ?: defaultId
        }
        return defaultId
    }

    // Looks up the "icon_country_<code>" drawable by name, falling back to the default flag
    @JvmStatic
    fun getCountryFlagId(context: Context, countryCode: String?): Int {
        // Null or empty codes skip the resource lookup, which would otherwise search for the bare
        // name "icon_country_".
        if (countryCode.isNullOrEmpty()) return Drawables.icon_country_default

        val resId = context.resources.getIdentifier("icon_country_${countryCode.toLowerCase(Locale.US)}", "drawable", context.packageName)
        // getIdentifier returns 0 when no resource has that name, so an unknown code such as "XX"
        // gives the default flag instead of an invalid id.
        return if (resId == 0) Drawables.icon_country_default else resId
    }
}
