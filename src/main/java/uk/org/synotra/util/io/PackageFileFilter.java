/*
 * Base for Include and Exclude, which share one test. A file's absolute, normalized path must lie
 * under the directory, and its path relative to that directory must match the glob, checked by
 * plexus SelectorUtils.matchPath. Include returns that test and Exclude its negation, so an
 * Exclude accepts every file outside its directory.
 */
package uk.org.synotra.util.io;

import java.io.File;
import java.io.FileFilter;
import java.nio.file.Path;

import org.codehaus.plexus.util.SelectorUtils;

/**
 * Judges a file by its path relative to a directory, against a glob read as Maven reads includes
 * and excludes. A file outside the directory never matches.
 */
public abstract class PackageFileFilter implements FileFilter
{

    private final Path dir;
    private final String glob;

    protected PackageFileFilter(File dir, String glob)
    {
        // The path is made absolute and normalized so that '.' and '..' segments cannot defeat the
        // startsWith check in matches.
        this.dir = dir.getAbsoluteFile().toPath().normalize();
        // Both kinds of slash become the platform separator, because the relative path it is
        // compared against is in platform form.
        String pattern = glob.trim().replace('/', File.separatorChar).replace('\\', File.separatorChar);
        this.glob = pattern.endsWith(File.separator) ? pattern + "**" : pattern;
    }

    /**
     * @param file the file to judge
     * @return true if the file lies under the directory and its relative path matches the glob
     */
    protected boolean matches(File file)
    {
        Path path = file.getAbsoluteFile().toPath().normalize();
        // Path.startsWith compares whole name elements, so src/ab does not count as under src/a.
        return path.startsWith(dir) && SelectorUtils.matchPath(glob, dir.relativize(path).toString());
    }

    /**
     * Accepts the files that match its glob.
     */
    public static class Include extends PackageFileFilter
    {
        public Include(File dir, String glob)
        {
            super(dir, glob);
        }

        @Override
        public boolean accept(File file)
        {
            return matches(file);
        }
    }

    /**
     * Accepts the files that do not match its glob.
     */
    public static class Exclude extends PackageFileFilter
    {
        public Exclude(File dir, String glob)
        {
            super(dir, glob);
        }

        @Override
        public boolean accept(File file)
        {
            return !matches(file);
        }
    }

}
