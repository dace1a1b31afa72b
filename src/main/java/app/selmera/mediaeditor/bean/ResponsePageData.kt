/*
 * Generic page holder: an offset string plus an optional item list.
 */
package app.selmera.mediaeditor.bean

data class ResponsePageData<T> constructor(var offset: String? = "",var list : List<T>? = null)
