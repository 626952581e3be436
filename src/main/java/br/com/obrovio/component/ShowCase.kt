/*
 * Overlay layout that walks through numbered steps and, for the current step, redraws snapshots of
 * chosen views at their on-screen positions with a caption beside each. addStep renders the target
 * view into a bitmap and renders the HTML caption into a second bitmap through a measured
 * LinearLayout. It stores both in a ShowCaseItem under a step key in a sorted map. onDraw takes
 * the key at index currentStep, gets each item's window position, draws the view snapshot there,
 * and then places the caption from its position, alignment and margin. nextStep advances the index
 * and forces a redraw.
 */
package br.com.obrovio.component

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.text.Html
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import io.github.inflationx.calligraphy3.TypefaceUtils

import br.com.obrovio.util.DpUtils

class ShowCase : RelativeLayout {

    /**
     * This is a position in the order of the step keys, not a step key, because onDraw looks up the
     * key at this index.
     */
    var currentStep: Int = 0
        private set

    /**
     * Keys need not be contiguous: steps 1, 5 and 9 are shown at indices 0, 1 and 2. Each list
     * holds the items drawn together in one step.
     */
    private var steps = sortedMapOf<Int, MutableList<ShowCaseItem>>()
    private val paint = Paint()

    init {
        paint.color = resources.getColor(android.R.color.transparent)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    /**
     * With three keys and currentStep 2, 3 > 3 is false, so the last step reports no next step.
     */
    fun hasNextStep() = steps.size > (currentStep + 1)
    val stepsCount: Int get() = steps.size

    /**
     * On the last step this does nothing, and it never wraps back to the first step.
     */
    fun nextStep() {
        if (steps.size > (currentStep + 1)) {
            currentStep++
            invalidate()
        }
    }

    /**
     * The key is kept with an empty list, so the step count and the indices of later steps do not
     * shift. A cleared step draws nothing, and an unknown key is ignored.
     */
    fun clearStep(step: Int) {
        if (steps.containsKey(step)) {
            steps[step] = mutableListOf()
        }
    }

    fun addStep(step: Int, v: View, text: String, position: Int, alignment: Int, textSize: Int) {
        addStep(step, v, text, position, alignment, textSize, DpUtils.dpToPx(16))
    }

    fun addStep(step: Int, v: View, text: String, position: Int, alignment: Int, textSize: Int, margin: Int) {

        // createBitmap throws if v has zero width or height, so v must already be laid out; a view
        // that is not shown (GONE, so no size) is left out of the step.
        if (v.width == 0 || v.height == 0) return
        val bitmap = Bitmap.createBitmap(
            v.width,
            v.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // This is a one-time snapshot, so later changes to v's look are not shown.
        v.draw(canvas)

        val textView = TextView(context).apply {
            typeface = TypefaceUtils.load(this@ShowCase.resources.assets, "fonts/RoundedMplus_Black.ttf")
            setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize.toFloat())
            gravity = alignment
            setTextColor(Color.WHITE)
            setLineSpacing((DpUtils.dpToPx(2) * -1).toFloat(), 1f)
            this.text = Html.fromHtml(text)
        }

        val anchor = LinearLayout(context).apply {
            addView(textView)

            // Zero is MeasureSpec.UNSPECIFIED with size 0, so the caption is measured at its
            // natural, unconstrained size.
            measure(0, 0)
        }

        // An empty caption measures to zero width, so no text bitmap is made and onDraw draws only
        // the view snapshot.
        val textBitmap: Bitmap?
        val rectText: Rect?

        if (anchor.measuredWidth > 0) {
            textBitmap = Bitmap.createBitmap(
                anchor.measuredWidth,
                anchor.measuredHeight,
                Bitmap.Config.ARGB_8888
            )

            rectText = Rect()
            Canvas(textBitmap!!).apply {
                // The bitmap's size equals the measured size, so the anchor gets bounds matching
                // it before it draws.
                anchor.layout(0, 0, width, height)
                anchor.draw(this)
            }
        } else {
            textBitmap = null
            rectText = null
        }

        // A second addStep with the same key appends to that step, so both items show together.
        if (!steps.containsKey(step)) {
            steps[step] = mutableListOf()
        }

        steps[step]?.add(
            ShowCaseItem(
                v,
                bitmap,
                Rect(),
                Point(),
                canvas,
                textBitmap,
                rectText,
                position,
                alignment,
                anchor,
                margin
            )
        )

        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // With no steps added, nothing is drawn over the children.
        if (steps.size > currentStep) {
            // The map is sorted by key, so steps appear in step order whatever order they were
            // added in.
            val current = steps[steps.keys.toTypedArray()[currentStep]]!!

            // The point is refreshed on every draw in window coordinates and used unchanged on
            // this view's canvas, so each snapshot follows its view if it moved.
            current.forEach { item ->
                item.view.getGlobalVisibleRect(item.viewRect, item.viewPoint)

                canvas?.drawBitmap(item.viewBmp, item.viewPoint.x.toFloat(), item.viewPoint.y.toFloat(), null)

                if (item.textBitmap != null) {
                    val margin = item.margin
                    // Example for LEFT: viewPoint.x 300, anchor width 200 and margin 42 give left
                    // 58; view height 100 and anchor height 40 give top y + 30.
                    when (item.position) {
                        Gravity.LEFT -> {
                            item.textRect!!.left = item.viewPoint.x - (item.anchor!!.measuredWidth) - margin

                            item.textRect!!.top = item.viewPoint.y + ((item.view.height - item.anchor!!.measuredHeight) / 2)
                        }
                        // TOP centers the caption above the view. Alignment LEFT or RIGHT then
                        // lines up the caption's left or right edge with the view's edge instead.
                        Gravity.TOP -> {
                            // Responsible for centering text
                            item.textRect!!.left = item.viewPoint.x + ((item.view.width - item.anchor!!.measuredWidth) / 2)

                            item.textRect!!.top = (item.viewPoint.y - item.anchor!!.measuredHeight) - margin

                            if (item.alignment == Gravity.LEFT) {
                                item.textRect!!.left = item.viewPoint.x
                            } else if (item.alignment == Gravity.RIGHT) {
                                item.textRect!!.left = item.viewPoint.x + (item.view.width - item.anchor!!.measuredWidth)
                            }
                        }
                        Gravity.RIGHT -> {
                            // For RIGHT, the caption starts margin pixels past the view's right
                            // edge and is centered vertically on the view.
                            item.textRect!!.left = item.viewPoint.x + item.view.width + margin

                            // Responsible for centering text
                            item.textRect!!.top = item.viewPoint.y + ((item.view.height - item.anchor!!.measuredHeight) / 2)
                        }
                        else -> {
                            // Responsible for centering text
                            item.textRect!!.left = item.viewPoint.x + ((item.view.width - item.anchor!!.measuredWidth) / 2)

                            // Any other position value, BOTTOM included, puts the caption margin
                            // pixels below the view.
                            item.textRect!!.top = item.viewPoint.y + item.view.height + margin

                            if (item.alignment == Gravity.LEFT) {
                                item.textRect!!.left = item.viewPoint.x
                            } else if (item.alignment == Gravity.RIGHT) {
                                item.textRect!!.left = item.viewPoint.x + (item.view.width - item.anchor!!.measuredWidth)
                            }
                        }
                    }

                    canvas?.drawBitmap(item.textBitmap!!, item.textRect!!.left.toFloat(), item.textRect!!.top.toFloat(), null)
                }
            }
        }
    }

    /**
     * viewRect, viewPoint and textRect are reused and overwritten on each draw rather than
     * reallocated.
     */
    class ShowCaseItem(
        val view: View,
        val viewBmp: Bitmap,
        val viewRect: Rect,
        val viewPoint: Point,
        val viewCanvas: Canvas,
        val textBitmap: Bitmap?,
        val textRect: Rect?,
        val position: Int,
        val alignment: Int,
        val anchor: View?,
        val margin: Int
    )
}
