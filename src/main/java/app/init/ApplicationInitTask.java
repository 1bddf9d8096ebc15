package app.init;

import com.midaza.okayle.components.base.BaseApplication;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

public final class ApplicationInitTask implements Supplier {
    public final MemoryCacheParams application;

    public ApplicationInitTask(MemoryCacheParams application) {
        this.application = application;
    }

    /**
     * Each call runs provideCacheParams again, then returns the same application instance this task
     * was built with.
     */
    @Override
    public final Object get() {
        BaseApplication.provideCacheParams(application);
        return application;
    }
}
