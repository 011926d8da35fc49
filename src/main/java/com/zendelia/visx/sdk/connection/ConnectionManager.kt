/*
 * Keeps a first-in-first-out list of pending Runnables. startNextTask, synchronized on the
 * manager, moves the oldest one to runningTasks and starts it on a new thread.
 */
package com.zendelia.visx.sdk.connection

class ConnectionManager {

    companion object {
        var instance: ConnectionManager? = null
    }

    val runningTasks = ArrayList<Runnable>()
    val pendingTasks = ArrayList<Runnable>()

    @Synchronized
    fun startNextTask() {
        if (pendingTasks.isNotEmpty()) {
            val task = pendingTasks[0]
            pendingTasks.removeAt(0)
            runningTasks.add(task)
            Thread(task).start()
        }
    }
}
