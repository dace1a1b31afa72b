package app.selmera.login.bean;

/** The splash's Lottie animation: where to download it and its MD5. */
public class SplashAnimation {

    private String url;
    private String md5;

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }
}
