/*
 * Sends one voice message to a speech-recognition endpoint and records the outcome through
 * AudioRecognitionManager. onHandleIntent builds the request from the intent's AudioMessage. The
 * audio goes either as Base64 bytes of a local file or as the id, secret key and md5 of the stored
 * attachment. The message is then marked as recognizing and recognizeSpeech is called with a
 * 15-second timeout. On the main thread, an immediate result marks success, a deferred one starts
 * a task by its task id, and a refused reply or error marks failure.
 */
package app.selmera.message.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import app.selmera.base.bean.QueryResult;
import app.selmera.base.manager.LanguageDetector;
import app.selmera.database.DatabaseManager;
import app.selmera.database.beanextra.TranslateExt;
import app.selmera.comp.base.util.FileUtils2;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.message.bean.message.AudioMessage;
import app.selmera.message.bean.request.AudioRecognitionRequest;
import app.selmera.message.bean.response.AudioRecognitionResponse;
import app.selmera.message.manager.AudioRecognitionManager;
import app.selmera.message.network.MessageServices;
import app.selmera.message.utils.MessageHelper;
import app.selmera.network.util.Base64Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 语音识别服务
 */
public class AudioRecognitionService extends IntentService {

    private static final String LOG_TAG = "SpeechRecognitionServic";

    /**
     * Android creates the service through this no-argument constructor; the empty string only
     * names the worker thread.
     */
    public AudioRecognitionService() {
        super("");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // DATA must hold the AudioMessage, since it is dereferenced at once; ID and TYPE are
        // handed unchanged to each AudioRecognitionManager call below.
        final AudioMessage audioMessage = intent.getParcelableExtra("DATA");
        long fromId = intent.getLongExtra("FROM", 0L);
        final long id = intent.getLongExtra("ID", 0L);
        boolean type = intent.getBooleanExtra("TYPE", false);

        AudioRecognitionRequest request = new AudioRecognitionRequest();
        request.setSourceLang(LanguageDetector.getInstance().toLocaleTag(audioMessage.getLang()));

        TranslateExt ext = new TranslateExt();
        ext.setRoom(type);
        // The TYPE flag reaches the server as the room field of a JSON-serialized TranslateExt.
        request.setFromExt(GsonUtils.toJson(ext));

        // A resolvable local copy is sent inline; otherwise the server is pointed at the stored
        // attachment by id, secret key and md5, and the two forms are never combined.
        String localFile = MessageHelper.ensureLocalFile(audioMessage.getAudioPath());
        if (!TextUtils.isEmpty(localFile)) {
            byte[] content = FileUtils2.readFileBytes(localFile);
            // If the file cannot be read, the request carries neither speech bytes nor attachment
            // fields.
            if (content != null) {
                request.setSpeechData(Base64Utils.encode(content));
            }
        } else {
            request.setId(audioMessage.getId());
            request.setSecretKey(audioMessage.getSecretKey());
            request.setMd5(audioMessage.getMd5());
        }

        // Marked before the request starts, so the recognizing state is in place even when the
        // reply comes back quickly.
        AudioRecognitionManager.getInstance().markRecognizing(audioMessage, id, type);

        // No reply within 15 seconds raises a timeout error, which lands in the error consumer
        // below.
        MessageServices.getCommonApi().recognizeSpeech(request)
                .timeout(15L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<QueryResult<AudioRecognitionResponse>>() {
                    @Override
                    public void accept(QueryResult<AudioRecognitionResponse> response) throws Exception {
                        if (response.isSuccessNoHint()) {
                            AudioRecognitionResponse data = response.getData();
                            // A successful reply with null data calls no manager method, so the
                            // message keeps its recognizing mark.
                            if (data != null) {
                                // Real-time replies already hold the text; otherwise only a task
                                // id comes back and startTask takes over.
                                if (data.isRealTimeAccess()) {
                                    AudioRecognitionManager.getInstance().markSucceeded(audioMessage, id, data.getResult(), type, data.getTaskId());
                                } else {
                                    AudioRecognitionManager.getInstance().startTask(audioMessage, id, data.getTaskId(), type);
                                }
                            }
                        } else {
                            // Known codes only add a log line; every non-success code, listed or
                            // not, falls through to markFailed.
                            switch (response.getCode()) {
                                case 400000:
                                    LogUtils.logError("语音识别服务错误: 转换失败");
                                    break;

                                case 400001:
                                    LogUtils.logError("语音识别服务错误: 音频文件不存在");
                                    break;

                                case 400002:
                                    LogUtils.logError("语音识别服务错误: 无效附件iD");
                                    break;

                                case 400003:
                                    LogUtils.logError("语音识别服务错误: 无效内容类型");
                                    break;

                                case 400004:
                                    LogUtils.logError("语音识别服务错误: AES秘钥长度过长");
                                    break;

                                case 400005:
                                    LogUtils.logError("语音识别服务错误: md5 长度过长");
                                    break;
                            }

                            AudioRecognitionManager.getInstance().markFailed(audioMessage, id, type);
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Timeouts and network or parsing errors end the same way as a refused
                        // reply.
                        LogUtils.logException("语音识别服务错误: ", throwable);

                        AudioRecognitionManager.getInstance().markFailed(audioMessage, id, type);
                    }

                });
    }

    public AudioRecognitionService(String name) {
        super(name);
    }

}
