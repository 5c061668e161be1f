package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringDecryptorTest {

    // CommonApplication's hidden names are empty arrays: they must read as "" through the
    // obfuscator runtime's charset, not throw, so that its start reaches Class.forName("").
    @Test
    public void emptyHiddenStringReadsAsEmpty() {
        assertEquals("", StringDecryptor.decodeBytesSeedP(652271178, 799532847, new byte[]{}));
    }
}
