package app.barcode.reader;

import androidx.annotation.Nullable;

import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;

import app.barcode.HintsBuilder;

import java.util.Map;

/**
 * Decodes a code from a camera frame (its luminance plane) within a crop rectangle. The hints
 * come from the builder; TRY_HARDER among them turns on the second binarizer pass.
 */
public abstract class DecoderBase {

    @Nullable
    public final HintsBuilder hintsBuilder;
    @Nullable
    public final Map<DecodeHintType, Object> hints;
    public final boolean tryHarder;

    public DecoderBase(@Nullable HintsBuilder builder) {
        hintsBuilder = builder;
        hints = builder == null ? null : builder.getHints();
        tryHarder = hints != null && Boolean.TRUE.equals(hints.get(DecodeHintType.TRY_HARDER));
    }

    @Nullable
    public abstract Result decodeBuffer(byte[] buffer, int dataWidth, int dataHeight, int left, int top,
                                        int width, int height);
}
