/*
 * One shared instance URL-encodes text. Spaces become "+", and other reserved characters become
 * %XX of their UTF-8 bytes. The declared IOException covers the charset lookup.
 */
package codec.text.impl;

import java.io.IOException;
import java.net.URLEncoder;

/** Encodes free text for sending: URL encoding in UTF-8. */
public final class TextCodec {

    private static final TextCodec INSTANCE = new TextCodec();

    private TextCodec() {
    }

    public static TextCodec getInstance() {
        return INSTANCE;
    }

    public String encode(String text) throws IOException {
        return URLEncoder.encode(text, "UTF-8");
    }
}
