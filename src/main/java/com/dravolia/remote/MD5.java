/*
 * Computes MD5 digests of a file or of a string's UTF-8 bytes and renders them as lowercase
 * hexadecimal, two characters per byte, so a digest gives 32 characters. The file variant
 * memory-maps the whole file read-only and feeds the mapping to the digest in one update. Checked
 * missing-algorithm and encoding exceptions are rethrown as RuntimeException.
 */
package com.dravolia.remote;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5 {

    private static final char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private MD5() {
    }

    public static String toHexString(byte[] b) {
        // Null input yields an empty string rather than an exception.
        if(b == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (byte value : b) {
            // The mask is needed because bytes are signed. For -1 (0xFF), value >> 4 sign-extends
            // to -1, and & 0x0f gives 15, which is 'f'. The low nibble is also 'f', so the output
            // is "ff". Without the mask the index would be negative.
            sb.append(hexDigits[(value >> 4) & 0x0f]);
            sb.append(hexDigits[value & 0x0f]);
        }
        return sb.toString();
    }

    /**
     * md5 digest file pin
     *
     * @param file file
     * @return hex string
     * @throws IOException err
     */
    public static String md5(File file) throws IOException {
        FileInputStream in = null;
        FileChannel fileChannel = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            fileChannel = in.getChannel();
            // The mapping covers file.length() bytes as measured at this moment, starting at
            // offset 0.
            MappedByteBuffer byteBuffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, 0,
                    file.length());
            messageDigest.update(byteBuffer);
            return toHexString(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } finally {
            // Closing the FileInputStream also closes its channel, so the second close has nothing
            // left to do.
            IOUtil.closeQuietly(in);
            IOUtil.closeQuietly(fileChannel);
        }
    }


    /**
     * md5 digest pin
     *
     * @param text text
     * @return hex string
     */
    public static String md5(String text){
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // text must be non-null; the UTF-8 bytes are digested in a single call.
            byte[] result = digest.digest(text.getBytes("UTF-8"));
            return toHexString(result);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

}
