/*
 * Mockito tests that LoggingFacade forwards each level to the matching method of the wrapped Maven
 * Log, passing the object's text and the cause, and that fatal goes to error. The message contains
 * a percent sign to show that object overloads pass text unformatted, while the pattern overload
 * does format.
 */
package uk.org.synotra.mojo.util;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import org.apache.maven.plugin.logging.Log;
import org.junit.Test;

/**
 * The facade hands each level on to the wrapped Maven log.
 */
public class LoggingFacadeTest
{

    private final Log mavenLog = mock(Log.class);
    private final LoggingFacade facade = new LoggingFacade(mavenLog);
    private final Throwable cause = new Exception();
    /** Its text holds '%', so it must not be read as a format pattern */
    private final Object message = new StringBuilder("50% done");

    @Test
    public void objectOverloadsReachTheWrappedLogAsText()
    {
        facade.info(message);
        facade.info(message, cause);
        facade.debug(message);
        facade.debug(message, cause);
        facade.warn(message);
        facade.warn(message, cause);
        facade.error(message);
        facade.error(message, cause);

        // Each expected string equals message.toString() verbatim, with its '%', so passing a
        // StringBuilder checks the conversion to text.
        verify(mavenLog).info("50% done");
        verify(mavenLog).info("50% done", cause);
        verify(mavenLog).debug("50% done");
        verify(mavenLog).debug("50% done", cause);
        verify(mavenLog).warn("50% done");
        verify(mavenLog).warn("50% done", cause);
        verify(mavenLog).error("50% done");
        verify(mavenLog).error("50% done", cause);
    }

    @Test
    public void fatalLandsOnError()
    {
        facade.fatal(message);
        facade.fatal(message, cause);
        // This String-with-arguments overload formats: %d takes 7 and %% yields a literal percent
        // sign, giving "7%".
        facade.fatal("%d%%", 7);

        verify(mavenLog).error("50% done");
        verify(mavenLog).error("50% done", cause);
        verify(mavenLog).error("7%");
    }

}
