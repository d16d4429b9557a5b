// Stand-in for Play services' Task (com.google.android.gms:play-services-tasks, as Firebase hands
// it out): an operation that has already succeeded with its result.
package com.google.android.gms.tasks

class Task<T>(val result: T?) {

    /**
     * Always true, unlike Play services.
     */
    val isSuccessful: Boolean
        get() = true

    /** The task is complete, so the listener is called at once. */
    fun addOnCompleteListener(listener: OnCompleteListener<T>): Task<T> {
        listener.onComplete(this)
        return this
    }
}

fun interface OnCompleteListener<T> {
    fun onComplete(task: Task<T>)
}
