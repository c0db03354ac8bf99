/*
 * Turns a Java string into a JSON string literal for hand-built event text. It escapes quotes,
 * backslashes, control characters and U+2028/U+2029.
 */
package com.norvidex.websocket;

/** Minimal JSON string quoting (RFC 8259). */
final class Json {
    private Json() {}

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /** Returns a quoted JSON string for the value, or "null" for null. */
    static String quote(String s) {
        if (s == null) return "null";
        StringBuilder out = new StringBuilder(s.length() + 16).append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"':  out.append("\\\""); break;
                case '\\': out.append("\\\\"); break;
                case '\n': out.append("\\n");  break;
                case '\r': out.append("\\r");  break;
                case '\t': out.append("\\t");  break;
                default:
                    if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                        out.append("\\u")
                           .append(HEX[(c >> 12) & 0xF])
                           .append(HEX[(c >> 8) & 0xF])
                           .append(HEX[(c >> 4) & 0xF])
                           .append(HEX[c & 0xF]);
                    } else {
                        out.append(c);
                    }
            }
        }
        return out.append('"').toString();
    }
}
