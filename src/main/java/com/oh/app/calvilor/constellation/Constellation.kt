/*
 * Declaration order is the order of values() and of every ordinal, so reordering the constants
 * reorders any list built from values(). dateRange is display text made of month.day pairs, and
 * Capricorn's range runs over the year's end, from 12.22 to 1.19.
 */
package com.oh.app.calvilor.constellation

import com.oh.app.R

// The twelve signs in the chooser's order, each with its name, date range and cover art.
enum class Constellation(val constellationName: String, val dateRange: String, val coverResId: Int) {
    CAPRICORN("Capricorn", "12.22-1.19", R.drawable.constellation_capricorn),
    AQUARIUS("Aquarius", "1.20-2.18", R.drawable.constellation_aquarius),
    PISCES("Pisces", "2.19-3.20", R.drawable.constellation_pisces),
    ARIES("Aries", "3.21-4.20", R.drawable.constellation_aries),
    TAURUS("Taurus", "4.21-5.20", R.drawable.constellation_taurus),
    GEMINI("Gemini", "5.21-6.21", R.drawable.constellation_gemini),
    CANCER("Cancer", "6.22-7.22", R.drawable.constellation_cancer),
    LEO("Leo", "7.23-8.22", R.drawable.constellation_leo),
    VIRGO("Virgo", "8.23-9.22", R.drawable.constellation_virgo),
    LIBRA("Libra", "9.23-10.23", R.drawable.constellation_libra),
    SCORPIO("Scorpio", "10.24-11.21", R.drawable.constellation_scorpio),
    SAGITTARIUS("Sagittarius", "11.22-12.21", R.drawable.constellation_sagittarius)
}
