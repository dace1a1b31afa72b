package app.selmera.base.util

import app.selmera.base.network.ServerEnvironment

/**
 * A page address as the server gives it: absolute addresses stay as they are, a path is taken
 * against the web origin.
 */
fun String.formatUrl(): String =
    if (startsWith("http://") || startsWith("https://")) this
    else ServerEnvironment.webUrl.trimEnd('/') + "/" + trimStart('/')
