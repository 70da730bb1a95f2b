/*
 * Builds a multipart/form-data body in memory by appending parts to a byte buffer, each framed by
 * the instance's random boundary. The bytes written so far are exposed through CameraStream as a
 * length and as a readable stream.
 */
package app.liveness;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class MultipartBody2 implements CameraStream {
    public final byte[] binaryHeader = "Content-Transfer-Encoding: binary\r\n\r\n".getBytes();
    public final byte[] eightBitHeader = "Content-Transfer-Encoding: 8bit\r\n\r\n".getBytes();

    public String boundary = null;
    public ByteArrayOutputStream body = new ByteArrayOutputStream();

    public MultipartBody2() {
        this.boundary = generateBoundary();
    }
    public void addTextField(String name, String value) {
        // Text fields pass an empty file name, so no filename attribute is written.
        this.writePart(name, value.getBytes(), "text/plain; charset=UTF-8", this.eightBitHeader, "");
    }
    @Override
    public void close() {
    }

    /**
     * Copies the whole buffer to measure it, so the length covers every part written so far.
     */
    @Override
    public long getContentLength() {
        return body.toByteArray().length;
    }
    /**
     * Builds the Content-Disposition line, adding the filename attribute only for a non-null,
     * non-empty name.
     */
    public final byte[] buildPartHeader(String name, String fileName) {
        StringBuilder builder = new StringBuilder();
        builder.append("Content-Disposition: form-data; name=\"" + name + "\"");
        if (fileName != null && !"".equals(fileName)) {
            builder.append("; filename=\"" + fileName + "\"");
        }

        builder.append("\r\n");
        return builder.toString().getBytes();
    }
    /**
     * Each call returns a fresh stream over a copy of the bytes written so far.
     */
    @Override
    public InputStream openStream() {
        return new ByteArrayInputStream(body.toByteArray());
    }
    /**
     * Writes --boundary, then Content-Type, then Content-Disposition, then the transfer header
     * (which ends in a blank line), then the data, then CRLF. Write errors are only printed.
     */
    public final void writePart(String name, byte[] data, String contentType, byte[] transferHeader, String fileName) {
        try {
            this.body.write(("--" + this.boundary + "\r\n").getBytes());
            this.body.write(("Content-Type: " + contentType + "\r\n").getBytes());
            this.body.write(this.buildPartHeader(name, fileName));
            this.body.write(transferHeader);
            this.body.write(data);
            this.body.write("\r\n".getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws 30 characters uniformly from the 64 in BOUNDARY_CHARS, giving 64^30 possible
     * boundaries.
     */
    public final String generateBoundary() {
        StringBuffer buffer = new StringBuffer();
        Random random = new Random();

        for(int i = 0; i < 30; ++i) {
            buffer.append(BOUNDARY_CHARS[random.nextInt(BOUNDARY_CHARS.length)]);
        }

        return buffer.toString();
    }

    public static final char[] BOUNDARY_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
}
