package android.support.v4.app;

/**
 * Stand-in for the support library's {@code android.support.v4.app.Fragment} (com.android.support:support-fragment,
 * not on Maven Central): ARouter's annotation processors (arouter-compiler 1.5.2) look this type up by name to tell
 * fragments from activities, and fail without it. The app is built on AndroidX and never loads this class.
 */
public class Fragment {
}
