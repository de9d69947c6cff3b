package com.dallario.www.util;

import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.FileInputStream;
import java.io.ByteArrayOutputStream;

/**
 * A file's bytes as one Base64 line (no line breaks), e.g. for a data: URI upload.
 */
public class Base64Util {

    public static String fileToBase64(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
