// Stand-in for the obfuscator's runtime (outside code that cannot be had): S1 names the charset
// that the hidden strings are read with; here the JVM's default one.
package com.stealien;

import java.nio.charset.Charset;

public class const_ {

    public static String S1(int index) {
        return Charset.defaultCharset().name();
    }
}
