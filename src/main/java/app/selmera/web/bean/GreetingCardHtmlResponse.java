package app.selmera.web.bean;

/** A saved greeting card: where its page is. */
public class GreetingCardHtmlResponse {

    private String htmlUrl;

    public String getHtmlUrl() {
        return htmlUrl;
    }
}
