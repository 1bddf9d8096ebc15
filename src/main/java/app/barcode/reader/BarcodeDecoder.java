/*
 * Decodes barcodes from a camera YUV frame with a ZXing Reader that each subclass supplies through
 * createReader. decodeBuffer crops the luminance plane and tries the hybrid binarizer, then
 * optionally the global-histogram one. If the hints builder allows it, decoding is retried on a
 * copy rotated 90 degrees and then on an inverted image. The reader is created once in the
 * constructor and reset after every decodeBuffer call, whatever the outcome.
 */
package app.barcode.reader;

import androidx.annotation.Nullable;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import app.barcode.HintsBuilder;
import teldano.util.Logger;

import java.util.Map;

public abstract class BarcodeDecoder extends DecoderBase {

    public Reader reader;
    /**
     * createReader runs here, inside the superclass constructor chain, so a subclass
     * implementation must not depend on its own instance fields, which are not yet assigned at
     * that point.
     */
    public BarcodeDecoder(@Nullable HintsBuilder builder) {
        super(builder);
        initReader();
    }

    public BarcodeDecoder(@Nullable Map<DecodeHintType,Object> hints) {
        // Wrapping the map means hintsBuilder is never null on this path; only a null builder
        // passed to the other constructor turns off the rotate and invert retries.
        this(new HintsBuilder().setHints(hints));

    }


    /**
     * 数据解码
     *
     * @param buffer     数据源
     * @param left       裁剪区域left
     * @param top        裁剪区域top
     * @return result    解码结果
     */
    @Override
    @Nullable
    public Result decodeBuffer(byte[] buffer, int dataWidth,
                               int dataHeight, int left,
                               int top, int width,
                               int height) {
        Result result = null;

        if (reader==null) return result;

        try {
            long start = System.currentTimeMillis();
            // 实例化一个新的数据源
            LuminanceSource source = new PlanarYUVLuminanceSource(buffer, dataWidth, dataHeight,
                    left, top, width, height, false);
            // 实际解码
            result = decodeInternal(source, tryHarder);
            // The retries run in a fixed order: plain, then rotated if enabled, then inverted only
            // if still nothing was found.
            if (result == null) {
                if (hintsBuilder != null) {
                    if (hintsBuilder.isRotateEnabled()) {
                        // 旋转
                        byte[] rotated = new byte[buffer.length];
                        // Copies only the dataWidth×dataHeight luma bytes, rotating them 90
                        // degrees clockwise: pixel (x, y) lands at row x, column dataHeight-1-y of
                        // a frame dataHeight wide. With width 4 and height 3, pixel (1, 0) goes to
                        // index 1*3+3-0-1 = 5.
                        for (int y = 0; y < dataHeight; y++) {
                            for (int x = 0; x < dataWidth; x++)
                                rotated[x * dataHeight + dataHeight - y - 1] = buffer[x + y * dataWidth];
                        }
                        LuminanceSource rotatedSource = new PlanarYUVLuminanceSource(rotated, dataHeight, dataWidth, top, left, height, width, false);

                        result = decodeInternal(rotatedSource, hintsBuilder.isRotateTryHarder());
                    }
                    if (result == null && hintsBuilder.isInvertEnabled()){
                        // Inverts the unrotated source, so a code that is both rotated and
                        // inverted is never tried.
                        result = decodeInternal(source.invert(), hintsBuilder.isInvertTryHarder());
                    }
                }
            }
            if (result != null) {
                long end = System.currentTimeMillis();
                Logger.log("Found barcode in " + (end - start) + " ms");
            }

        } catch (Exception e) {
            // Ignore & return null
        } finally {
            // Runs after success, failure and exceptions alike, so every call starts with a reset
            // reader.
            reader.reset();
        }
        return result;
    }

    private Result decodeInternal(LuminanceSource source, boolean tryInvert) {
        Result rawResult = null;
        try {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            rawResult = reader.decode(bitmap, hints);
        } catch (Exception re) {
            // continue
        }

        // When the flag is true and the hybrid pass failed, the same source is decoded again with
        // GlobalHistogramBinarizer; an exception in either pass just leaves null.
        if (tryInvert && rawResult == null) {
            try {
                BinaryBitmap bitmap = new BinaryBitmap(new GlobalHistogramBinarizer(source));
                rawResult = reader.decode(bitmap, hints);
            } catch (Exception re) {
                // continue
            }
        }
        return rawResult;
    }

    private void initReader(){
        reader = createReader();
    }

    public abstract Reader createReader();

}
