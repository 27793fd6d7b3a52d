/*
 * Maps a level number to its badge drawable, with max selecting the top badge.
 */
package app.account.login.ui

import com.oh.app.account.R

object LevelIcons {

    fun getLevelDrawable(level: Int, max: Int): Int {
        // This check runs first, so a zero or negative level shows lv1 even when max is also zero
        // or negative.
        if (level <= 0) {
            return R.drawable.lv1
        }
        // The max check runs before the table: with max 10, level 10 returns lvmax, not lv10.
        if (level == max) {
            return R.drawable.lvmax
        }
        // Levels 1 to 24 map one to one, and any level above 24 that is not max also gets lvmax.
        return when (level) {
            1 -> R.drawable.lv1
            2 -> R.drawable.lv2
            3 -> R.drawable.lv3
            4 -> R.drawable.lv4
            5 -> R.drawable.lv5
            6 -> R.drawable.lv6
            7 -> R.drawable.lv7
            8 -> R.drawable.lv8
            9 -> R.drawable.lv9
            10 -> R.drawable.lv10
            11 -> R.drawable.lv11
            12 -> R.drawable.lv12
            13 -> R.drawable.lv13
            14 -> R.drawable.lv14
            15 -> R.drawable.lv15
            16 -> R.drawable.lv16
            17 -> R.drawable.lv17
            18 -> R.drawable.lv18
            19 -> R.drawable.lv19
            20 -> R.drawable.lv20
            21 -> R.drawable.lv21
            22 -> R.drawable.lv22
            23 -> R.drawable.lv23
            24 -> R.drawable.lv24
            else -> R.drawable.lvmax
        }
    }
}
