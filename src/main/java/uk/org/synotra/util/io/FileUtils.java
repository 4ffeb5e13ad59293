/*
 * Static file helpers. JAVA_FILTER picks .java files by name. scanFiles walks directory trees
 * depth-first, collecting the non-directory files a filter accepts. readLines and copyFile wrap
 * java.nio.file.Files, reading as UTF-8 and copying with overwrite. scanFiles visits the
 * directories in the order passed and, within each, children sorted by path, so the result repeats
 * from run to run.
 */
package uk.org.synotra.util.io;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * File helpers for scanning source trees, reading lines and copying files.
 */
public final class FileUtils
{

    /**
     * Accepts files named *.java.
     */
    public static final FileFilter JAVA_FILTER = new FileFilter()
    {
        @Override
        public boolean accept(File file)
        {
            // Only the name is tested, so a directory named x.java would also pass, but scan never
            // hands directories to a filter.
            return file.getName().endsWith(".java");
        }
    };

    private FileUtils()
    {
    }

    /**
     * Walks each directory recursively, in the order given, skipping one that does not exist.
     *
     * @param filter the filter that picks the files
     * @param dirs the directories to scan
     * @return the accepted files, never directories
     */
    public static List<File> scanFiles(FileFilter filter, List<String> dirs)
    {
        // A file reached twice, as when one given directory lies inside another, appears twice in
        // the list.
        List<File> files = new ArrayList<File>();
        for (String dir : dirs)
            scan(filter, new File(dir), files);
        return files;
    }

    private static void scan(FileFilter filter, File dir, List<File> files)
    {
        File[] children = dir.listFiles();
        // listFiles returns null for a missing path, a plain file or an I/O error, and each of
        // these is skipped silently.
        if (children == null)
            return;
        // File orders by abstract pathname; case is significant on Unix and not on Windows.
        Arrays.sort(children);
        for (File child : children) {
            // Every directory is entered before any filter is asked, so a filter sees files only
            // and cannot prune a subtree.
            if (child.isDirectory())
                scan(filter, child, files);
            else if (filter.accept(child))
                files.add(child);
        }
    }

    /**
     * Appends the lines of a file to a list.
     *
     * @param file the file to read
     * @param lines the list the lines are added to
     * @throws IOException if the file cannot be read
     */
    public static void readLines(File file, List<String> lines)
            throws IOException
    {
        // Line terminators are stripped. Malformed UTF-8 input throws MalformedInputException,
        // which is an IOException.
        lines.addAll(Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
    }

    /**
     * Copies a file, overwriting the destination.
     *
     * @param src the file to copy
     * @param dest the copy
     * @throws IOException if the copy fails
     */
    public static void copyFile(File src, File dest)
            throws IOException
    {
        // Throws if src is missing, if dest's parent directory does not exist, or if dest is a
        // non-empty directory.
        Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

}
