/*
 * Stand-in for the DCloud uni-MP SDK (io.dcloud / com.taobao.weex / com.dcloud), vendor AARs that
 * no registry serves, whose mini-program runtime (weex, V8) is native and cannot run on the JVM.
 * A plain stand-in with the members the code calls: the options the SDK is started with.
 */
package io.dcloud.feature.sdk;

public class DCSDKInitConfig {

    final boolean capsule;
    final boolean enableBackground;
    final boolean uniMPFromRecents;

    private DCSDKInitConfig(Builder builder) {
        capsule = builder.capsule;
        enableBackground = builder.enableBackground;
        uniMPFromRecents = builder.uniMPFromRecents;
    }

    public static class Builder {
        private boolean capsule = true;
        private boolean enableBackground;
        private boolean uniMPFromRecents = true;

        public Builder setCapsule(boolean capsule) {
            this.capsule = capsule;
            return this;
        }

        public Builder setEnableBackground(boolean enableBackground) {
            this.enableBackground = enableBackground;
            return this;
        }

        public Builder setUniMPFromRecents(boolean fromRecents) {
            this.uniMPFromRecents = fromRecents;
            return this;
        }

        public DCSDKInitConfig build() {
            return new DCSDKInitConfig(this);
        }
    }
}
