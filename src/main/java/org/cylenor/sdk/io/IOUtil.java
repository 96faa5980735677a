/*
 * Drains a stream into memory in 4096-byte chunks and closes it whether or not reading fails.
 */
package org.cylenor.sdk.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IOUtil {
	public static String readInputStream2String(InputStream inputStream) throws IOException {
		try {
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int length;
			while ((length = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, length);
			}
			// Decoding once at the end keeps UTF-8 characters that span two chunks intact.
			return outputStream.toString("UTF-8");
		} finally {
			inputStream.close();
		}
	}
}
