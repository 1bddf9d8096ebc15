package com.midaza.okayle.components.zxing;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.google.zxing.Result;

import app.barcode.reader.DecoderBase;

import java.io.IOException;

/**
 * Runs the back camera's preview and decodes its frames while scanning is enabled: the centre
 * square of each frame goes to the decoder. A code found pauses scanning and goes to the
 * listener; a listener that does not take it (returns false) has scanning go on.
 */
public class ScanHelper implements Camera.PreviewCallback {

    public interface OnScanListener {
        boolean onScanResult(Result result);
    }

    private final DecoderBase mDecoder;
    private final OnScanListener mListener;
    private Camera mCamera;
    private boolean mScanEnabled = true;

    public ScanHelper(DecoderBase decoder, OnScanListener listener) {
        mDecoder = decoder;
        mListener = listener;
    }

    public void setScanEnabled(boolean enabled) {
        mScanEnabled = enabled;
    }

    void open() {
        mCamera = Camera.open();
        if (mCamera == null) return;
        mCamera.setPreviewCallback(this);
        mCamera.startPreview();
    }

    void setPreviewDisplay(SurfaceHolder holder) {
        if (mCamera == null) return;
        try {
            mCamera.setPreviewDisplay(holder);
        } catch (IOException e) {
            close();
        }
    }

    void close() {
        if (mCamera == null) return;
        mCamera.setPreviewCallback(null);
        mCamera.stopPreview();
        mCamera.release();
        mCamera = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!mScanEnabled || data == null) return;
        Camera.Size size = camera.getParameters().getPreviewSize();
        int side = Math.min(size.width, size.height);
        Result result = mDecoder.decodeBuffer(data, size.width, size.height,
                (size.width - side) / 2, (size.height - side) / 2, side, side);
        if (result == null) return;
        mScanEnabled = false;
        if (!mListener.onScanResult(result)) {
            mScanEnabled = true;
        }
    }
}
