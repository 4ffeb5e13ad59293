/*
 * Unit tests for JavacMojo's file filter and argument list. Includes and excludes apply relative
 * to each source directory, and an exclude-only filter still keeps only .java files. Configuration
 * entries become dash-prefixed options placed after the cleaned compilerArguments.
 */
package uk.org.synotra.mojo.annotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Test;

/**
 * The rules the compile goals rest on: which files the filter picks and which arguments
 * reach javac.
 */
public class AbstractCompilerMojoTest
{

    private final JavacMojo mojo = new JavacMojo();
    private final List<String> dirs = Arrays.asList("src/a", "src/b");

    @Test
    public void includesAndExcludesAreBoundToEachSourceDirectory()
    {
        FileFilter filter = mojo.getFileFilter(dirs, Arrays.asList("**/*Test.java"), Arrays.asList("**/Bad*"));

        assertTrue(filter.accept(new File("src/a/FooTest.java")));
        assertTrue(filter.accept(new File("src/b/p/FooTest.java")));
        assertFalse(filter.accept(new File("src/a/Foo.java")));
        assertFalse(filter.accept(new File("src/b/BadTest.java")));
        // A file outside every source directory matches no include, so it is rejected.
        assertFalse(filter.accept(new File("other/FooTest.java")));
    }

    @Test
    public void excludesAloneKeepTheOtherJavaFiles()
    {
        // With null includes, any .java file passes unless an exclude matches. The trailing slash
        // in p/ makes the exclude cover the whole p subtree.
        FileFilter filter = mojo.getFileFilter(dirs, null, Arrays.asList("p/"));

        assertTrue(filter.accept(new File("src/a/Foo.java")));
        // other/p lies under neither src/a nor src/b, so the exclude, which is bound to those
        // directories, leaves it alone.
        assertTrue(filter.accept(new File("other/p/Foo.java")));
        assertFalse(filter.accept(new File("src/b/p/q/Foo.java")));
        assertFalse(filter.accept(new File("src/a/Foo.txt")));
    }

    @Test
    public void configurationFollowsTheCleanedCompilerArguments()
    {
        // The comment, blank and null entries are dropped, and " -Xlint " is trimmed, before the
        // configuration options are added.
        mojo.compilerArguments = Arrays.asList("# a comment", " -Xlint ", "", null);
        mojo.configuration = new LinkedHashMap<String, String>();
        mojo.configuration.put("g", null);
        mojo.configuration.put("source", "8");

        // A null value yields only the flag -g. A non-null value adds the key flag, then the value
        // as a separate argument. Both follow map insertion order, which is why a LinkedHashMap is
        // used.
        assertEquals(Arrays.asList("-Xlint", "-g", "-source", "8"), mojo.getCompilerArguments());
    }

}
