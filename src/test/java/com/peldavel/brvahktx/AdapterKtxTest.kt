/*
 * Checks setNewDiffDataAsync on a BaseQuickAdapter whose convert is empty, so no item is ever
 * bound. An observer records inserts and removals as text. runBlocking waits for the suspend call,
 * and then both the adapter's data and the recorded events are compared.
 */
package com.peldavel.brvahktx

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.diff.BaseQuickDiffCallback
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdapterKtxTest {
    @Test
    fun setNewDiffDataAsyncAppliesTheDiffToTheAdapter() {
        val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(0, mutableListOf("a", "b", "c")) {
            override fun convert(helper: BaseViewHolder, item: String) {}
        }
        val events = mutableListOf<String>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { events += "+$positionStart,$itemCount" }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { events += "-$positionStart,$itemCount" }
        })
        // Old list a, b, c against new list a, c, d: b goes, d comes, and a and c stay.
        val callback = object : BaseQuickDiffCallback<String>(listOf("a", "c", "d")) {
            override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem
            override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
        }

        runBlocking { adapter.setNewDiffDataAsync(callback, false) }

        assertEquals(listOf("a", "c", "d"), adapter.data)
        // Positions refer to the old list, and the end is handled first: d is inserted at 3, then
        // b is removed at 1, one item each.
        assertEquals(listOf("+3,1", "-1,1"), events)
    }
}
