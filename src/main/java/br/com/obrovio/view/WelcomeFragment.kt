/*
 * Shows one onboarding page: an image, a title, a subtitle, a hint title and a hint subtitle, all
 * given as resource ids. newInstance packs the five ids into the arguments bundle under the
 * private keys. onCreateView reads them back and binds each id to its view. Passing them through
 * arguments lets the framework recreate the fragment with its no-argument constructor and still
 * find its page.
 */
package br.com.obrovio.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import br.com.obrovio.R
import kotlinx.android.synthetic.main.fragment_welcome.view.*

class WelcomeFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Bundle.getInt returns 0 for a missing key, so these values are null only when the
        // arguments bundle itself is absent.
        val image = arguments?.getInt(imageKey)
        val title = arguments?.getInt(titleKey)
        val subtitle = arguments?.getInt(subtitleKey)
        val hintTitle = arguments?.getInt(hintTitleKey)
        val hintSubtitle = arguments?.getInt(hintSubtitleKey)

        val view = inflater.inflate(R.layout.fragment_welcome, container, false)

        if (image != null) {
            view.img_cover.setImageResource(image)
        }

        if (title != null) {
            view.txt_title.setText(title)
        }

        if (subtitle != null) {
            view.txt_subtitle.setText(subtitle)
        }

        if (hintTitle != null) {
            view.txt_hint_title.setText(hintTitle)
        }

        if (hintSubtitle != null) {
            view.txt_hint_subtitle.setText(hintSubtitle)
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        fun newInstance(@DrawableRes image: Int, @StringRes title: Int, @StringRes subtitle: Int, @StringRes hintTitle: Int, @StringRes hintSubtitle: Int): WelcomeFragment {
            val fragment = WelcomeFragment()

            val args = Bundle()
            args.putInt(imageKey, image)
            args.putInt(titleKey, title)
            args.putInt(subtitleKey, subtitle)
            args.putInt(hintTitleKey, hintTitle)
            args.putInt(hintSubtitleKey, hintSubtitle)
            fragment.arguments = args

            return fragment
        }

        /**
         * The same keys are used by newInstance to write and by onCreateView to read, so a key
         * must match on both sides.
         */
        private val imageKey = "IMAGE"
        private val titleKey = "TITLE"
        private val subtitleKey = "SUBTITLE"
        private val hintTitleKey = "HINT_TITLE"
        private val hintSubtitleKey = "HINT_SUBTITLE"
    }
}
