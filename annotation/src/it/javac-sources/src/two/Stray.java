/**
 * An empty public class in the default package, next to package p's sources.
 */
public class Stray { }
