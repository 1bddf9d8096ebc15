package backend;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the companion app manager's content provider
 * {@code content://com.dalnoza.appmanager/app_info} (read and written by
 * {@code teldano.appmanager.Environment}). One row per package, columns _id, package_name, app_name,
 * base_url, env_code, mode. A package that has saved no row gets the running {@link BackendServer}'s
 * URL, as the develop environment (env_code 2, mode 1). The host and the tests register it, e.g.
 * {@code Robolectric.setupContentProvider(AppManagerProvider.class, "com.dalnoza.appmanager")}.
 */
public class AppManagerProvider extends ContentProvider {
    static final int ENV_ALPHA = 2;
    static final int MODE_DEVELOP = 1;

    private final Map<String, ContentValues> rows = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection
                : new String[]{"_id", "package_name", "app_name", "base_url", "env_code", "mode"};
        MatrixCursor cursor = new MatrixCursor(columns);
        String pkg = selectionArgs != null && selectionArgs.length > 0 ? selectionArgs[0] : null;
        ContentValues row = rows.get(pkg);
        BackendServer server = BackendServer.current();
        if (row == null && server != null && pkg != null) {
            row = new ContentValues();
            row.put("package_name", pkg);
            row.put("app_name", "");
            row.put("base_url", server.baseUrl());
            row.put("env_code", ENV_ALPHA);
            row.put("mode", MODE_DEVELOP);
        }
        if (row != null) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) values[i] = "_id".equals(columns[i]) ? 1 : row.get(columns[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.item/app_info";
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        rows.put(values.getAsString("package_name"), new ContentValues(values));
        return uri;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        return selectionArgs != null && rows.remove(selectionArgs[0]) != null ? 1 : 0;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (selectionArgs == null) return 0;
        rows.computeIfAbsent(selectionArgs[0], k -> new ContentValues()).putAll(values);
        return 1;
    }
}
