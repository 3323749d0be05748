package com.prilavia.tipack.v1_0;

/**
 * File content held in memory with its content type, as sent in a multipart upload.
 */
public class BinaryFile {

    private final String contentType;
    private final byte[] data;

    public BinaryFile(String contentType, byte[] data) {
        this.contentType = contentType;
        this.data = data;
    }

    public String getContentType() {
        return this.contentType;
    }

    public byte[] getData() {
        return this.data;
    }
}
