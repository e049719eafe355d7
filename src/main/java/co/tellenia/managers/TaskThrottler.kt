/*
 * Throttles tasks by string id. run executes a task only if that id has not succeeded within
 * windowMillis, and it records the time only when execute returns true, so a failed task can retry
 * at once. Each subclass instance keeps its own history.
 */
package co.tellenia.managers

abstract class TaskThrottler {
    private val defaultWindow = 0x0000EA60//One Minute
    private var lastExecuted = HashMap<String, Long>()
    private var windowMillis = defaultWindow

    private fun isDue(taskId: String): Boolean {
        // A task is due only when strictly more than the window has passed. With a window of 1000
        // and a last run at 0, a call at 1000 is skipped and a call at 1001 runs.
        return !lastExecuted.containsKey(taskId) || System.currentTimeMillis() - (lastExecuted[taskId] ?: 0L) > windowMillis
    }

    private fun markExecuted(taskId: String) {
        lastExecuted[taskId] = System.currentTimeMillis()
    }

    fun run(taskId: String, task: ThrottledTask) {
        if (isDue(taskId)) {
            val isFinished = task.execute()
            if (isFinished) {
                markExecuted(taskId)
            }
        }
    }

    fun setWindow(window: Int) {
        this.windowMillis = window
    }

    interface ThrottledTask {
        fun execute(): Boolean
    }

}
