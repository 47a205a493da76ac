/*
 * Keeps a list-backed RecyclerView in step with submitted lists. submitList handles an identical
 * list, a null list, the first list and a forced update at once; otherwise it diffs the held list
 * against the new one on the background executor and posts the result to the main thread.
 * latchList then swaps in the new list, dispatches the updates to the ListUpdateCallback and calls
 * the BatchingCallback. A generation counter lets only the newest submission latch.
 */
package landaZo.core.presentation.flow.conversation

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import androidx.annotation.Nullable
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections
import java.util.concurrent.Executor

class SpotAsyncListDiffer<T>(
    listUpdateCallback: ListUpdateCallback,
    config: AsyncDifferConfig<T>,
    onDispatchCallback: BatchingCallback
) {
    private val mUpdateCallback: ListUpdateCallback = listUpdateCallback
    internal val mConfig: AsyncDifferConfig<T> = config
    private val onDispatch: BatchingCallback = onDispatchCallback

    /**
     * Wraps the adapter in an AdapterListUpdateCallback and builds a config from the item
     * callback, which supplies a default background executor.
     */
    constructor(
        adapter: RecyclerView.Adapter<*>,
        diffCallback: DiffUtil.ItemCallback<T>,
        onDispatchCallback: BatchingCallback
    ) : this(
        AdapterListUpdateCallback(adapter),
        AsyncDifferConfig.Builder(diffCallback).build(),
        onDispatchCallback
    )

    private val mMainThreadExecutor: Executor
    /**
     * Read-only view returned by currentList; it is replaced together with mList on every path
     * that changes the list.
     */
    private var mReadOnlyList = emptyList<T>()
    private var mList: List<T>? = null
    /**
     * Incremented on every submitList call, so a diff can tell whether a newer submission arrived
     * while it was running.
     */
    private var mMaxScheduledGeneration = 0
    val currentList: List<T>
        get() {
            return mReadOnlyList
        }

    @SuppressLint("RestrictedApi")
    private class MainThreadExecutor : Executor {
        val mHandler = Handler(Looper.getMainLooper())

        override fun execute(command: Runnable?) {
            if (command != null) {
                mHandler.post(command)
            }
        }
    }

    @SuppressLint("RestrictedApi")
    fun submitList(
        newList: List<T>?,
        isNewRealTimeMessagesAdding: Boolean = false,
        forceUpdateList: Boolean = false
    ) {

        // Incremented before the early returns, so even an identical, null or forced submission
        // makes any pending diff stale. Example: list A gets generation 1 and list B generation 2
        // before A's diff ends; A's main-thread block sees 2 != 1 and skips.
        val runGeneration = ++mMaxScheduledGeneration
        if (newList === mList) {
            return
        }
        if (newList == null) {
            // Only reached while a list is held, because null === null already returned above.
            val countRemoved = mList!!.size
            mList = null
            mReadOnlyList = emptyList()
            mUpdateCallback.onRemoved(0, countRemoved)
            return
        }
        if (mList == null) {
            mList = newList
            mReadOnlyList = Collections.unmodifiableList(newList)
            // With no list held yet, every row is reported as inserted and no diff is run.
            mUpdateCallback.onInserted(0, newList.size)
            return
        }

        // Replaces the list at once and reports shared rows changed with no payload, plus any size
        // difference as inserts or removals, skipping the diff.
        if (forceUpdateList) {
            val oldSize = mList!!.size
            mList = newList
            mReadOnlyList = Collections.unmodifiableList(newList)
            // For example, an old size of 5 and a new size of 3 give onChanged(0, 3) and then
            // onRemoved(3, 2).
            mUpdateCallback.onChanged(0, minOf(oldSize, newList.size), null)
            if (newList.size > oldSize) {
                mUpdateCallback.onInserted(oldSize, newList.size - oldSize)
            } else if (oldSize > newList.size) {
                mUpdateCallback.onRemoved(newList.size, oldSize - newList.size)
            }
            return
        }

        // The first item of the old list, compared against new items when real-time messages are
        // added.
        val latestMessage = mList?.firstOrNull()

        // Captured so the background diff reads a fixed old list, even if mList is replaced before
        // the diff ends.
        val oldList = mList!!
        mConfig.backgroundThreadExecutor.execute {
            val result: DiffUtil.DiffResult =
                DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                    override fun getOldListSize(): Int {
                        return oldList.size
                    }

                    override fun getNewListSize(): Int {
                        return newList.size
                    }

                    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                        val oldItem: T? = oldList[oldItemPosition]
                        val newItem: T? = newList[newItemPosition]
                        return if (oldItem != null && newItem != null) {
                            mConfig.diffCallback.areItemsTheSame(oldItem, newItem)
                        } else oldItem == null && newItem == null
                        // If both items are null we consider them the same.
                    }

                    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                        val oldItem: T? = oldList[oldItemPosition]
                        val newItem: T? = newList[newItemPosition]

                        // When real-time messages are added, a new item equal to the old first
                        // item is reported as changed, so its row is rebound even if its contents
                        // match.
                        if (isNewRealTimeMessagesAdding && newItem == latestMessage) {
                            return false
                        }


                        if (oldItem != null && newItem != null) {
                            return mConfig.diffCallback.areContentsTheSame(oldItem, newItem)
                        }
                        if (oldItem == null && newItem == null) {
                            return true
                        }
                        // areItemsTheSame returns false for a null and non-null pair, so DiffUtil
                        // does not ask for the contents of such a pair.
                        throw AssertionError()
                    }

                    @Nullable
                    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
                        val oldItem: T? = oldList[oldItemPosition]
                        val newItem: T? = newList[newItemPosition]
                        if (oldItem != null && newItem != null) {
                            return mConfig.diffCallback.getChangePayload(oldItem, newItem)
                        }
                        throw AssertionError()
                    }
                })
            mMainThreadExecutor.execute {

                // Latches only if no other submitList ran since this diff was scheduled; otherwise
                // the result is dropped.
                if (mMaxScheduledGeneration == runGeneration) {
                    latchList(newList, result)
                }
            }
        }
    }

    @SuppressLint("RestrictedApi")
    private fun latchList(
        newList: List<T>,
        diffResult: DiffUtil.DiffResult
    ) {
        // The list is set before dispatching, so callbacks that read currentList see the new list;
        // onDispatch runs only after all updates are sent.
        mList = newList
        mReadOnlyList = Collections.unmodifiableList(newList)
        diffResult.dispatchUpdatesTo(mUpdateCallback)
        onDispatch.onDispatch()
    }

    private val sMainThreadExecutor: Executor = MainThreadExecutor()

    /**
     * Runs after sMainThreadExecutor is set, because Kotlin runs property initializers and init
     * blocks in declaration order.
     */
    init {
        mMainThreadExecutor = sMainThreadExecutor
    }
}
