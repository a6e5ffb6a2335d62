package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.google.zxing.Result;

/**
 * Stand-in for a camera QR scanner view. A camera is a device and is not rebuilt: the view is a
 * dark panel, and a scan reaches the app when the host or a test hands a Result to the handler.
 */
public class ZXingScannerView extends View {

    public interface ResultHandler {
        void handleResult(Result result);
    }

    public ZXingScannerView(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
    }

    /** The camera would hand each scan to this handler; here the host or a test calls it. */
    public void setResultHandler(ResultHandler resultHandler) {
    }

    public void startCamera(int cameraId) {
    }

    public void stopCamera() {
    }
}
