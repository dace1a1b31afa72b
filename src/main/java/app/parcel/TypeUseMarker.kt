package app.parcel

/**
 * 类型修饰用注解。
 *
 * 用于标记代码中的带类型位置（例如 val/var、函数参数、函数返回值的类型），
 * 目标为 [AnnotationTarget.TYPE]。
 *
 * 备注：
 *
 * - [AnnotationRetention.BINARY]：在运行时不可反射，但可以通过字节码分析的方式在工具中使用该注解。
 *
 */
@Target(AnnotationTarget.TYPE)
@Retention(AnnotationRetention.BINARY)
annotation class TypeUseMarker
