package app.init;

import com.midaza.okayle.components.base.BaseApplication;

import i.g.e.e.o_2;
import i.g.l.e.r;

public final class ApplicationInitTask implements o_2 {
    public final r application;

    public ApplicationInitTask(r application) {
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
