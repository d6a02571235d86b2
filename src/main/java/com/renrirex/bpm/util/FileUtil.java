/*
 * Reads a whole file into memory, guesses its encoding from the bytes and decodes it, dropping any
 * byte order mark. The guess checks byte order marks first, then strict UTF-8 decoding, and falls
 * back to GBK.
 */
package com.renrirex.bpm.util;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.file.Files;

/**
 * 文件工具
 */
public class FileUtil {

	/**
	 * 判断文件编码：有BOM时按BOM，内容是合法的UTF-8时为UTF-8，否则按GBK
	 * 
	 * @param file
	 * @return 编码名称
	 * @throws IOException
	 */
	public static String getCharset(File file) throws IOException {
		return getCharset(Files.readAllBytes(file.toPath()));
	}

	/**
	 * 按文件编码读取文件全部内容(去掉BOM)
	 * 
	 * @param fileName 文件路径
	 * @return
	 * @throws IOException
	 */
	public static String readFile(String fileName) throws IOException {
		byte[] bytes = Files.readAllBytes(new File(fileName).toPath());
		String charset = getCharset(bytes);
		int offset = 0;
		// Only a UTF-8 file that starts with the mark skips three bytes; UTF-16 is chosen only
		// from its two-byte mark, so skipping two matches it.
		if ("UTF-8".equals(charset) && hasUtf8Bom(bytes)) {
			offset = 3;
		} else if (charset.startsWith("UTF-16")) {
			offset = 2;
		}
		return new String(bytes, offset, bytes.length - offset, charset);
	}

	private static String getCharset(byte[] bytes) {
		if (hasUtf8Bom(bytes)) {
			return "UTF-8";
		}
		if (bytes.length >= 2 && (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xFE) {
			return "UTF-16LE";
		}
		if (bytes.length >= 2 && (bytes[0] & 0xFF) == 0xFE && (bytes[1] & 0xFF) == 0xFF) {
			return "UTF-16BE";
		}
		// Malformed or unmappable input is reported rather than replaced, so any invalid sequence
		// raises the exception that selects GBK; an empty file decodes and counts as UTF-8.
		CharsetDecoder decoder = Charset.forName("UTF-8").newDecoder()
				.onMalformedInput(CodingErrorAction.REPORT)
				.onUnmappableCharacter(CodingErrorAction.REPORT);
		try {
			decoder.decode(ByteBuffer.wrap(bytes));
			return "UTF-8";
		} catch (CharacterCodingException e) {
			return "GBK";
		}
	}

	private static boolean hasUtf8Bom(byte[] bytes) {
		return bytes.length >= 3 && (bytes[0] & 0xFF) == 0xEF && (bytes[1] & 0xFF) == 0xBB
				&& (bytes[2] & 0xFF) == 0xBF;
	}
}
