package host.shadows;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Fresco keeps the bytes it fetches in native memory chunks by default, and NativeMemoryChunk loads
 * a native library that a JVM host has none of, so no picture request ever ended. This makes the
 * pipeline take Fresco's Java heap chunks (BufferMemoryChunk) instead; the rest of the pipeline runs
 * as on a device. robolectric.properties instruments Fresco's core package so that this shadow applies.
 */
@Implements(value = ImagePipelineConfig.class, isInAndroidSdk = false)
public class ShadowFrescoPipelineConfig {

    @Implementation
    protected int getMemoryChunkType() {
        return MemoryChunkType.BUFFER_MEMORY;
    }
}
