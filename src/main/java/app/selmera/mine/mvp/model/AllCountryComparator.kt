/*
 * Orders Country entries by their sortLetter key, with a null key sorting before any non-null key.
 */
package app.selmera.mine.mvp.model

import app.selmera.base.bean.Country

class AllCountryComparator : Comparator<Country> {
    override fun compare(o1: Country, o2: Country): Int {
        return compareValues(o1.sortLetter, o2.sortLetter)
    }
}
