package app.parcel

/**
 * 可重复标记注解。可在同一类或属性上多次应用，仅保留在源码中。
 *
 */
@Repeatable
@Target(AnnotationTarget.CLASS, AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.SOURCE)
annotation class RepeatableMarker
