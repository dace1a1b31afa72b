package qrdecode;

import com.google.zxing.Result;

/** Told what a QR code in an image says, or why none was read. */
public interface QrDecodeCallback {

    void onResult(Result result);

    void onError(int code, String msg);
}
