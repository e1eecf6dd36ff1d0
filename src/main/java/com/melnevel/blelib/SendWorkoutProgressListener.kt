/*
 * Reports a workout transfer's progress, its completion by workout ID, or a failure code byte.
 */
package com.melnevel.blelib

interface SendWorkoutProgressListener {
    fun onProgressChange(workoutID: Long, sendSize: Long)
    fun onFinish(workoutID: Long)
    fun onError(code: Byte)
}
