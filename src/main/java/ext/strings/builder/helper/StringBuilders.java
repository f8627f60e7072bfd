/*
 * Returns a new StringBuilder on each call, already holding the text, for callers to append to.
 */
package ext.strings.builder.helper;

/** A builder started with the given text. */
public final class StringBuilders {

    private StringBuilders() {
    }

    public static StringBuilder of(String first) {
        return new StringBuilder().append(first);
    }
}
