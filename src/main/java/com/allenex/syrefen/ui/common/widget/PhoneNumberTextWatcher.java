/*
 * Reformats a phone number in an editable field as the user types. onTextChanged records the range
 * of each user edit. afterTextChanged strips non-digits from that range and prepends the region's
 * "+code " prefix. It then feeds the text through libphonenumber's as-you-type formatter and
 * writes the result back without the prefix, placing the cursor from the formatter's remembered
 * position. The selfChanging flag makes both callbacks ignore the edits the watcher makes itself,
 * and onFormatted receives the full formatted string, prefix included.
 */
package com.allenex.syrefen.ui.common.widget;

import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import androidx.annotation.NonNull;

import com.google.i18n.phonenumbers.AsYouTypeFormatter;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

public class PhoneNumberTextWatcher implements TextWatcher
{
    private final String countryPrefix;
    private final AsYouTypeFormatter phoneUtil;

    private boolean selfChanging = false;

    private int selectionStart;
    private int changedLength;

    public PhoneNumberTextWatcher(@NonNull String countryCode)
    {
        if (countryCode == null)
        {
            throw new IllegalArgumentException("countryCode cannot be null");
        }

        this.phoneUtil = PhoneNumberUtil.getInstance().getAsYouTypeFormatter(countryCode);
        // Calling code for the region, for example region "US" gives "+1".
        this.countryPrefix = "+" + PhoneNumberUtil.getInstance().getCountryCodeForRegion(countryCode);
    }

    /**
     * Formats a phone number on-the-fly as the user enters digits.
     */
    private String formatNumber(CharSequence s, int cursor)
    {
        // The cursor counts characters before it, so curIndex is the character just left of the
        // cursor.
        final int curIndex = cursor - 1;
        String formattedNumber = "";
        phoneUtil.clear();
        char lastNonSeparator = 0;
        boolean isCursorInSeparators = false;
        int len = s.length();

        for (int i = 0; i < len; i++)
        {
            char c = s.charAt(i);
            if (PhoneNumberUtils.isNonSeparator(c))
            {
                // Each character is fed to the formatter one step late. A flag set on reaching
                // curIndex therefore applies to the last non-separator at or before the cursor,
                // even when separators follow it.
                if (lastNonSeparator != 0)
                {
                    formattedNumber = formatDigit(lastNonSeparator, isCursorInSeparators);
                    isCursorInSeparators = false;
                }
                lastNonSeparator = c;
            }

            if (i == curIndex)
            {
                isCursorInSeparators = true;
            }
        }
        if (lastNonSeparator != 0)
        {
            formattedNumber = formatDigit(lastNonSeparator, isCursorInSeparators);
        }

        return formattedNumber;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public synchronized void afterTextChanged(Editable s)
    {
        if (selfChanging)
        {
            return;
        }

        // Only the newly inserted range is cleaned, so pasting "(555) 12" leaves "55512" there.
        String str = s.subSequence(selectionStart, selectionStart + changedLength)
                      .toString()
                      .replaceAll("[^\\d]", "");

        selfChanging = true;
        // Writing "s" retriggers the text callbacks, so selfChanging is raised around every
        // self-edit to stop recursion.
        s.replace(selectionStart, selectionStart + changedLength, str);
        selfChanging = false;


        String enteredWithCc = countryPrefix + " " + s;
        int cursor = Selection.getSelectionEnd(s);

        // The cursor is shifted by the prefix and the added space. With prefix "+1" and cursor 3
        // this gives 2 + 3 + 1 = 6.
        String enteredWithCcFormatted = formatNumber(enteredWithCc, countryPrefix.length() + cursor + 1);
        String withoutCc = enteredWithCcFormatted.replace(countryPrefix, "").trim();

        onFormatted(enteredWithCcFormatted);

        // The remembered position indexes the full formatted string. It drops the prefix length,
        // drops one more if a space follows the prefix, and is clamped to 0..withoutCc.length().
        // For "+1 650-253" with position 6 the result is 6 - 2 - 1 = 3.
        int selIndex = phoneUtil.getRememberedPosition() - countryPrefix.length();
        selIndex = enteredWithCcFormatted.startsWith(countryPrefix + " ") ? selIndex - 1 : selIndex;
        selIndex = Math.min(selIndex, withoutCc.length());
        selIndex = Math.max(selIndex, 0);

        selfChanging = true;
        s.replace(0, s.length(), withoutCc);

        // The cursor is only moved if the editable really holds the new text, since input filters
        // on the field may alter a replacement.
        if (withoutCc.equals(s.toString()))
        {
            Selection.setSelection(s, selIndex);
        }
        selfChanging = false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        if (selfChanging)
        {
            return;
        }

        this.selectionStart = start;
        changedLength = count;
    }

    /**
     * Remembering the position makes getRememberedPosition track this digit.
     */
    private String formatDigit(char c, boolean slt)
    {
        return slt ? phoneUtil.inputDigitAndRememberPosition(c) : phoneUtil.inputDigit(c);
    }

    protected void onFormatted(String formatted)
    {

    }
}
