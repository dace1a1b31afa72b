package app.selmera.message.bean.request;

/**
 * Body of POST /v1/translate/speech: either the audio inline as Base64 (speechData) or the
 * uploaded attachment's id, secret key and md5, with the source language and the room flag JSON.
 */
public class AudioRecognitionRequest {
    private String sourceLang;
    private String fromExt;
    private String speechData;
    private String id;
    private String secretKey;
    private String md5;

    public void setSourceLang(String sourceLang) {
        this.sourceLang = sourceLang;
    }

    public void setFromExt(String fromExt) {
        this.fromExt = fromExt;
    }

    public void setSpeechData(String speechData) {
        this.speechData = speechData;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
