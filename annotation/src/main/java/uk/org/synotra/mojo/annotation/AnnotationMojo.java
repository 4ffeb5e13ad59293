/*
 * Runs the shared compile path without a local processor pass and forces -proc:none into the
 * options, so javac runs no annotation processors.
 */
package uk.org.synotra.mojo.annotation;

import java.util.List;

import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;

/**
 * Compiles the sources with annotation processing disabled.
 *
 * @goal build
 * @phase process-sources
 * @requiresDependencyResolution test
 */
public class AnnotationMojo
        extends AbstractCompilerMojo
{

    @Override
    public List<String> getCompilerArguments()
    {
        List<String> args = super.getCompilerArguments();
        // One existing -proc:none or -proc:only is removed first, so the appended -proc:none comes
        // last.
        args.remove("-proc:none");
        args.remove("-proc:only");
        args.add("-proc:none");
        return args;
    }

    @Override
    public void execute()
            throws MojoExecutionException, MojoFailureException
    {
        javac(false);
    }

}
