package app.parcel

/**
 * 类标记注解，保留在字节码中，运行时不可通过反射读取。
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class ClassBinaryMarker
