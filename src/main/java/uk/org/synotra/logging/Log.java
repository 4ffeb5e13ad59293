/*
 * Abstract logging API with six levels. Each level offers four overloads: an object, an object
 * with a throwable, a java.util.Formatter pattern with varargs, and a pattern with a throwable
 * placed before the varargs. Each level also has a query for whether it is enabled. Being
 * Externalizable, every concrete subclass must also supply writeExternal and readExternal.
 */
package uk.org.synotra.logging;

import java.io.Externalizable;

/**
 * A log with the levels trace, debug, info, warn, error and fatal. Each level takes an object, or a
 * java.util.Formatter pattern with its arguments, each with or without a throwable.
 */
public abstract class Log implements Externalizable
{

    /**
     * A String passed alone binds here, not to the pattern overload, because Java picks a
     * non-varargs match first, so a lone pattern is not formatted.
     */
    public abstract void trace(Object object);

    public abstract void trace(Object object, Throwable throwable);

    /**
     * A String followed by one Throwable binds to trace(Object, Throwable), for the same reason.
     * Only calls that need varargs reach the pattern overloads.
     */
    public abstract void trace(String fmt, Object... args);

    /**
     * With a pattern, a Throwable and further arguments, this overload is more specific than the
     * plain pattern one, so the Throwable is taken as the cause rather than as a format argument.
     */
    public abstract void trace(String fmt, Throwable throwable, Object... args);

    public abstract void debug(Object object);

    public abstract void debug(Object object, Throwable throwable);

    public abstract void debug(String fmt, Object... args);

    public abstract void debug(String fmt, Throwable throwable, Object... args);

    public abstract void info(Object object);

    public abstract void info(Object object, Throwable throwable);

    public abstract void info(String fmt, Object... args);

    public abstract void info(String fmt, Throwable throwable, Object... args);

    public abstract void warn(Object object);

    public abstract void warn(Object object, Throwable throwable);

    public abstract void warn(String fmt, Object... args);

    public abstract void warn(String fmt, Throwable throwable, Object... args);

    public abstract void error(Object object);

    public abstract void error(Object object, Throwable throwable);

    public abstract void error(String fmt, Object... args);

    public abstract void error(String fmt, Throwable throwable, Object... args);

    public abstract void fatal(Object object);

    public abstract void fatal(Object object, Throwable throwable);

    public abstract void fatal(String fmt, Object... args);

    public abstract void fatal(String fmt, Throwable throwable, Object... args);

    /**
     * One query per level, each matching the level of the same name above.
     */
    public abstract boolean isTraceEnabled();

    public abstract boolean isDebugEnabled();

    public abstract boolean isInfoEnabled();

    public abstract boolean isWarnEnabled();

    public abstract boolean isErrorEnabled();

    public abstract boolean isFatalEnabled();

}
