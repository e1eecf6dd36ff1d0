/*
 * Callbacks for queued write-command progress, for when it is cleared, and for errors.
 */
package com.melnevel.blelib

interface IGPDeviceProgressListener {
    fun onProgressChange(currentCommand: WriteCommand, leftCommandList: List<WriteCommand>)
    fun onProgressClear()
    fun onProgressError()
}
