/*
 * Each override checks swipeEnabled first. Because of the short-circuit &&, BottomSheetBehavior is
 * consulted only when it is true; otherwise the override returns false, so the sheet neither
 * intercepts nor handles the touch and declines nested scrolls from its content.
 */
package com.quavilio.app.videodownloader.core

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * A bottom sheet that ignores touches and nested scrolls while swipeEnabled is false.
 */
class LockableBottomSheetBehavior<V : View>(context: Context, attrs: AttributeSet?) :
    BottomSheetBehavior<V>(context, attrs) {

    /**
     * Read on every event, so a change takes effect from the next touch; it starts true, which
     * keeps the sheet draggable.
     */
    var swipeEnabled = true

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent) =
        swipeEnabled && super.onInterceptTouchEvent(parent, child, event)

    override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent) =
        swipeEnabled && super.onTouchEvent(parent, child, event)

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout, child: V, directTargetChild: View, target: View, axes: Int, type: Int
    ) = swipeEnabled && super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type)
}
