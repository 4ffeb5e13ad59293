/*
 * Carries Mark, so MarkProcessor writes Marked.mark to the class output.
 */
package it;

@Mark
public class Marked
{
}
