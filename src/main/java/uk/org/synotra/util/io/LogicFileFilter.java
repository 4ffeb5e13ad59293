/*
 * Base for filters built from other FileFilters, which are held in an array. And accepts a file
 * only when every member does, stopping at the first refusal.
 */
package uk.org.synotra.util.io;

import java.io.File;
import java.io.FileFilter;

/**
 * Filters that combine other filters.
 */
public abstract class LogicFileFilter implements FileFilter
{

    protected final FileFilter[] filters;

    protected LogicFileFilter(FileFilter... filters)
    {
        // The varargs array is kept as given, so a caller that passes its own array and later
        // changes it also changes this filter.
        this.filters = filters;
    }

    /**
     * Passes what all of its filters pass.
     */
    public static class And extends LogicFileFilter
    {
        public And(FileFilter... filters)
        {
            super(filters);
        }

        @Override
        public boolean accept(File file)
        {
            for (FileFilter filter : filters) {
                if (!filter.accept(file))
                    return false;
            }
            // With no filters the loop is skipped, so every file passes.
            return true;
        }
    }

}
