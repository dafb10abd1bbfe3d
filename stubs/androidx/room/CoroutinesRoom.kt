// Stand-in for room-ktx's CoroutinesRoom: runs a DAO callable off the main thread (Dispatchers.IO) and resumes
// the caller with its result. Java DAO code calls it as execute(db, inTransaction, [signal,] callable, continuation).
package androidx.room

import android.os.CancellationSignal
import java.util.concurrent.Callable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CoroutinesRoom private constructor() {
    companion object {
        /**
         * db and inTransaction are ignored; Room's own version picks the database's transaction or
         * query executor.
         */
        @JvmStatic
        suspend fun <R> execute(db: RoomDatabase, inTransaction: Boolean, callable: Callable<R>): R =
            withContext(Dispatchers.IO) { callable.call() }

        /** The signal is not wired to cancellation: the callable runs to its end. */
        @JvmStatic
        suspend fun <R> execute(db: RoomDatabase, inTransaction: Boolean, cancellationSignal: CancellationSignal?, callable: Callable<R>): R =
            withContext(Dispatchers.IO) { callable.call() }
    }
}
