package uk.org.synotra.mojo.util;

import java.io.File;
import java.util.List;

import org.apache.maven.artifact.factory.ArtifactFactory;
import org.apache.maven.artifact.metadata.ArtifactMetadataSource;
import org.apache.maven.artifact.repository.ArtifactRepository;
import org.apache.maven.artifact.resolver.ArtifactResolver;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.project.MavenProject;
import org.apache.maven.project.MavenProjectBuilder;

/**
 * Base for these goals, holding the Maven-injected project, resolver components and shared
 * parameters. outputDirectory defaults to
 * "${project.build.directory}/${artifactId}-${version}-bin" and is the compile target or copy
 * target. srcOutputDirectory is the main class directory that test compiles put first on their
 * classpath.
 */
public abstract class AbstractMojo
        extends org.apache.maven.plugin.AbstractMojo
{

    /**
     * @parameter default-value="${project}"
     * @required
     * @readonly
     */
    protected MavenProject mavenProject;
    /**
     * @parameter expression="${component.org.apache.maven.artifact.factory.ArtifactFactory}"
     * @required
     * @readonly
     */
    protected ArtifactFactory artifactFactory;
    /**
     * @parameter expression="${component.org.apache.maven.artifact.resolver.ArtifactResolver}"
     * @required
     * @readonly
     */
    protected ArtifactResolver resolver;
    /**
     * @parameter default-value="${localRepository}"
     * @required
     */
    protected ArtifactRepository localRepository;
    /**
     * @parameter default-value="${project.remoteArtifactRepositories}"
     * @required
     */
    protected List remoteRepositories;
    /**
     * @parameter default-value="${project.build.directory}/${project.artifactId}-${project.version}-bin"
     * @required
     */
    protected File outputDirectory;
    /**
     * Directory to use as the output of javaSrc
     *
     * @parameter expression="${project.build.directory}/javaClasses"
     */
    protected File srcOutputDirectory;
    /**
     * If verbose is enabled
     *
     * @parameter default-value="false"
     */
    protected boolean verbose;
    /**
     * @parameter expression="${component.org.apache.maven.artifact.metadata.ArtifactMetadataSource}"
     * @required
     * @readonly
     */
    protected ArtifactMetadataSource artifactMetadataSource;
    /**
     * @parameter expression="${component.org.apache.maven.project.MavenProjectBuilder}"
     * @required
     * @readonly
     */
    protected MavenProjectBuilder mavenProjectBuilder;

    /**
     * Subclasses supply the goal itself. All injected fields are set before this is called.
     */
    @Override
    public abstract void execute()
            throws MojoExecutionException, MojoFailureException;

}
