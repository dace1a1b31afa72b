package app.parcel

/**
 * 源代码类型修饰用注解。
 *
 * 用于标记代码中的带类型位置（例如 val/var、函数参数、函数返回值的类型），
 * 目标为 [AnnotationTarget.TYPE]，仅保留在源码中。
 *
 */
@Target(AnnotationTarget.TYPE)
@Retention(AnnotationRetention.SOURCE)
annotation class SourceTypeMarker
