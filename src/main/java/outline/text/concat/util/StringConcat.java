/*
 * Static helpers that start a StringBuilder with one or two strings, or join three strings into
 * one; a null part is appended as the text "null", so concat(null, "a", "b") gives "nullab".
 */
package outline.text.concat.util;

/** Building strings from parts. */
public final class StringConcat {

    private StringConcat() {
    }

    public static StringBuilder builderOf(String first) {
        return new StringBuilder().append(first);
    }

    public static StringBuilder concatToBuilder(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static String concat(String first, String second, String third) {
        return new StringBuilder().append(first).append(second).append(third).toString();
    }
}
