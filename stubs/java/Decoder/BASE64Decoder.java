// Stand-in for the Decoder.BASE64Decoder class of the sun.misc-style Base64 jar (not served), on java.util.Base64.
package Decoder;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {
    /** Accepts encodeBuffer's output: line breaks and other whitespace are skipped. */
    public byte[] decodeBuffer(String data) throws IOException {
        try {
            return Base64.getDecoder().decode(data.replaceAll("\\s", ""));
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
