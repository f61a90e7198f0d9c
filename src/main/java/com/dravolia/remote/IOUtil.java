/*
 * Static stream helpers that read a whole stream into bytes or a string, write a string, copy one
 * stream to another, close things without throwing, and delete files recursively. None of the
 * read, write or copy methods close the stream they are given. readBytes closes only its own
 * ByteArrayOutputStream. readStr and writeStr leave their reader and writer open, and copy leaves
 * both streams open.
 */
package com.dravolia.remote;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

public class IOUtil {

    private IOUtil() {
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if(closeable != null) {
                closeable.close();
            }
        } catch (Throwable e) {
            // Any Throwable from close is logged at debug level and swallowed, with the exception
            // message used as the log tag.
            Log.d(e.getMessage(), e.toString());
        }
    }

    /**
     * Cursor failures on close are swallowed without any logging.
     */
    public static void closeQuietly(Cursor cursor) {
        try {
            if (cursor != null) cursor.close();
        } catch (Throwable e) {
        }
    }

    public static byte[] readBytes(InputStream input) throws IOException {
        // The stream is read in 1024-byte chunks until read returns -1, so the method blocks until
        // the end of the stream.
        if (!(input instanceof BufferedInputStream))
            input = new BufferedInputStream(input);
        ByteArrayOutputStream baos = null;
        try {
            byte[] buf = new byte[1024];
            int len;
            baos = new ByteArrayOutputStream();
            while ((len = input.read(buf)) != -1) {
                baos.write(buf, 0, len);
            }
            return baos.toByteArray();
        } finally {
            // The finally block runs after toByteArray has produced the result, and closing a
            // ByteArrayOutputStream has no effect on its bytes.
            IOUtil.closeQuietly(baos);
        }
    }

    public static byte[] readBytes(InputStream input, long skip, long limit) throws IOException {
        ByteArrayOutputStream baos = null;
        try {
            if (skip > 0) {
                long skipByte = skip;
                // skip may skip fewer bytes than asked, so the loop repeats until the count
                // reaches zero. It stops early when skip returns 0 or less. Example: skip 10 on a
                // 4-byte stream skips 4, then gets 0 and breaks. The following read then returns
                // -1, giving an empty array.
                while (skipByte > 0) {
                    long s = input.skip(skipByte);
                    if (s <= 0) {
                        break;
                    }
                    skipByte -= s;
                }
            }
            baos = new ByteArrayOutputStream();
            // Reads one byte per call, up to limit times, stopping early at end of stream.
            for (int i = 0; i < limit; i++) {
                int b = input.read();
                if (b == -1) {
                    break;
                }
                baos.write(b);
            }
            return baos.toByteArray();
        } finally {
            IOUtil.closeQuietly(baos);
        }
    }

    /**
     * Read string.
     */
    public static String readStr(InputStream in) throws IOException {
        return readStr(in, "UTF-8");
    }

    public static String readStr(InputStream in, String encode) throws IOException {
        // A null or empty encoding falls back to UTF-8.
        encode = TextUtils.isEmpty(encode) ? "UTF-8" : encode;
        InputStream inputStream = in;
        if(!(inputStream instanceof BufferedInputStream)) {
            inputStream = new BufferedInputStream(inputStream);
        }
        Reader reader = new InputStreamReader(inputStream, encode);
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[1024];
        int len;
        // Reading continues until the reader returns -1. A zero-length read appends nothing and
        // loops again.
        while((len = reader.read(buf)) >= 0) {
            sb.append(buf, 0, len);
        }
        return sb.toString();
    }

    public static void writeStr(OutputStream out, String content) throws IOException {
        writeStr(out, content, "UTF-8");
    }

    public static void writeStr(OutputStream out, String content, String encode) throws IOException {
        // A null or empty encoding falls back to UTF-8.
        encode = TextUtils.isEmpty(encode) ? "UTF-8" : encode;
        Writer writer = new OutputStreamWriter(out, encode);
        writer.write(content);
        // OutputStreamWriter buffers the encoded bytes, so without this flush content could stay
        // in the writer and never reach out. The writer is not closed, which keeps out open.
        writer.flush();
    }


    /**
     * copy file
     */
    public static void copy(InputStream input, OutputStream output) throws IOException {
        InputStream bufferedInputStream = input;
        OutputStream bufferedOutputStream = output;
        if (!(bufferedInputStream instanceof BufferedInputStream))
            bufferedInputStream = new BufferedInputStream(bufferedInputStream);

        // Each side is wrapped only when it is not already buffered, and the wrappers are never
        // closed.
        if (!(bufferedOutputStream instanceof BufferedOutputStream))
            bufferedOutputStream = new BufferedOutputStream(bufferedOutputStream);

        byte[] buffer = new byte[1024];
        int temp;
        while ((temp = bufferedInputStream.read(buffer)) != -1) {
            bufferedOutputStream.write(buffer, 0, temp);
        }
        // This flush pushes out whatever the BufferedOutputStream wrapper still holds. Without it,
        // the final partial buffer would be lost when the wrapper is dropped.
        bufferedOutputStream.flush();
    }

    /**
     * delete file or directory
     */
    public static boolean deleteFileOrDir(File file) {
        // A null or missing file counts as already deleted and returns true.
        if (file == null || !file.exists()) return true;
        if (file.isFile()) {
            return file.delete();
        }
        // listFiles returns null on an I/O error, and the children's delete results are ignored.
        // If any child remains, the directory's own delete fails, and that false is what gets
        // returned.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteFileOrDir(f);
            }
        }
        return file.delete();
    }
}
