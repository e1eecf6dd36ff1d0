/*
 * Suspending BaseQuickAdapter extension that snapshots current data as the old list, diffs on IO,
 * then applies the result.
 */
package com.peldavel.brvahktx

import androidx.recyclerview.widget.DiffUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.diff.BaseQuickDiffCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend inline fun <T, K : BaseViewHolder> BaseQuickAdapter<T, K>.setNewDiffDataAsync(
    baseQuickDiffCallback: BaseQuickDiffCallback<T>,
    detectMoves: Boolean
) {
    // The old list must be set before calculateDiff compares it against the callback's new list.
    baseQuickDiffCallback.setOldList(data)
    // The diff is computed off the main thread, then applied to the adapter.
    val diffResult = withContext(Dispatchers.IO) {
        DiffUtil.calculateDiff(baseQuickDiffCallback, detectMoves)
    }
    // Executes on the caller's dispatcher again once withContext returns.
    setNewDiffData(diffResult, baseQuickDiffCallback.newList)
}
