/**
 * Declares class Broken with one int field, x, and no methods.
 */
public class Broken { int x = ; }
