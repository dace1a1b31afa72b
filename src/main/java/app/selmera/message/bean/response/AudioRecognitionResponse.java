package app.selmera.message.bean.response;

/**
 * Reply of POST /v1/translate/speech. A real-time reply carries the recognized text in result;
 * otherwise only the task id comes back and the result is followed by task.
 */
public class AudioRecognitionResponse {
    private boolean realTimeAccess;
    private String result;
    private String taskId;

    public boolean isRealTimeAccess() {
        return realTimeAccess;
    }

    public String getResult() {
        return result;
    }

    public String getTaskId() {
        return taskId;
    }
}
