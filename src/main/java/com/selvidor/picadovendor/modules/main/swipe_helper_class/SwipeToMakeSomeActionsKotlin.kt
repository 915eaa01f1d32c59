/*
 * Handles touches on a card row in a RecyclerView and turns them into a horizontal swipe or a
 * click. A drag past the system touch slop counts as a swipe. While swiping, the list and its
 * layout manager are locked against vertical scrolling. On release the card animates to an open
 * offset or back to zero, otherwise the touch is reported as a click. The open offset and the
 * release threshold are fractions of the list width, measured after layout. mDownRawX, mSwiping
 * and isOpen carry state from one event to the next.
 */
package com.selvidor.picadovendor.modules.main.swipe_helper_class

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.DecelerateInterpolator

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import kotlin.math.abs

/**
 * SWIPE_WIDTH_PERCENTAGE sets how far an open card sits from its rest position, as a fraction of
 * list width. adapterPosition is the value handed back to the listener.
 */
class SwipeToMakeSomeActionsKotlin(
        var context: Context?,
                                   private val mRecyclerView: RecyclerView?,
                                   var layoutManager: MyLinearLayoutManagerKotlin,
                                   private val SWIPE_WIDTH_PERCENTAGE: Float,
                                   val main_view: CardView,
                                   private var adapterPosition: Int,
                                   private var shouldSwipeOnlyRight: Boolean = false,
                                   private var listener: OnViewClickListener) : View.OnTouchListener {

    /**
     * A release must travel more than this fraction of list width to change state. For a 1000 px
     * list that is 155 px.
     */
    private val SWIPE_TRIGGER_PERCENTAGE = .155f
    private val ANIMATION_DURATION = 350
    private var mDownX = 0f
    private var target_width = 0
    private var trigger_width = 0
    private var swipeWidthPercentage = 0f
    private var mDownRawX = 0f
    private var isOpen = false
    /**
     * -1 means the slop has not been read yet. It is fetched once on the first handled touch.
     */
    private var mSwipeSlop = -1
    private var mSwiping = false

    /**
     * Starts false. Until it is set, onTouch ignores every event but still consumes it.
     */
    var shouldAllowAnySwipeAction = false

    init {
        // floating-point value so it works in any container regardless of size
        mRecyclerView?.post {
            // Deferred with post so the list has been measured. Before then both widths stay 0.
            target_width = (mRecyclerView.width * SWIPE_WIDTH_PERCENTAGE).toInt()
            trigger_width = (mRecyclerView.width * SWIPE_TRIGGER_PERCENTAGE).toInt()
        }
    }

    /**
     * Places the card without animation, shifting it right by the swipe width or back to 0. This
     * needs a non-null RecyclerView.
     */
    fun setState(isSwiped: Boolean) {
        if (isSwiped) {
            main_view.translationX = mRecyclerView!!.width * SWIPE_WIDTH_PERCENTAGE
        } else {
            main_view.translationX = 0f
        }
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (shouldAllowAnySwipeAction) {
            // Reads the platform touch slop lazily because context is needed and is only
            // guaranteed to be used here.
            mSwipeSlop = if (mSwipeSlop < 0) {
                val configuration = ViewConfiguration.get(context)
                configuration.scaledTouchSlop
            } else
                mSwipeSlop
            when (event.actionMasked) {

                MotionEvent.ACTION_DOWN -> {
                    mDownRawX = event.rawX
                    mDownX = event.x
                }

                // Releases the scroll and click locks set during a swipe before deciding the final
                // position.
                MotionEvent.ACTION_UP -> {
                    mRecyclerView?.isEnabled = true
                    mRecyclerView?.isClickable = true
                    layoutManager.setCanScroll(true)

                    val deltaX = event.rawX - mDownRawX
                    val absDeltaX = abs(deltaX)
                    // The animation duration shrinks with the distance already dragged. In a 1000
                    // px list, a 400 px drag gives 350 × 0.6 = 210 ms.
                    val multiplier = run {
                        val current = 1 - absDeltaX / mRecyclerView!!.width
                        ANIMATION_DURATION * current
                    }
                    if (mSwiping) {
                        // From closed, a left drag past the trigger opens at -target_width. A
                        // right drag past it opens at +target_width unless shouldSwipeOnlyRight is
                        // set. Anything shorter snaps back to 0.
                        if (!isOpen) {
                            //for swipe left
                            if (absDeltaX > trigger_width && deltaX < 0) {
                                isOpen = true
                                v.animate()
                                        .translationX(-target_width.toFloat())
                                        .setInterpolator(DecelerateInterpolator())
                                        .setDuration(multiplier.toLong())
                            } else if (absDeltaX > trigger_width && deltaX > 0 && shouldSwipeOnlyRight != true) {
                                isOpen = true
                                v.animate()
                                        .translationX(target_width.toFloat())
                                        .setInterpolator(DecelerateInterpolator())
                                        .setDuration(multiplier.toLong())
                            } else {
                                isOpen = false
                                v.animate().translationX(0f)
                                        .setInterpolator(DecelerateInterpolator())
                                        .setDuration(multiplier.toLong())
                            }
                        } else { // if isOpen
                            // From open, a drag shorter than the trigger leaves the card at
                            // -target_width. The leftward case also requires shouldSwipeOnlyRight
                            // to be false. A longer drag closes it.
                            if (absDeltaX < trigger_width && deltaX > 0) {
                                isOpen = true
                                v.animate()
                                        .translationX(-target_width.toFloat())
                                        .setInterpolator(DecelerateInterpolator())
                                        .setDuration(multiplier.toLong())
                            } else if (absDeltaX < trigger_width && deltaX < 0 && shouldSwipeOnlyRight != true) {
                                isOpen = true
                                v.animate()
                                        .translationX(-target_width.toFloat())
                                        .setInterpolator(DecelerateInterpolator())
                                        .setDuration(multiplier.toLong())
                            } else {
                                isOpen = false
                                v.animate().translationX(0f)
                                        .setInterpolator(DecelerateInterpolator())
                                        .setDuration(multiplier.toLong())
                            }
                        }
                        // Resets so that the next release without movement is treated as a click.
                        mSwiping = false
                    } else {
                        // Reached when movement never exceeded the slop, so the touch is reported
                        // as a tap.
                        onViewClick()
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    val deltaX = event.rawX - mDownRawX
                    val absDeltaX = abs(deltaX)
                    // Locking happens only once per gesture, on the first move beyond the slop. It
                    // stops the list scrolling vertically underneath the horizontal drag.
                    if (!mSwiping && absDeltaX > mSwipeSlop) {
                        mSwiping = true
                        mRecyclerView?.isEnabled = false
                        mRecyclerView?.isClickable = false
                        layoutManager.setCanScroll(false)
                    }
                    if (mSwiping) {
                        // When shouldSwipeOnlyRight is set, the card does not follow the finger
                        // during the drag and only the release animation moves it.
                        if (shouldSwipeOnlyRight == true) {
                            //do nothing
                        } else if (absDeltaX > target_width) {

                        } else if (!isOpen) {
                            // While closed, the card follows the finger only after a rightward
                            // drag of more than 100 px and up to target_width.
                            if (deltaX > 100) {
                                v.animate()
                                        .translationX(absDeltaX)
                                        .setDuration(0)
                            }
                        }
                    }
                }
            }
            // Called after every handled event, not only on release, with the current open state.
            listener.onSwipeView(adapterPosition, isOpen)
        }
        // Every event is consumed, even when swiping is disabled.
        return true
    }

    private fun onViewClick() {
        listener.onViewClick(adapterPosition)
    }

    /**
     * onViewClick has an empty default body, so implementers need only supply onSwipeView.
     */
    interface OnViewClickListener {
        fun onViewClick(adapterPosition: Int) {

        }

        fun onSwipeView(adapterPosition: Int, isOpen: Boolean)
    }
}
