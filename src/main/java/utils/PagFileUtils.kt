package utils

/**
 * PAG 文件判断
 */
object PagFileUtils {

    /** True for a path or name ending in ".pag", in any case. */
    fun isPagFile(path: String): Boolean = path.endsWith(".pag", ignoreCase = true)
}
