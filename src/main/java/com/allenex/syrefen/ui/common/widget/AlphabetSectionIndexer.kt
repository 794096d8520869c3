/*
 * Maps the labels of a fast-scroll alphabet to positions in a list of strings and back, comparing
 * at primary collator strength so case and accents are ignored. getPositionForSection
 * binary-searches for the first entry that collates at or after a label, so data must be sorted in
 * that same order. Results are cached by the label's first character, so later lookups can return
 * at once or start from the previous section's position.
 */
package com.allenex.syrefen.ui.common.widget

import android.util.SparseIntArray
import android.widget.SectionIndexer
import java.text.Collator
import kotlin.math.abs

class AlphabetSectionIndexer(
    private val alphabet: Array<String>,
    private val data: Array<String>
) : SectionIndexer {
    private val alphabetSize = alphabet.size
    /**
     * Keyed by a label's first character code: a missing entry reads as Int.MIN_VALUE, a
     * non-negative value is a found position, and a negative value is used as an upper bound.
     */
    private val positionCache = SparseIntArray(alphabetSize)

    private val collator = Collator
        .getInstance()
        .apply {
            strength = Collator.PRIMARY
        }

    private fun compareKeys(key1: String, key2: String): Int {
        return collator.compare(key1, key2)
    }

    override fun getSections(): Array<String> {
        return alphabet
    }

    override fun getPositionForSection(sectionIndex: Int): Int {
        var section = sectionIndex
        if (section <= 0) {
            return 0
        }

        if (section >= alphabetSize) {
            section = alphabetSize - 1
        }

        val length = data.size
        val key = alphabet[section]
        // Labels must be non-empty, and labels sharing a first character share one cache slot.
        val keyAsInt = key[0].toInt()
        val fromIndex = positionCache.get(keyAsInt, Int.MIN_VALUE)

        var toIndex = length
        var lastKnownPosition = 0
        var position: Int

        if (Int.MIN_VALUE != fromIndex) {
            if (fromIndex >= 0) {
                return fromIndex
            }

            toIndex = -fromIndex
        }

        if (section > 0) {
            val prevKeyAsInt = alphabet[section - 1][0].toInt()
            val prevSectionPosition = positionCache.get(prevKeyAsInt, Int.MIN_VALUE)

            if (prevSectionPosition != Int.MIN_VALUE) {
                lastKnownPosition = abs(prevSectionPosition)
            }
        }

        // Binary search between the previous section's position and the upper bound
        position = (lastKnownPosition + toIndex) / 2

        // Example: with alphabet A, B and data Apple, Banana, searching for B starts at midpoint
        // 1, where Banana collates after B, so toIndex becomes 1; at 0, Apple collates before B,
        // so lastKnownPosition becomes 1 and the loop ends returning 1.
        while (position < toIndex) {
            val testKey = data[position]
            val result = compareKeys(testKey, key)

            if (result == 0) {
                if (lastKnownPosition == position) {
                    break
                }

                toIndex = position
            } else if (result < 0) {
                if (++position >= length) {
                    position = length
                    break
                }

                lastKnownPosition = position
            } else {
                toIndex = position
            }

            position = (lastKnownPosition + toIndex) / 2
        }

        positionCache.put(keyAsInt, position)

        return position
    }

    /**
     * Only an entry that collates equal to a whole label matches; any other entry maps to section
     * 0.
     */
    override fun getSectionForPosition(position: Int): Int {
        val key = data[position]

        for (sectionIndex in 0 until alphabetSize) {
            if (compareKeys(key, alphabet[sectionIndex]) == 0) {
                return sectionIndex
            }
        }

        return 0
    }
}
