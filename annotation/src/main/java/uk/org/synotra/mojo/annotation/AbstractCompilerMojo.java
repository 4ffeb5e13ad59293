/*
 * Compiles Java sources in-process with the JDK's system compiler for a Maven goal. A subclass's
 * execute calls javac(boolean). It joins classPathElements into a class path, putting
 * srcOutputDirectory first when test is set. It then gathers the source directories, scans them
 * through a filter built from the include and exclude globs, and takes its options from
 * compilerArguments followed by configuration pairs. The overloads below append -classpath and -d,
 * may run a -proc:only pass with the processors named in the output directory's service file, and
 * then run the full compile. Both passes share one file manager, which is closed at the end.
 */
package uk.org.synotra.mojo.annotation;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;

import uk.org.synotra.mojo.util.AbstractMojo;
import uk.org.synotra.mojo.util.MavenUtils;
import uk.org.synotra.util.io.FileFilterSet;
import uk.org.synotra.util.io.FileUtils;
import uk.org.synotra.util.io.LogicFileFilter;
import uk.org.synotra.util.io.PackageFileFilter;
import uk.org.synotra.util.string.StringUtils;

/**
 * @goal none
 */
public abstract class AbstractCompilerMojo extends AbstractMojo
{

    /**
     * Configuration of the plugin.
     * <p>
     * Note: the key's set here are prefixed with '-' and its value added as the next
     * compilerArgument.
     * 
     * @parameter
     */
    protected Map<String, String> configuration;
    /**
     * List of arguments that are passed to the compiler.
     * 
     * @parameter
     */
    protected List<String> compilerArguments;
    /**
     * The locations of the sources.
     * 
     * @parameter
     */
    protected List<String> sources;
    /**
     * List of files to include.
     *
     * @parameter alias="includes"
     */
    protected List<String> includes;
    /**
     * List of files to exclude.
     *
     * @parameter alias="excludes"
     */
    protected List<String> excludes;
    /**
     * If tools.jar needs to be added to the classpath.
     * 
     * @parameter default-value="false"
     */
    protected boolean toolsJar;
    /**
     * The list of elements to include in the classpath.
     * 
     * @parameter default-value="${project.compileClasspathElements}"
     * @required
     */
    protected List<String> classPathElements;
    /**
     * @parameter default-value="false"
     * @required
     */
    protected boolean test;

    protected boolean isToolsJar()
    {
        return toolsJar;
    }

    protected boolean isTest()
    {
        return test;
    }

    /**
     * Starts from a new list holding compilerArguments, then appends each configuration entry as
     * "-key" followed by its value, so configuration options always come after the explicit
     * arguments. For example, [-g] with {encoding=UTF-8} gives [-g, -encoding, UTF-8]. Because the
     * list is new, callers may add to it without touching the fields.
     */
    protected List<String> getCompilerArguments()
    {
        List<String> args = MavenUtils.getArgumentList(null, compilerArguments);
        MavenUtils.getArgumentList(args, configuration);
        StringUtils.stripCommentsBlankLines(args);
        return args;
    }

    protected List<String> getSources()
    {
        // When sources is configured, getList returns that same list, so the directories added
        // below are appended to the field itself.
        List<String> list = MavenUtils.getList(sources);

        // A missing or empty sources list falls back to the project's main source directory, or to
        // its test source directory when test is set.
        if( list.isEmpty() ) {
            if (isTest())
                list.add(mavenProject.getBuild().getTestSourceDirectory());
            else
                list.add(mavenProject.getBuild().getSourceDirectory());
        }

        // The main output directory is appended in every case, and the test output directory too
        // when test is set, so these are scanned alongside the sources.
        list.add(mavenProject.getBuild().getOutputDirectory());

        if( isTest() )
            list.add(mavenProject.getBuild().getTestOutputDirectory());

        return list;
    }

    protected List<String> getIncludes()
    {
        return MavenUtils.getList(includes);
    }

    protected List<String> getExcludes()
    {
        return MavenUtils.getList(excludes);
    }

    @Override
    public abstract void execute()
            throws MojoExecutionException, MojoFailureException;

    /**
     * Every include and exclude glob is rooted at every source directory, so two directories with
     * one include and one exclude glob yield four filters. With no globs the plain Java-file
     * filter is returned. Otherwise a file must pass both the Java-file filter and the filter set.
     */
    protected final FileFilter getFileFilter(List<String> sources, List<String> includes, List<String> excludes)
    {
        FileFilterSet filters = new FileFilterSet();
        for (String dir : sources) {
            File dirFile = new File(dir);

            if (includes != null && !includes.isEmpty()) {
                for (String glob : includes)
                    filters.add(new PackageFileFilter.Include(dirFile, glob));
            }

            if (excludes != null && !excludes.isEmpty()) {
                for (String glob : excludes)
                    filters.add(new PackageFileFilter.Exclude(dirFile, glob));
            }
        }

        if (filters.isEmpty())
            return FileUtils.JAVA_FILTER;
        else
            return new LogicFileFilter.And(FileUtils.JAVA_FILTER, filters);
    }

