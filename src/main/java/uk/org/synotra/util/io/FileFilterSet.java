/*
 * Combines PackageFileFilter includes and excludes into one FileFilter. Excludes are checked
 * first, and any one refusing ends the test. After that, an empty include list passes everything;
 * otherwise at least one include must accept. Filters are kept in the order added.
 */
package uk.org.synotra.util.io;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * Passes a file that some Include accepts, or any file when the set holds no Include, and that no
 * Exclude matches.
 */
public class FileFilterSet implements FileFilter
{

    private final List<PackageFileFilter.Include> includes = new ArrayList<PackageFileFilter.Include>();
    private final List<PackageFileFilter.Exclude> excludes = new ArrayList<PackageFileFilter.Exclude>();

    public void add(PackageFileFilter.Include filter)
    {
        includes.add(filter);
    }

    public void add(PackageFileFilter.Exclude filter)
    {
        excludes.add(filter);
    }

    public boolean isEmpty()
    {
        // True only when neither kind has been added, in which case accept passes every file.
        return includes.isEmpty() && excludes.isEmpty();
    }

    @Override
    public boolean accept(File file)
    {
        // An Exclude accepts what its glob does not match, so false here means the file matched an
        // exclusion.
        for (PackageFileFilter.Exclude exclude : excludes) {
            if (!exclude.accept(file))
                return false;
        }
        if (includes.isEmpty())
            return true;
        for (PackageFileFilter.Include include : includes) {
            if (include.accept(file))
                return true;
        }
        return false;
    }

}
