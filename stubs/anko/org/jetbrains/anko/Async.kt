/* Stand-in for Anko Commons (org.jetbrains.anko), which the registry does not serve: doAsync runs a block on a
 * background pool with a weak reference to its receiver; uiThread runs on the main thread while that receiver
 * is still reachable. The blocks not yet done are counted (pending), which the test host's waits let finish. */
package org.jetbrains.anko

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicInteger

class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

private val ankoExecutor = Executors.newScheduledThreadPool(2 * Runtime.getRuntime().availableProcessors())
private val mainHandler = Handler(Looper.getMainLooper())

/** The doAsync blocks handed to the pool and not yet done. */
@JvmField
val pending = AtomicInteger()

/** Exceptions thrown by task go to exceptionHandler, or are printed when there is none. */
fun <T> T.doAsync(
    exceptionHandler: ((Throwable) -> Unit)? = null,
    task: AnkoAsyncContext<T>.() -> Unit
): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    pending.incrementAndGet()
    return ankoExecutor.submit<Unit> {
        try {
            context.task()
        } catch (t: Throwable) {
            exceptionHandler?.invoke(t) ?: t.printStackTrace()
        } finally {
            pending.decrementAndGet()
        }
    }
}

/** Returns false (and runs nothing) when the receiver is gone. */
fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val ref = weakRef.get() ?: return false
    if (Looper.getMainLooper() == Looper.myLooper()) f(ref) else mainHandler.post { f(ref) }
    return true
}
