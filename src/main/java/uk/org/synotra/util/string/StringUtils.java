/*
 * Static string helpers. One cleans a list of lines in place, dropping nulls, blanks and '#'
 * comments and trimming the rest. One joins a list with a separator character, and one tests for
 * null or empty.
 */
package uk.org.synotra.util.string;

import java.util.List;
import java.util.ListIterator;

/**
 * String helpers for argument lists and service file lines.
 */
public final class StringUtils
{

    private StringUtils()
    {
    }

    /**
     * Removes, in place, the null, blank and comment ('#') elements of a list, and trims the rest.
     *
     * @param list the list to clean
     */
    public static void stripCommentsBlankLines(List<String> list)
    {
        // Walks with the list iterator so elements can be removed and replaced mid-walk; the list
        // must support remove and set.
        for (ListIterator<String> it = list.listIterator(); it.hasNext();) {
            String value = it.next();
            String trimmed = value == null ? "" : value.trim();
            // The check runs on the trimmed text, so "  # note" counts as a comment, while "a # b"
            // is kept whole.
            if (trimmed.isEmpty() || trimmed.startsWith("#"))
                it.remove();
            else
                it.set(trimmed);
        }
    }

    /**
     * Joins the elements of a list with a separator between each.
     *
     * @param separator the separator
     * @param list the elements
     * @return the joined string, "" for an empty list
     */
    public static String join(char separator, List<String> list)
    {
        StringBuilder sb = new StringBuilder();
        for (String value : list) {
            // A separator is added only once sb holds text, so leading empty strings add none:
            // join(',', ["", "b"]) gives "b".
            if (sb.length() > 0)
                sb.append(separator);
            sb.append(value);
        }
        return sb.toString();
    }

    /**
     * @param value the string to test
     * @return true if the string is null or ""
     */
    public static boolean isStringEmpty(String value)
    {
        return value == null || value.isEmpty();
    }

}
