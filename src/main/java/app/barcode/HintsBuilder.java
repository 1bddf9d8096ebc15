package app.barcode;

import com.google.zxing.DecodeHintType;

import java.util.EnumMap;
import java.util.Map;

/**
 * The hints a decoder passes to its reader (UTF-8 text unless set otherwise), and its fallbacks
 * for a frame that gives no code at first: rotating it a quarter turn, then inverting it, each
 * without the slower second binarizer pass.
 */
public class HintsBuilder {

    private Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    private final boolean rotateEnabled = true;
    private final boolean rotateTryHarder = false;
    private final boolean invertEnabled = true;
    private final boolean invertTryHarder = false;

    public HintsBuilder() {
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
    }

    public HintsBuilder setHints(Map<DecodeHintType, Object> hints) {
        this.hints = hints;
        return this;
    }

    public Map<DecodeHintType, Object> getHints() {
        return hints;
    }

    public boolean isRotateEnabled() {
        return rotateEnabled;
    }

    public boolean isRotateTryHarder() {
        return rotateTryHarder;
    }

    public boolean isInvertEnabled() {
        return invertEnabled;
    }

    public boolean isInvertTryHarder() {
        return invertTryHarder;
    }
}
