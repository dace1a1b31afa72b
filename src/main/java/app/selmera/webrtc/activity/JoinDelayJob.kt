package app.selmera.webrtc.activity

import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin

// Returns null when there is no pending delay job.
internal suspend fun joinDelayJob(job: Job?): Unit? {
    val job = job ?: return null
    // Waits for the cancelled job to finish before returning Unit.
    job.cancelAndJoin()
    return Unit
}
