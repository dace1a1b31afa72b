package qrdecode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;

/** Reads the QR code in an image file, on the thread that runs it. */
public class QrCodeDecoder implements Runnable {

    /** The file cannot be read as an image. */
    public static final int ERROR_NO_IMAGE = 1;
    /** The image holds no readable code. */
    public static final int ERROR_NOT_FOUND = 2;

    private final String path;
    private final QrDecodeCallback callback;

    public QrCodeDecoder(String path, QrDecodeCallback callback) {
        this.path = path;
        this.callback = callback;
    }

    @Override
    public void run() {
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            callback.onError(ERROR_NO_IMAGE, "cannot read " + path);
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            Result result = new MultiFormatReader().decode(image,
                    Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE));
            callback.onResult(result);
        } catch (NotFoundException e) {
            callback.onError(ERROR_NOT_FOUND, "no code found");
        }
    }
}
