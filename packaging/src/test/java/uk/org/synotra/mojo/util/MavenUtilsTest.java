/*
 * Tests MavenUtils' classpath building and scope selection against a real MavenProject model with
 * a mocked factory and resolver. setUp makes the factory build a DefaultArtifact from its
 * arguments, and makes resolution set each artifact's file, so expected classpaths can be written
 * as plain file names. Each test adds dependencies through depend, then reads either the joined
 * classpath or the artifact ids of one scope.
 */
package uk.org.synotra.mojo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.maven.artifact.Artifact;
import org.apache.maven.artifact.DefaultArtifact;
import org.apache.maven.artifact.factory.ArtifactFactory;
import org.apache.maven.artifact.handler.DefaultArtifactHandler;
import org.apache.maven.artifact.resolver.ArtifactNotFoundException;
import org.apache.maven.artifact.resolver.ArtifactResolver;
import org.apache.maven.artifact.versioning.VersionRange;
import org.apache.maven.model.Dependency;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.project.MavenProject;
import org.junit.Before;
import org.junit.Test;

/**
 * The classpath and scope rules, with the Maven components mocked. Resolving an artifact gives it
 * the file artifactId.jar.
 */
public class MavenUtilsTest
{

    /**
     * A bare project whose model collects the dependencies that depend adds. JUnit 4 creates a new
     * instance for each test method, so each test starts with an empty project.
     */
    private final MavenProject project = new MavenProject();
    private final ArtifactFactory factory = mock(ArtifactFactory.class);
    private final ArtifactResolver resolver = mock(ArtifactResolver.class);
    /**
     * The remote repository list is empty, and the resolver mock ignores it.
     */
    private final List<?> remote = Collections.emptyList();

    @Before
    public void setUp()
            throws Exception
    {
        // The arguments are read in the order groupId, artifactId, version, type, classifier. The
        // type also names the artifact handler, and the artifact's scope is left null.
        when(factory.createArtifactWithClassifier(anyString(), anyString(), anyString(), anyString(), any()))
                .thenAnswer(call -> new DefaultArtifact(call.getArgument(0), call.getArgument(1),
                        VersionRange.createFromVersion(call.getArgument(2)), null, call.getArgument(3),
                        call.getArgument(4), new DefaultArtifactHandler(call.getArgument(3))));
        doAnswer(call -> {
            Artifact artifact = call.getArgument(0);
            // The file is relative, so its path is just the artifactId plus .jar, for example
            // a.jar for dependency a.
            artifact.setFile(new File(artifact.getArtifactId() + ".jar"));
            return null;
        }).when(resolver).resolve(any(Artifact.class), any(), any());
    }

    /**
     * Adds the dependency g:artifactId:1 with the given scope to the project model; null leaves
     * the scope unset.
     */
    private void depend(String artifactId, String scope)
    {
        Dependency dep = new Dependency();
        dep.setGroupId("g");
        dep.setArtifactId(artifactId);
        dep.setVersion("1");
        dep.setScope(scope);
        project.getModel().addDependency(dep);
    }

    private String classPath(File outputDirectory, boolean includeTestClassPath)
            throws MojoFailureException
    {
        // Calls the seven-argument overload with this test's factory, resolver and empty remote
        // list, and null in the fifth position.
        return MavenUtils.getClassPath(project, factory, resolver, remote, null, outputDirectory, includeTestClassPath);
    }

    @Test
    public void testScopeIsLeftOutUnlessIncludedAndOutputDirectoryComesLast()
            throws Exception
    {
        depend("a", "compile");
        depend("t", "test");

        // The expected strings use ':' as the path separator, which is File.pathSeparator on
        // Unix-like systems. The output directory follows the dependencies.
        assertEquals("a.jar:classes", classPath(new File("classes"), false));
        // When test scope is included, t appears in declaration order, between a and the output
        // directory.
        assertEquals("a.jar:t.jar:classes", classPath(new File("classes"), true));
        // The six-argument overload takes no output directory and leaves test scope out, so only a
        // remains.
        assertEquals("a.jar", MavenUtils.getClassPath(project, factory, resolver, remote, null, null));
    }

    @Test
    public void systemScopeIsNotResolvedButTakesItsSystemPath()
            throws Exception
    {
        depend("a", "compile");
        depend("s", "system");
        // Index 1 is s, the second dependency added.
        project.getDependencies().get(1).setSystemPath("lib/s.jar");

        // The system path is turned into a File before joining, so its separators follow the
        // platform.
        assertEquals("a.jar" + File.pathSeparator + new File("lib/s.jar"), classPath(null, false));

        verify(resolver).resolve(argThat(artifact -> artifact.getArtifactId().equals("a")), any(), any());
        // A system-scoped dependency never reaches the resolver.
        verify(resolver, never()).resolve(argThat(artifact -> artifact.getArtifactId().equals("s")), any(), any());
    }

    @Test
    public void unresolvableDependencyFails()
            throws Exception
    {
        depend("missing", "compile");
        // Replaces setUp's answer, so every resolution throws.
        doThrow(ArtifactNotFoundException.class).when(resolver).resolve(any(Artifact.class), any(), any());

        try {
            classPath(null, false);
            fail();
        } catch (MojoFailureException ex) {
            // The message must begin with the coordinates in the form
            // groupId:artifactId:type:version. The whole message is shown if the check fails.
            assertTrue(ex.getMessage(), ex.getMessage().startsWith("Failed to find g:missing:jar:1"));
        }
    }

    @Test
    public void projectArtifactsKeepOnlyTheAskedScope()
            throws Exception
    {
        depend("a", "compile");
        depend("r", "runtime");
        // n has no scope set, and a null scope is asked for below as a selection of its own.
        depend("n", null);

        // Runtime and scopeless dependencies are both left out of a compile-scope request.
        assertEquals(Collections.singletonList("a"), artifactIds("compile"));
        // Null selects only dependencies with no scope set, so only n comes back rather than all
        // three.
        assertEquals(Collections.singletonList("n"), artifactIds(null));
    }

    private List<String> artifactIds(String scope)
            throws MojoFailureException
    {
        List<String> ids = new ArrayList<String>();
        // Collects the ids in the order getProjectArtifacts returns them.
        for (Artifact artifact : MavenUtils.getProjectArtifacts(project, factory, resolver, remote, null, scope))
            ids.add(artifact.getArtifactId());
        return ids;
    }

}
