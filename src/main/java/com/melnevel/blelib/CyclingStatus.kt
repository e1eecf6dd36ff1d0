/*
 * Enumerates five cycling states: IDLE, Started, Pause, Finish and Unknown.
 */
package com.melnevel.blelib

enum class CyclingStatus{
    IDLE,Started,Pause,Finish,Unknown
}
