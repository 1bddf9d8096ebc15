/*
 * Accepts a File when its bare name, not its full path, begins with the given prefix, compared
 * case-sensitively.
 */
package app.storage;

import java.io.File;
import java.io.FileFilter;

public final class PrefixFileFilter implements FileFilter {
    public final String prefix;

    @Override
    public final boolean accept(File file) {
        return file.getName().startsWith(prefix);
    }

    public PrefixFileFilter(final String prefix) {
        this.prefix = prefix;
    }
}
