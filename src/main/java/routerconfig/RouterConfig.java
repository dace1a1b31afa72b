/*
 * Compile-time constants for the router module: debug off, its package name and the release build
 * type.
 */
package routerconfig;

/**
 * 路由模块的构建配置常量类
 */
public final class RouterConfig {
    /**
     * 调试开关
     */
    public static final boolean DEBUG = false;

    /**
     * 包名
     */
    public static final String ROUTER_PACKAGE = "app.selmera.router";

    public static final String BUILD_TYPE = "release";
}
