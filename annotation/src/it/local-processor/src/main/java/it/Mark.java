/*
 * Mark is a memberless annotation; MarkProcessor writes one file per class carrying it.
 */
package it;

public @interface Mark
{
}
