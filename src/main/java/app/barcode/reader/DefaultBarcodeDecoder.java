/*
 * Decoder whose reader is ZXing's QRCodeReader, so only QR codes are recognised; the no-argument
 * constructor passes a null builder, which turns off the rotate and invert retries.
 */
package app.barcode.reader;

import androidx.annotation.Nullable;

import com.google.zxing.DecodeHintType;
import com.google.zxing.Reader;

import app.barcode.HintsBuilder;

import java.util.Map;

public class DefaultBarcodeDecoder extends BarcodeDecoder {
    public DefaultBarcodeDecoder() {
        this((HintsBuilder) null);
    }

    public DefaultBarcodeDecoder(@Nullable Map<DecodeHintType,Object> hints) {
        this(new HintsBuilder().setHints(hints));
    }

    public DefaultBarcodeDecoder(@Nullable HintsBuilder builder) {
        super(builder);
    }

    @Override
    public Reader createReader() {
        return new com.google.zxing.qrcode.QRCodeReader();
    }



}
