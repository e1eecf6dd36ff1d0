/*
 * Feeds FileValidator short byte arrays that do or do not begin with the PNG and GIF signatures.
 */
package com.lordanix.ezip;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FileValidatorTest {
    @Test
    public void tellsPngAndGifHeadersFromOtherBytes() {
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A, 0};
        byte[] gif = {'G', 'I', 'F', '8', '9', 'a', 1};
        // GIF88a differs from the GIF89a header by one byte, and a lone 0x89 is shorter than the
        // eight-byte PNG signature.
        byte[] other = {'G', 'I', 'F', '8', '8', 'a', 1, 2, 3};
        assertTrue(FileValidator.isPngData(png));
        assertTrue(FileValidator.isGifData(gif));
        assertFalse(FileValidator.isPngData(gif));
        assertFalse(FileValidator.isGifData(other));
        assertFalse(FileValidator.isPngData(new byte[] {(byte) 0x89}));
    }
}
