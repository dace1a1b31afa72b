package app.selmera.lib.message.bean.message

import app.selmera.lib.message.bean.InfoData

/**
 * A list of info items.
 */
data class InfoUrlMessage(
    var infoDataList: MutableList<InfoData>? = null,
)
