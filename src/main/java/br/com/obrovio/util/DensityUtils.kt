/*
 * Returns how many times px fits into the screen width in dp, rounded half up to an Int.
 */
package br.com.obrovio.util

import android.content.Context

class DensityUtils {

    companion object {

        fun pxToDp(context: Context, px: Float): Int {
            val resources = context.resources
            val displayMetrics = resources.displayMetrics
            return (displayMetrics.widthPixels / displayMetrics.density / px + 0.5).toInt()
        }

    }
}
