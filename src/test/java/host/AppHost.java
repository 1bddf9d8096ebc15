package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.AppManagerProvider;
import backend.BackendServer;

import com.dalnoza.rxhttp.api.ApiURL;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.result.LoginResult;

import teldano.appmanager.Environment;
import teldano.util.SpStore;

/**
 * The host that runs the app under Robolectric: starts the backend stand-in and registers the
 * app manager's provider stand-in, then lets Robolectric create the manifest's application, opens
 * the launcher activity and each activity the app starts in turn, and prints and saves the screen.
 * Run it with the start command in README.md; tests call {@link #boot()} to start the same way.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    static final String APP_MANAGER = "com.dalnoza.appmanager";
    /** The activities created since boot, in order; shutdown destroys them. */
    private static final List<Activity> CREATED = new ArrayList<>();

    /** Starts the stand-ins, then the application (BaseApplication.onCreate runs here). */
    public static Application boot() {
        BackendServer server = BackendServer.start();
        ShadowContentResolver.registerProviderInternal(APP_MANAGER, new AppManagerProvider());
        Application app = RuntimeEnvironment.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, android.os.Bundle state) {
                CREATED.add(activity);
            }

            @Override public void onActivityStarted(Activity activity) {}
            @Override public void onActivityResumed(Activity activity) {}
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, android.os.Bundle state) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });
        // The user grants what the app asks for.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        // The app must talk to the stand-in only, never to the addresses ApiURL names.
        if (!server.baseUrl().equals(ApiURL.getBaseURL())) throw new IllegalStateException("base URL " + ApiURL.getBaseURL());
        return app;
    }

    /**
     * Stops the stand-in and puts back what the app keeps in statics across tests of one JVM:
     * ButterKnife's click debounce (let go by a post), what the screens registered (their own
     * onDestroy lets go of it), and the environment the provider gave (so a later test's release
     * URL is read again).
     */
    public static void shutdown() {
        shadowOf(Looper.getMainLooper()).idle();
        close(CREATED.toArray(new Activity[0]));
        CREATED.clear();
        BackendServer.current().stop();
        ApiURL.ENV.setBaseUrl("");
        ApiURL.ENV = Environment.ENV_RELEASE;
    }

    /** Lets time pass: the main looper, its delayed tasks and the HTTP and IM threads run until all is quiet. */
    public static void settle() {
        for (int quiet = 0, i = 0; quiet < 15 && i < 300; i++) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (busy) quiet = 0; else quiet++;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Opens the activity an intent names, as the system would. */
    public static Activity open(Intent intent) {
        ActivityController<? extends Activity> controller;
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            controller = Robolectric.buildActivity(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        controller.setup();
        settle();
        return controller.get();
    }

    /** Opens the launcher, then each activity started after it; returns the last one shown. */
    public static Activity startApp(Application app) {
        return follow(app, open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
    }

    /** Opens each activity started since, in turn; returns the last one shown. */
    public static Activity follow(Application app, Activity shown) {
        for (int i = 0; i < 20; i++) {
            settle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) break;
            if (next.getComponent() == null) next.setComponent(next.resolveActivity(app.getPackageManager()));
            if (next.getComponent() == null) {
                System.out.println("[host] no activity here for " + next);
                continue;
            }
            shown = open(next);
        }
        return shown;
    }

    /** The texts of the visible views under a root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) out.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The view under a root whose text is the given one, or null. */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void show(Activity activity) throws Exception {
        settle();
        View root = activity.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("[host] screen: " + activity.getClass().getName());
        System.out.println("[host] texts: " + texts(root));
        if (dialog != null && dialog.isShowing()) {
            System.out.println("[host] dialog: " + texts(dialog.getWindow().getDecorView()));
        }
        File file = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        save(dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : root, file);
        System.out.println("[host] screenshot: " + file.getAbsolutePath());
    }

    static void save(View view, File file) throws Exception {
        int w = Math.max(view.getWidth(), 1), h = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap)); // a first frame starts the fade-in of Fresco's pictures; the one kept comes after it
        settle();
        bitmap.eraseColor(0);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void run() throws Exception {
        Application app = boot();
        publishSample(BackendServer.current());
        Activity shown = startApp(app);
        show(shown);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View accept = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), "Accept") : null;
        if (accept != null) {
            // On a first start the user accepts the agreement, as AppStartTest does.
            accept.performClick();
            show(follow(app, shown));
        }
        shutdown();
    }

    /** A small shop for the start to show: classifications, goods, banners, and the discovery tab's navigation. */
    static void publishSample(BackendServer server) {
        int digital = server.publishClass("数码"), clothes = server.publishClass("服饰");
        int food = server.publishClass("食品"), household = server.publishClass("家居");
        server.publishBanner(server.publishGoods("蓝牙耳机", digital, "199.00", 120, 35));
        server.publishBanner(server.publishGoods("充电宝", digital, "89.90", 300, 210));
        server.publishBanner(server.publishGoods("纯棉T恤", clothes, "59.00", 500, 96));
        server.publishGoods("运动鞋", clothes, "299.00", 80, 12);
        server.publishGoods("坚果礼盒", food, "128.00", 200, 64);
        server.publishGoods("保温杯", household, "45.50", 150, 88);
        String[] navigation = {"话费充值", "出行", "股票", "新闻", "搜索"};
        for (int i = 0; i < navigation.length; i++) server.publishNavigation(navigation[i], i + 1);
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppHost.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Starts the app as it starts after an earlier login: agreement accepted, the user's token stored. */
    public static Activity startLoggedIn(Application app, LoginResult user) {
        SpStore.put("key_agreements_accepted", Boolean.TRUE);
        AccountManager.instance().setUserToken(user.getToken());
        return startApp(app);
    }

    /** Destroys the activities, last first, so that they let go of what they registered in the app's statics. */
    private static void close(Activity... activities) {
        for (int i = activities.length - 1; i >= 0; i--) {
            if (activities[i] != null && !activities[i].isDestroyed()) InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activities[i]);
        }
    }
}
