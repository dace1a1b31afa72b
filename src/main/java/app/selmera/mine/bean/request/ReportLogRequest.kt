/*
 * Pairs the device environment with a log URL for a report request.
 */
package app.selmera.mine.bean.request

import app.selmera.mine.bean.DeviceEnv

class ReportLogRequest(
    val env: DeviceEnv,
    val logUrl: String,
)
