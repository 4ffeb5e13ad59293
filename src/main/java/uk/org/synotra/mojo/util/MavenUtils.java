package uk.org.synotra.mojo.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.maven.artifact.Artifact;
import org.apache.maven.artifact.factory.ArtifactFactory;
import org.apache.maven.artifact.metadata.ArtifactMetadataSource;
import org.apache.maven.artifact.repository.ArtifactRepository;
import org.apache.maven.artifact.resolver.ArtifactNotFoundException;
import org.apache.maven.artifact.resolver.ArtifactResolutionException;
import org.apache.maven.artifact.resolver.ArtifactResolutionResult;
import org.apache.maven.artifact.resolver.ArtifactResolver;
import org.apache.maven.model.Dependency;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.project.MavenProject;

import uk.org.synotra.util.string.StringUtils;

/**
 * General utilities for maven plugins
 * 
 * @noinspection SameReturnValue
 */
public final class MavenUtils
{

    /**
     * Static helpers only, with no instances.
     */
    private MavenUtils()
    {
    }

    /**
     * Adds the values of an existing list to <code>dest</code>. If <code>list</code> is null then nothing is added.
     *
     * @param dest The destination List to add values to, if null then a new list is created
     * @param list The list to get
     * @return The return list. This will be modified if <code>dest</code> is passed to.
     */
    public static List<String> getArgumentList( List<String> dest, List<String> list )
    {
        // Appends to dest in place when it is given. A null list adds nothing.
        List<String> args = dest == null ? new ArrayList<String>() : dest;
        if( list != null )
            args.addAll( list );
        return args;
    }

    /**
     * Take a map of name, value and convert it to a list
     * 
     * @param dest The destination List to add values to, if null then a new list is created
     * @param map Map to convert
     * @return The return list. This will be modified if <code>dest</code> is passed to.
     */
    public static List<String> getArgumentList( List<String> dest, Map<String, String> map )
    {
        // Each entry becomes two elements, e.g. {source=1.6, target=1.6} gives "-source", "1.6",
        // "-target", "1.6". The order follows the map's iteration order, and a null value is added
        // as a null element.
        List<String> args = dest == null ? new ArrayList<String>() : dest;

        if( map != null ) {
            for( Map.Entry<String, String> entry : map.entrySet() ) {
                args.add( "-" + entry.getKey() );
                args.add( entry.getValue() );
            }
        }
        return args;
    }

    /**
     * Gets a List from an existing list. If <code>list</code> is null then an empty list is returned.
     *
     * @param list The list to get
     * @return Either an empty list, or the <code>list</code> passed in.
     */
    public static List<String> getList( List<String> list )
    {
        // Returns the caller's own list when it is not null, so later additions change that list.
        return list == null ? new ArrayList<String>() : list;
    }

    /**
     * Create a classpath construct
     * 
     * @param mavenProject The Maven project. The dependant non-test artifacts of this project will be added to the return result.
     * @param artifactFactory The Maven ArtifactFactory
     * @param resolver The Maven ArtifactResolver
     * @param remoteRepositories The remote repositories list
     * @param localRepository The local Artifact repository to resolve all dependancies
     * @param outputDirectory if not null then add this directory to the returned classpath
     * @return The artifacts classpath
     * @throws MojoFailureException if an error occurs
     */
    public static String getClassPath(
            MavenProject mavenProject,
            ArtifactFactory artifactFactory,
            ArtifactResolver resolver,
            List remoteRepositories,
            ArtifactRepository localRepository,
            File outputDirectory )
            throws MojoFailureException
    {
        // Test-scope dependencies are left out of the result.
        return getClassPath( mavenProject, artifactFactory, resolver, remoteRepositories, localRepository, outputDirectory, false );
    }

