// Stand-in for the Decoder.BASE64Encoder class of the sun.misc-style Base64 jar (not served), on java.util.Base64.
package Decoder;

import java.util.Base64;

public class BASE64Encoder {
    /** One line, no line breaks. */
    public String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    /** Lines of at most 76 characters, each ending in a newline. */
    public String encodeBuffer(byte[] data) {
        String s = encode(data);
        StringBuilder sb = new StringBuilder(s.length() + s.length() / 76 + 1);
        for (int i = 0; i < s.length(); i += 76) {
            sb.append(s, i, Math.min(s.length(), i + 76)).append('\n');
        }
        return sb.toString();
    }
}
