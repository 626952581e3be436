/*
 * Runs a three-page onboarding flow with one WelcomeFragment per page, a row of step dots and
 * previous and next buttons. onCreate registers the pages through addStep, sets currentStep to 1
 * and shows that page. The button listeners then call nextStep and previousStep. Each of these
 * moves the 1-based currentStep, recolours the indicators and swaps in the matching fragment.
 * Going past the last page stores the preference flag that needShowWelcome reads.
 */
package br.com.obrovio.view

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import br.com.obrovio.ObroVioApp
import br.com.obrovio.R
import kotlinx.android.synthetic.main.activity_welcome.*

class WelcomeActivity : BaseActivity() {

    companion object {

        /**
         * Stays true until nextStep writes false after the last page, so on a fresh install the
         * flow counts as pending.
         */
        fun needShowWelcome() = ObroVioApp.instance.getSharedPreferences("ObroVioApp", Context.MODE_PRIVATE).getBoolean("need_show_welcome", true)
    }

    // Always equals steps.size, because only addStep changes either one.
    private var stepCount = 0
    // 1-based index of the page on screen. It is 0 only before onCreate sets it, and
    // showCurrentStep reads steps[currentStep - 1].
    private var currentStep = 0
    private val steps = mutableListOf<WelcomeFragment>()

    private fun addStep(@DrawableRes image: Int, @StringRes title: Int, @StringRes subtitle: Int, @StringRes hintTitle: Int, @StringRes hintSubtitle: Int) {
        ++stepCount
        steps.add(WelcomeFragment.newInstance(image, title, subtitle, hintTitle, hintSubtitle))
    }

    fun nextStep() {
        // With three steps, taps on steps 1 and 2 advance. A tap on step 3, where the button reads
        // done, stores the flag and closes the activity.
        if (currentStep < stepCount) {
            ++currentStep
            updateIndicators()
            showCurrentStep()
        } else {
            ObroVioApp.instance.getSharedPreferences("ObroVioApp", Context.MODE_PRIVATE).edit().putBoolean("need_show_welcome", false).apply()
            finish()
        }
    }

    fun previousStep() {
        // Stops at step 1, so from there neither this method nor the back key leaves the screen.
        if (currentStep > 1) {
            --currentStep
            updateIndicators()
            showCurrentStep()
        }
    }

    private fun showCurrentStep() {
        // commitAllowingStateLoss lets the swap run without throwing even after the activity state
        // has been saved.
        supportFragmentManager.beginTransaction().replace(R.id.content, steps[currentStep - 1]).commitAllowingStateLoss()
    }

    private fun updateIndicators() {
        // Rebuilds the dots only when their count differs from stepCount. Otherwise it recolours
        // the existing ones in place.
        if (layout_indicators.childCount != stepCount) {
            layout_indicators.removeAllViews()

            for (i in 0 until stepCount) {
                val view = layoutInflater.inflate(R.layout.item_indicator, layout_indicators, false)
                // Dot i is lit when i equals currentStep - 1, so step 2 lights index 1.
                view.setBackgroundResource(if (i == currentStep - 1) R.drawable.step_on else R.drawable.step)
                layout_indicators.addView(view)
            }
        } else {
            for (i in 0 until stepCount) {
                layout_indicators.getChildAt(i).setBackgroundResource(if (i == currentStep - 1) R.drawable.step_on else R.drawable.step)
            }
        }

        txt_previous.visibility = if (currentStep > 1) View.VISIBLE else View.INVISIBLE

        if (stepCount == currentStep) {
            txt_next.setText(R.string.done)
            txt_next.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        } else {
            txt_next.setText(R.string.next)
            txt_next.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.proximo, theme), null)
        }
    }

    override fun onBackPressed() {
        previousStep()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)

        // The order of these calls sets the page order.
        addStep(R.drawable.welcome_step1, R.string.welcome_step1_title, R.string.welcome_step1_subtitle, R.string.welcome_step1_hint_title, R.string.welcome_step1_hint_subtitle)
        addStep(R.drawable.welcome_step2, R.string.welcome_step2_title, R.string.welcome_step2_subtitle, R.string.welcome_step2_hint_title, R.string.welcome_step2_hint_subtitle)
        addStep(R.drawable.welcome_step3, R.string.welcome_step3_title, R.string.welcome_step3_subtitle, R.string.welcome_step3_hint_title, R.string.welcome_step3_hint_subtitle)

        currentStep = 1
        updateIndicators()
        showCurrentStep()

        txt_previous.setOnClickListener(WelcomePreviousListener(this))
        txt_next.setOnClickListener(WelcomeNextListener(this))
    }
}
