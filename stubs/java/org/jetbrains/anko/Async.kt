// Stand-in for Anko's Async helpers (org.jetbrains.anko.AsyncKt / AnkoAsyncContext).
// Here it runs tasks on a shared cached thread pool and posts uiThread blocks to the main looper.
package org.jetbrains.anko

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

private val backgroundExecutor: ExecutorService = Executors.newCachedThreadPool()

// The task's result type R is free (and ignored) so that raw Java Function1 objects, e.g.
// doAsync(task = someJavaLambda), are accepted by Kotlin 1.7 as well as ordinary lambdas.
fun <T, R> T.doAsync(exceptionHandler: ((Throwable) -> Unit)? = null, task: AnkoAsyncContext<T>.() -> R): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return backgroundExecutor.submit(Callable<Unit> {
        try {
            context.task()
            Unit
        } catch (thrown: Throwable) {
            if (exceptionHandler != null) exceptionHandler(thrown) else throw thrown
        }
    })
}

fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val ref = weakRef.get() ?: return false
    val mainLooper = Looper.getMainLooper()
    if (Looper.myLooper() == mainLooper) {
        f(ref)
    } else {
        Handler(mainLooper).post { f(ref) }
    }
    return true
}
