package galretec;

/**
 * 音视频核心库配置信息类
 */
public final class BuildConfig {
    /**
     * 调试开关
     */
    public static final boolean DEBUG = false;

    /**
     * 包名
     */
    public static final String PACKAGE_NAME = "com.syralia.module_mediacore";

    /**
     * 构建类型
     */
    public static final String BUILD_TYPE = "release";
}