    /**
     * Reads processor class names from the service file in the output directory and strips
     * comments and blank lines. When any names remain, it runs a -proc:only compile over the same
     * files with exactly those processors. It does nothing when the file is missing or unreadable,
     * or when it lists no names.
     */
    protected void runLocalProcessors(
            JavaCompiler compiler,
            StandardJavaFileManager fileManager,
            List<String> options,
            List<File> files,
            File outputDirectory,
            String classPath)
        throws MojoFailureException
    {
        File processorFile = new File(outputDirectory, "META-INF/services/javax.annotation.processing.Processor");
        if (processorFile.exists() && processorFile.isFile() && processorFile.canRead()) {

            List<String> processors = new ArrayList<String>();
            try {
                FileUtils.readLines(processorFile, processors);
            } catch (IOException ex) {
                throw new MojoFailureException("Failed to read annotation processors");
            }
            StringUtils.stripCommentsBlankLines(processors);

            if (!processors.isEmpty()) {
                // Works on a copy, so the caller's options, which are used next for the full
                // compile, gain none of the processor flags.
                List<String> opts = new ArrayList<String>(options);
                opts.add("-processor");
                opts.add( StringUtils.join(',', processors) );

                opts.add("-processorpath");
                opts.add(classPath);

                // List.remove drops one occurrence of each -proc flag from the user's options
                // before -proc:only is added, so a single -proc:none cannot switch the processors
                // off.
                opts.remove("-proc:none");
                opts.remove("-proc:only");
                opts.add("-proc:only");

                if (verbose) {
                    getLog().info("      ClassPath: " + classPath);
                    getLog().info("OutputDirectory: " + outputDirectory);
                    getLog().info("        Options: " + StringUtils.join(' ', opts));
                }

                // Run only the local annotation processors, without generating classes
                getLog().info("Running local annotation processors over " + files.size() + " source files");
                javac(compiler, fileManager, opts, files);
            }
        }
    }

    protected final void javac(List<String> options, List<File> files, File outputDirectory, String classPath) throws MojoFailureException
    {
        javac(options, files, outputDirectory, classPath, false);
    }

    /**
     * The -classpath and -d pairs are appended to the given options list, so the caller's list
     * changes and these flags come after any user arguments. preprocessAnnotations decides whether
     * runLocalProcessors runs before the full compile.
     */
    protected final void javac(List<String> options, List<File> files, File outputDirectory, String classPath, boolean preprocessAnnotations)
            throws MojoFailureException
    {
        options.add("-classpath");
        options.add(isToolsJar() ? MavenUtils.addToolsJar(classPath) : classPath);

        options.add("-d");
        options.add(outputDirectory.getPath());

        if (!outputDirectory.exists())
            outputDirectory.mkdirs();

        // Requires running on a JDK; when no compiler is bundled, ToolProvider returns null.
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        StandardJavaFileManager fileManager = compiler.getStandardFileManager(null, null, null);

        // Local processors run first in a -proc:only pass, then the full compile follows with the
        // same file manager. That file manager is closed only once, after both passes or a failed
        // one.
        try {
            if (preprocessAnnotations) {
                // Run any local processors first
                runLocalProcessors(compiler, fileManager, options, files, outputDirectory, classPath);
            }

            if (verbose) {
                getLog().info("      ClassPath: " + classPath);
                getLog().info("OutputDirectory: " + outputDirectory);
                getLog().info("        Options: " + StringUtils.join(' ', options));
            }

            // Compile to java classes
            getLog().info("Compiling " + files.size() + " source files to " + outputDirectory);

            javac(compiler, fileManager, options, files);
        } finally {
            // Close
            try {
                // An IOException from close is logged and thrown from the finally block, which
                // replaces any failure already thrown by either compile pass.
                fileManager.close();
            } catch (IOException ex) {
                getLog().error(ex.toString(), ex);
                throw new MojoFailureException("Failed to write classes");
            }
        }
    }

    /**
     * Turns the files into compilation units and runs one task. The null writer sends extra
     * compiler output to System.err, and the null listener lets the compiler report diagnostics
     * itself. A false result from call means errors were reported and becomes a
     * MojoFailureException.
     */
    protected final void javac(JavaCompiler compiler,
            StandardJavaFileManager fileManager,
            List<String> options,
            List<File> files)
            throws MojoFailureException
    {
        Iterable<? extends JavaFileObject> compilationUnit = fileManager.getJavaFileObjectsFromFiles(files);

        JavaCompiler.CompilationTask task = compiler.getTask(
                null,
                fileManager,
                null,
                options,
                null,
                compilationUnit);

        if (!task.call())
            throw new MojoFailureException("CompilationTask failure");
    }

    /**
     * Classpath elements are joined with the platform's path separator. An empty result fails
     * before any compile starts.
     */
    protected final void javac(boolean preprocessAnnotations)
            throws MojoExecutionException, MojoFailureException
    {
        // Ensure the output directory exists
        if (!outputDirectory.exists())
            outputDirectory.mkdirs();

        // Create the path to compile against
        String classPath = StringUtils.join(File.pathSeparatorChar, classPathElements);
        if (StringUtils.isStringEmpty(classPath))
            throw new MojoFailureException("No classpath is defined");

        // Add the main compile output directory when in test
        if (isTest())
            classPath = srcOutputDirectory + File.pathSeparator + classPath;

        // Get the sources to compile
        List<String> sourceDirs = getSources();
        FileFilter fileFilter = getFileFilter(sourceDirs, getIncludes(), getExcludes());

        List<File> files = FileUtils.scanFiles(fileFilter, sourceDirs);

        // Get the compilerArguments
        List<String> options = getCompilerArguments();

        // In this class, options is the fresh list from getCompilerArguments, so the flags
        // appended inside never reach the configured fields.
        javac(options, files, outputDirectory, classPath, preprocessAnnotations);
    }

}
