/*
 * Turns RecyclerView scroll events into item indexes for a caller. Each onScrolled call pushes a
 * snapshot of visible positions into a subject. subscribeVisibleItems filters that stream and
 * passes each snapshot to ItemIndexEmitter, which emits single indexes.
 */
package unnamed

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.TimeUnit

class VisibleItemsScrollListener(recyclerView: RecyclerView) : RecyclerView.OnScrollListener() {
    /**
     * Data-class equality lets distinctUntilChanged drop a snapshot equal to the one before it,
     * and a field is -1 when no item matches.
     */
    data class VisibleItemsDesc(
            val firstVisibleItem: Int,
            val firstCompletelyVisibleItem: Int,
            val lastCompletelyVisibleItem: Int,
            val lastVisibleItem: Int
    )

    /**
     * This is read once, so the RecyclerView needs its layout manager set before construction, and
     * the cast fails unless it is a LinearLayoutManager.
     */
    private val layoutManager = recyclerView.layoutManager as LinearLayoutManager

    /**
     * A PublishSubject replays nothing, so snapshots sent before subscribing are lost.
     */
    private val visibleItems: Subject<VisibleItemsDesc> = PublishSubject.create()

    init {
        recyclerView.addOnScrollListener(this)
        // Getter call whose result is not used
        recyclerView.layoutManager
    }

    private class ItemIndexEmitter(private val onNext: Consumer<Int>) : Consumer<VisibleItemsDesc> {
        override fun accept(value: VisibleItemsDesc?) {
            value ?: return
            when {
                // Fully visible items come first: with firstCompletely=3 and lastCompletely=5 it
                // emits 3, 4 and 5, skipping partly visible items 2 and 6.
                value.firstCompletelyVisibleItem != -1 ->
                    (value.firstCompletelyVisibleItem..value.lastCompletelyVisibleItem).forEach {
                        onNext.accept(it)
                    }
                // With nothing fully visible, one item taller than the viewport is still reported;
                // otherwise nothing is emitted.
                value.firstVisibleItem != -1 && value.firstVisibleItem == value.lastVisibleItem ->
                    onNext.accept(value.firstVisibleItem)
            }
        }
    }

    /**
     * Identical snapshots are dropped, then only the first snapshot in each 500 ms window passes,
     * so later scroll positions in that window are never emitted. Indexes reach onNext off the
     * main thread, where the repository may touch its database.
     */
    fun subscribeVisibleItems(onNext: Consumer<Int>) =
            visibleItems
                    .distinctUntilChanged()
                    .throttleFirst(500, TimeUnit.MILLISECONDS, Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .subscribe(ItemIndexEmitter(onNext))


    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        visibleItems.onNext(VisibleItemsDesc(
                layoutManager.findFirstVisibleItemPosition(),
                layoutManager.findFirstCompletelyVisibleItemPosition(),
                layoutManager.findLastCompletelyVisibleItemPosition(),
                layoutManager.findLastVisibleItemPosition()
        ))
    }

    companion object {
    }

}
