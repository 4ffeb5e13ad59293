/*
 * Forwards info, error, debug and warn calls of the synotra Log API to the wrapped Maven plugin
 * log at the same level. Objects become text through String.valueOf, and format strings through
 * String.format, before the call. Fatal calls and the fatal level check go through this class's
 * own error handling. The other level checks ask the Maven log, and the externalization hooks
 * refuse to run.
 */
package uk.org.synotra.mojo.util;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import uk.org.synotra.logging.Log;

/**
 * Adapts a Maven plugin log to uk.org.synotra.logging.Log. Fatal maps to the error level, and trace
 * output is discarded.
 */
public class LoggingFacade
    extends Log
{

    private static final long serialVersionUID = -1;

    private static final String NOT_SUPPORTED = "Not supported by this facade";
 
    /** The Maven log to wrap */
    private final org.apache.maven.plugin.logging.Log log;

    /**
     * Create a wrapper around the specified Maven log.
     *
     * @param log The Maven log to wrap
     */
    public LoggingFacade( org.apache.maven.plugin.logging.Log log )
    {
        super();
        this.log = log;
    }

    @Override
    public void info( Object object )
    {
	// String.valueOf turns a null object into the text "null" instead of throwing.
	log.info( String.valueOf(object) );
    }

    @Override
    public void info( Object object, Throwable throwable )
    {
	log.info( String.valueOf(object), throwable );
    }

    @Override
    public void info( String fmt, Object... args )
    {
	// For example, info("%d files", 3) logs "3 files". A format with more specifiers than
	// arguments makes String.format throw before anything is logged.
	log.info( String.format(fmt, args) );
    }

    @Override
    public void info( String fmt, Throwable throwable, Object... args )
    {
	// The throwable is passed beside the formatted text, so a format specifier never consumes it.
	log.info( String.format(fmt, args), throwable );
    }

    @Override
    public void error( Object object )
    {
	log.error( String.valueOf(object) );
    }

    @Override
    public void error( Object object, Throwable throwable )
    {
	log.error( String.valueOf(object), throwable );
    }

    @Override
    public void error( String fmt, Object... args )
    {
	log.error( String.format(fmt, args) );
    }

    @Override
    public void error( String fmt, Throwable throwable, Object... args )
    {
	log.error( String.format(fmt, args), throwable );
    }

    @Override
    public void fatal( Object object )
    {
	error( object );
    }

    @Override
    public void fatal( Object object, Throwable throwable )
    {
	error( object, throwable );
    }

    @Override
    public void fatal( String fmt, Object... args )
    {
	// fmt is a String and args an array, so this resolves to error(String, Object...) and the
	// message is formatted only once.
	error( fmt, args );
    }

    @Override
    public void fatal( String fmt, Throwable throwable, Object... args )
    {
	error( fmt, throwable, args );
    }

    @Override
    public void debug( Object object )
    {
	log.debug( String.valueOf(object) );
    }

    @Override
    public void debug( Object object, Throwable throwable )
    {
	log.debug( String.valueOf(object), throwable );
    }

    @Override
    public void debug( String fmt, Object... args )
    {
	log.debug( String.format(fmt, args) );
    }

    @Override
    public void debug( String fmt, Throwable throwable, Object... args )
    {
	log.debug( String.format(fmt, args), throwable );
    }

    @Override
    public void warn( Object object )
    {
	log.warn( String.valueOf(object) );
    }

    @Override
    public void warn( Object object, Throwable throwable )
    {
	log.warn( String.valueOf(object), throwable );
    }

    @Override
    public void warn( String fmt, Object... args )
    {
	log.warn( String.format(fmt, args) );
    }

    @Override
    public void warn( String fmt, Throwable throwable, Object... args )
    {
	log.warn( String.format(fmt, args), throwable );
    }

    /**
     * The trace methods have empty bodies, so their arguments are never formatted.
     */
    @Override
    public void trace( Object object)
    {
    }

    @Override
    public void trace( Object object, Throwable throwable)
    {
    }

    @Override
    public void trace( String fmt, Object... args)
    {
    }

    @Override
    public void trace( String fmt, Throwable throwable, Object... args)
    {
    }

    @Override
    public boolean isDebugEnabled()
    {
        return log.isDebugEnabled();
    }

    @Override
    public boolean isErrorEnabled()
    {
        return log.isErrorEnabled();
    }

    @Override
    public boolean isFatalEnabled()
    {
        // Fatal is enabled exactly when error is, which matches the delegation above.
        return isErrorEnabled();
    }

    @Override
    public boolean isInfoEnabled()
    {
        return log.isInfoEnabled();
    }

    @Override
    public boolean isTraceEnabled()
    {
        // Always false, so callers that check first skip building trace messages.
        return false;
    }

    @Override
    public boolean isWarnEnabled()
    {
        return log.isWarnEnabled();
    }

    @Override
    public void readExternal( ObjectInput in )
            throws IOException,
                   ClassNotFoundException
    {
        // An instance can't be read or written through these hooks; both throw
        // UnsupportedOperationException with the same message.
        throw new UnsupportedOperationException(NOT_SUPPORTED);
    }

    @Override
    public void writeExternal( ObjectOutput out )
            throws IOException
    {
        throw new UnsupportedOperationException(NOT_SUPPORTED);
    }
}
