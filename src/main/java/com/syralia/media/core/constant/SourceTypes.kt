/*
 * Two string tags that separate recommended resources from local ones.
 */
package com.syralia.media.core.constant

/**
 *  描述：SourceTypes  资源是分为本地和推荐一般分为这两类
 */
object SourceTypes{
    const val RECOMMEND= "recommend"
    const val LOCAL ="local"
}
