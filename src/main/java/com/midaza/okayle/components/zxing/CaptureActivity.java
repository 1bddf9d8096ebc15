/*
 * Serves as the base screen for scanning codes: subclasses supply onScanResult and get a preview
 * surface wired to a ScanHelper. The helper is opened on resume and closed on pause. It gets the
 * preview display whenever a surface exists: when the surface is created, or on a resume that
 * finds one still held.
 */
package com.midaza.okayle.components.zxing;

import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.Result;
import com.midaza.okayle.R;

import app.barcode.HintsBuilder;
import app.barcode.reader.DefaultBarcodeDecoder;

/**
 * A QR scanning screen: the camera preview fills it while the screen is in front, and each code
 * found goes to onScanResult.
 */
public abstract class CaptureActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    private ScanHelper mScanHelper;

    private SurfaceHolder mSurfaceHolder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        // onScanResult becomes the handler for decoded results, and the decoder is built from
        // default hints.
        mScanHelper = new ScanHelper(new DefaultBarcodeDecoder(new HintsBuilder()), this::onScanResult);
        initViews();
    }

    public void initViews() {
        SurfaceView preview = findViewById(R.id.capture_preview);
        preview.getHolder().addCallback(this);
    }

    public ScanHelper getScanHelper() {
        return mScanHelper;
    }

    /**
     * A code the camera found. True takes it: scanning stays paused until setScanEnabled(true).
     */
    public abstract boolean onScanResult(Result result);

    @Override
    protected void onResume() {
        super.onResume();
        mScanHelper.open();
        // This branch runs only when a surface is still held from before; otherwise surfaceCreated
        // supplies it once it appears.
        if (mSurfaceHolder != null) {
            mScanHelper.setPreviewDisplay(mSurfaceHolder);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mScanHelper.close();
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        mSurfaceHolder = holder;
        mScanHelper.setPreviewDisplay(holder);
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        // Cleared so that a later resume does not pass a destroyed surface to the helper.
        mSurfaceHolder = null;
    }
}
