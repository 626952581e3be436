package br.com.obrovio.util

import android.util.TypedValue

import br.com.obrovio.ObroVioApp

class DpUtils {

    companion object {

        /**
         * Requires ObroVioApp.instance to be set before the first call. The result is
         * truncated, not rounded: 16dp at density 2.625 is 42.0px, giving 42.
         */
        fun dpToPx(dp: Int): Int {
            val r = ObroVioApp.instance.resources
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp.toFloat(),
                r.displayMetrics
            ).toInt()
        }

    }
}
