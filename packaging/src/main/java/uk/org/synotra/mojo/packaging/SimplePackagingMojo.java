package uk.org.synotra.mojo.packaging;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.maven.artifact.Artifact;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.project.MavenProject;
import org.apache.maven.project.ProjectBuildingException;

import uk.org.synotra.mojo.util.AbstractMojo;
import uk.org.synotra.mojo.util.MavenUtils;
import uk.org.synotra.util.io.FileUtils;

/**
 * This goal packages the application to a simple layout.
 *
 * @phase package
 * @requiresDependencyResolution runtime
 * @goal build
 */
public class SimplePackagingMojo
        extends AbstractMojo
{

    /**
     * Flag to indicate if we include transient dependencies or just the project dependencies
     *
     * @parameter expression="false"
     */
    protected boolean includeDependencies;
    /**
     * @parameter expression=null
     */
    protected String scope = null;

    @Override
    public void execute()
            throws MojoExecutionException, MojoFailureException
    {
        // A null scope matches only dependencies that declare no scope. includeDependencies
        // switches to transitive resolution.
        List<Artifact> artifacts = MavenUtils.getProjectArtifacts(
                mavenProject,
                artifactFactory,
                resolver,
                artifactMetadataSource,
                remoteRepositories,
                localRepository,
                scope,
                includeDependencies);

        // mkdirs returns false when the directory already exists, so this logs only on creation.
        if (outputDirectory.mkdirs())
            getLog().info("Created " + outputDirectory.getPath());

        try {            
            for (Artifact artifact : artifacts) {
                File file = artifact.getFile();
                File destFile = null;

                // Try and get the pom.xml for this dependency, if it's a maven project
                // so that we can respect the finalName
                try {
                    // The dependency's POM supplies its finalName. For example, finalName
                    // "app-1.0" with type "jar" gives "app-1.0.jar".
                    MavenProject proj = mavenProjectBuilder.buildFromRepository(artifact, remoteRepositories, localRepository, true);
                    String finalName = proj.getBuild().getFinalName();

                    for( Object ext : proj.getBuild().getExtensions() ) {
                        System.out.println( ext.getClass() );
                    }

                    destFile = new File(outputDirectory, finalName + "." + artifact.getType());
                } catch (ProjectBuildingException pbe) {
                }

                // A ProjectBuildingException leaves destFile null, so the artifact keeps its
                // repository file name.
                if (destFile == null)
                    destFile = new File(outputDirectory, file.getName());

                getLog().info("Installing " + destFile);
                FileUtils.copyFile(file, destFile);
            }
        } catch (IOException ioe) {
            // Only the IOException message is kept. The first failing copy stops the remaining
            // artifacts.
            throw new MojoFailureException(ioe.getMessage());
        }
    }

}
