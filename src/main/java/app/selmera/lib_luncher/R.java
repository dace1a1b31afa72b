package app.selmera.lib_luncher;

public final class R {
    private R() {
    }
}
