/*
 * Pairs a MotionEvent with a timestamp, down time and pointer index.
 */
package app.input

import android.view.MotionEvent

class TouchEvent(val timestamp: Long, val downTime: Long, val pointerIndex: Int, val event: MotionEvent) : TouchEventSource