    /**
     * Create a classpath construct
     *
     * @param mavenProject The Maven project. The dependant artifacts of this project will be added to the return result.
     * @param artifactFactory The Maven ArtifactFactory
     * @param resolver The Maven ArtifactResolver
     * @param remoteRepositories The remote repositories list
     * @param localRepository The local Artifact repository to resolve all dependancies
     * @param outputDirectory if not null then add this directory to the returned classpath
     * @param includeTestClassPath If true then include <code>test</code> artifacts, otherwise they are left out
     * @return The artifacts classpath
     * @throws MojoFailureException if an error occurs
     */
    public static String getClassPath(
            MavenProject mavenProject,
            ArtifactFactory artifactFactory,
            ArtifactResolver resolver,
            List remoteRepositories,
            ArtifactRepository localRepository,
            File outputDirectory,
            boolean includeTestClassPath )
            throws MojoFailureException
    {
        // Only directly declared dependencies are used, not transitive ones.
        StringBuilder cp = new StringBuilder();

        for( Dependency dep : mavenProject.getDependencies() ) {
            Artifact artifact = artifactFactory.createArtifactWithClassifier(
                    dep.getGroupId(),
                    dep.getArtifactId(),
                    dep.getVersion(),
                    dep.getType(),
                    dep.getClassifier() );

            String scope = dep.getScope();

            artifact.setScope( scope );

            if( !includeTestClassPath && Artifact.SCOPE_TEST.equals( scope ) )
                continue;

            if( !Artifact.SCOPE_SYSTEM.equals( scope ) ) {
                // resolve the artifact, failing if it cannot be resolved
                try {
                    resolver.resolve( artifact, remoteRepositories, localRepository );
                }
                catch( ArtifactResolutionException ex ) {
                    throw new MojoFailureException( "Failed to resolve " + artifact );
                }
                catch( ArtifactNotFoundException ex ) {
                    throw new MojoFailureException( "Failed to find " + artifact );
                }
            }
            else
                artifact.setFile( new File( dep.getSystemPath() ) );

            cp.append( artifact.getFile() ).append( File.pathSeparatorChar );
        }

        // Every entry ends with the path separator (':' on Unix), so either the output directory
        // takes the final slot or the trailing separator is cut. For example, with a.jar, b.jar and
        // classes the result is "a.jar:b.jar:classes". Without an output directory it is
        // "a.jar:b.jar", and with nothing at all it is "".
        if( outputDirectory != null )
            cp.append( outputDirectory.getPath() );
        else if( cp.length() > 0 )
            cp.setLength( cp.length() - 1 );

        return cp.toString();
    }

    /**
     * Returns the project's artifacts.
     * 
     * Note, this method does not search for transient artifacts.
     * 
     * @param mavenProject
     * @param artifactFactory
     * @param resolver
     * @param remoteRepositories
     * @param localRepository
     * @param scope
     * @return the resolved artifacts.
     * @throws MojoFailureException
     */
    public static List<Artifact> getProjectArtifacts(
            MavenProject mavenProject,
            ArtifactFactory artifactFactory,
            ArtifactResolver resolver,
            List remoteRepositories,
            ArtifactRepository localRepository,
            String scope )
            throws MojoFailureException
    {
        // With no metadata source and includeDependencies false, only direct dependencies are
        // returned.
        return getProjectArtifacts( mavenProject,
                                    artifactFactory,
                                    resolver,
                                    null,
                                    remoteRepositories,
                                    localRepository,
                                    scope,
                                    false );
    }

    /**
     * Returns the project's artifacts.
     * 
     * @param mavenProject
     * @param artifactFactory
     * @param resolver
     * @param metadataSource
     * @param remoteRepositories
     * @param localRepository
     * @param scope
     * @param includeDependencies
     * @return the resolved artifacts, transitively if <code>includeDependencies</code> is set.
     * @throws MojoFailureException
     */
    public static List<Artifact> getProjectArtifacts(
            MavenProject mavenProject,
            ArtifactFactory artifactFactory,
            ArtifactResolver resolver,
            ArtifactMetadataSource metadataSource,
            List remoteRepositories,
            ArtifactRepository localRepository,
            String scope,
            boolean includeDependencies )
            throws MojoFailureException
    {
        return getProjectArtifacts( new ArrayList<Artifact>(),
                                    mavenProject,
                                    artifactFactory,
                                    resolver,
                                    metadataSource,
                                    remoteRepositories,
                                    localRepository,
                                    scope,
                                    includeDependencies );
    }

    /**
     * Keeps only dependencies whose scope equals scope exactly. Each one is resolved on its own,
     * and the first failure stops the loop.
     */
    private static List<Artifact> getProjectArtifacts(
            List<Artifact> artifacts,
            MavenProject mavenProject,
            ArtifactFactory artifactFactory,
            ArtifactResolver resolver,
            ArtifactMetadataSource metadataSource,
            List remoteRepositories,
            ArtifactRepository localRepository,
            String scope,
            boolean includeDependencies )
            throws MojoFailureException
    {
        for( Dependency dep : mavenProject.getDependencies() ) {
            if( isSameScope( scope, dep.getScope() ) ) {
                Artifact artifact = getArtifact( artifactFactory, resolver, remoteRepositories, localRepository, dep );
                artifacts.add( artifact );
            }
        }

        if( includeDependencies ) {
            // The direct artifacts are deduplicated through a HashSet. The list is then refilled
            // from the transitive result, so the declaration order is not kept.
            Set<Artifact> set = new HashSet<Artifact>( artifacts );
            artifacts.clear();
            artifacts.addAll( resolveTransitively( set, mavenProject, resolver, metadataSource, remoteRepositories, localRepository ) );
        }

        return artifacts;
    }

