/* Stand-in for Anko Commons (org.jetbrains.anko), which the registry does not serve: doAsync runs a block on a
 * background pool with a weak reference to its receiver; uiThread runs on the main thread while that receiver
 * is still reachable. */
package org.jetbrains.anko

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference
import java.util.concurrent.Executors
import java.util.concurrent.Future

class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

private val ankoExecutor = Executors.newScheduledThreadPool(2 * Runtime.getRuntime().availableProcessors())
private val mainHandler = Handler(Looper.getMainLooper())

/** Exceptions thrown by task go to exceptionHandler, or are printed when there is none. */
fun <T> T.doAsync(
    exceptionHandler: ((Throwable) -> Unit)? = null,
    task: AnkoAsyncContext<T>.() -> Unit
): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return ankoExecutor.submit<Unit> {
        try {
            context.task()
        } catch (t: Throwable) {
            exceptionHandler?.invoke(t) ?: t.printStackTrace()
        }
    }
}

/** Returns false (and runs nothing) when the receiver is gone. */
fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val ref = weakRef.get() ?: return false
    if (Looper.getMainLooper() == Looper.myLooper()) f(ref) else mainHandler.post { f(ref) }
    return true
}
