package uk.org.synotra.mojo.annotation;

import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;

/**
 * Mojo to run the java compiler.
 * <p>
 * The <code>preprocessAnnotations</code> is set if our compilation should run any annotation processors locally. If not then the default behaviour of the java compiler is to run any
 * processors on the classpath only.
 * <p>
 * @goal javac
 * @phase compile
 * @requiresDependencyResolution
 */
public class JavacMojo
        extends AbstractCompilerMojo
{

    /**
     * The preprocessAnnotations phase, if true it'll preprocess any annotations that our code may need.
     * 
     * @parameter default-value="false"
     */
    private boolean preprocessAnnotations;

    /**
     * When preprocessAnnotations is true, processors listed in the output directory's service file
     * run in a -proc:only pass before the compile.
     */
    @Override
    public void execute()
            throws MojoExecutionException, MojoFailureException
    {
        javac(preprocessAnnotations);
    }

}