    /**
     * Resolve a set of transient artifacts.
     * 
     * @param artifacts The artifacts
     * @param mavenProject The MavenProject
     * @param resolver The ArtifactResolver
     * @param metadataSource The ArtifactMetadataSource
     * @param remoteRepositories The remote repositories
     * @param localRepository The local repository.
     * @return The updated Collection of artifacts
     * @throws MojoFailureException if an error occurs
     */
    public static Collection<Artifact> resolveTransitively(
            Set<Artifact> artifacts,
            MavenProject mavenProject,
            ArtifactResolver resolver,
            ArtifactMetadataSource metadataSource,
            List remoteRepositories,
            ArtifactRepository localRepository )
            throws MojoFailureException
    {
        try {
            // Uses no managed versions, no listeners and no filter. The project artifact is passed
            // as the originating artifact.
            ArtifactResolutionResult result = resolver
                    .resolveTransitively( artifacts, mavenProject.getArtifact(), Collections.EMPTY_MAP, localRepository,
                            remoteRepositories, metadataSource, null, Collections.EMPTY_LIST );
            return result.getArtifacts();
        }
        catch( ArtifactResolutionException ex ) {
            throw new MojoFailureException( ex.getMessage() );
        }
        catch( ArtifactNotFoundException ex ) {
            throw new MojoFailureException( ex.getMessage() );
        }
    }

    /**
     * Factory method converting a Dependency into an Artifact.
     * 
     * @param artifactFactory
     * @param resolver
     * @param remoteRepositories
     * @param localRepository
     * @param dependency
     * @return the artifact for the supplied dependency.
     * @throws MojoFailureException if the artifact cannot be resolved or found
     */
    public static Artifact getArtifact(
            ArtifactFactory artifactFactory,
            ArtifactResolver resolver,
            List remoteRepositories,
            ArtifactRepository localRepository,
            Dependency dependency )
            throws MojoFailureException
    {
        // Copies the dependency's coordinates, classifier and scope unchanged.
        return getArtifact( artifactFactory,
                            resolver,
                            remoteRepositories,
                            localRepository,
                            dependency.getGroupId(),
                            dependency.getArtifactId(),
                            dependency.getVersion(),
                            dependency.getType(),
                            dependency.getClassifier(),
                            dependency.getScope() );
    }

    /**
     * Factory method converting a Dependency into an Artifact.
     * 
     * @param artifactFactory
     * @param resolver
     * @param remoteRepositories
     * @param localRepository
     * @param groupId
     * @param artifactId
     * @param version
     * @param type
     * @param classifier
     * @param scope
     * @return the artifact for the supplied dependency.
     * @throws MojoFailureException if the artifact cannot be resolved or found
     */
    public static Artifact getArtifact(
            ArtifactFactory artifactFactory,
            ArtifactResolver resolver,
            List remoteRepositories,
            ArtifactRepository localRepository,
            String groupId,
            String artifactId,
            String version,
            String type,
            String classifier,
            String scope )
            throws MojoFailureException
    {
        Artifact artifact = artifactFactory.createArtifactWithClassifier( groupId, artifactId, version, type, classifier );
        artifact.setScope( scope );
        try {
            // Resolution fills in the artifact's file. Failure is reported with the artifact's
            // coordinates only.
            resolver.resolve( artifact, remoteRepositories, localRepository );
        }
        catch( ArtifactResolutionException ex ) {
            throw new MojoFailureException( "Failed to resolve " + artifact );
        }
        catch( ArtifactNotFoundException ex ) {
            throw new MojoFailureException( "Failed to find " + artifact );
        }
        return artifact;
    }

    /**
     * Method to determine if a scope is the same as another. This handles null values.
     * 
     * @param scope1
     * @param scope2
     * @return true if both scopes match.
     */
    public static boolean isSameScope( String scope1, String scope2 )
    {
        // Two nulls match, while null against a non-null never does. The comparison is
        // case-sensitive, e.g. ("compile", null) is false.
        if( scope1 == null && scope2 == null )
            return true;

        return scope1 != null && scope1.equals( scope2 );
    }

    /**
     * As a user may need to compile a class in the tools.jar then this method may be needed to add the required class to the classpath before calling javac.
     * 
     * @param classPath the original classPath
     * @return The classPath with tools.jar added if required
     */
    public static String addToolsJar( String classPath )
    {
        // Looks for any tools.jar required by the compiler
        File javaHome = new File( System.getProperty( "java.home" ) );
        // java.home often points at the JRE inside a JDK, so ../lib/tools.jar is tried before
        // lib/tools.jar.
        File toolsJar = new File( javaHome, "../lib/tools.jar" );
        if( !toolsJar.exists() )
            toolsJar = new File( javaHome, "lib/tools.jar" );

        // When neither path exists, the classpath is returned unchanged.
        if( toolsJar.exists() ) {
            // The JVM's path separator is used here, and an empty classpath yields tools.jar
            // alone.
            if( StringUtils.isStringEmpty( classPath ) )
                return toolsJar.getPath();
            else
                return classPath + File.pathSeparator + toolsJar.getPath();
        }

        return classPath;
    }
}
