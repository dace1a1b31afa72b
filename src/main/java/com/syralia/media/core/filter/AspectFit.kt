/*
 * Lists the three frame ratios that stickers choose their sources by.
 */
package com.syralia.media.core.filter

enum class AspectFit {
    Aspect16x9,
    Aspect4x3,
    Aspect1x1,
}
