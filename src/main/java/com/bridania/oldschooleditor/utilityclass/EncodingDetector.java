/*
 * Guesses a file's text encoding from a sample of its first bytes. A sample with no high bit set
 * is reported as US-ASCII. Otherwise two candidate charsets are scored by how many decoded
 * characters agree with the platform's default decode, and UTF-8 is returned unless one scores
 * above 90. Each result's charset name comes from a string resource, and detect opens and closes
 * its own stream.
 */
package com.bridania.oldschooleditor.utilityclass;

import android.content.Context;
import android.net.Uri;

import com.bridania.oldschooleditor.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

final class EncodingDetector {

	private Context context;
	private int maxSampleSize = 10240;

	public EncodingDetector(Context context) {
		this.context = context;
	}

	/**
	 * Builds fresh EncodingResult objects on every call. The returned UTF-8 result always carries
	 * confidence 0, and the US-ASCII result carries 100 when chosen.
	 */
	public final EncodingResult detect(Uri uri) throws IOException {
		InputStream inputStream = context
				.getContentResolver().openInputStream(uri);
		int numRead = 0;
		int index = 0;
		EncodingResult usasciiEncoding = new EncodingResult(context.getResources()
				.getString(R.string.encoding_usascii));
		EncodingResult ibm437Encoding = new EncodingResult(context.getResources()
				.getString(R.string.encoding_ibm437));
		EncodingResult iso88591Encoding = new EncodingResult(context.getResources()
				.getString(R.string.encoding_iso88591));
		EncodingResult utf8Encoding = new EncodingResult(context.getResources()
				.getString(R.string.encoding_utf8));
		EncodingResult[] results = new EncodingResult[] {usasciiEncoding,
				ibm437Encoding, iso88591Encoding};
		int characterSample;
		float confidence = -1;
		EncodingResult selectedEncoding = null;
		ByteArrayOutputStream characterSampleBuffer = new ByteArrayOutputStream();
		// The bound is checked after each read. At most maxSampleSize bytes are kept, and one
		// extra byte is read and dropped once the limit is reached. The stream is closed after
		// the sample, whether or not a read fails.
		try {
			while ((characterSample = inputStream.read()) != -1
					&& maxSampleSize > numRead++)
				characterSampleBuffer.write(characterSample);
		} finally {
			inputStream.close();
		}
		byte[] sampleBytes = characterSampleBuffer.toByteArray();
		usasciiEncoding.ascii = isAscii(sampleBytes);
		if (usasciiEncoding.ascii)
			usasciiEncoding.confidence = 100;
		// In this branch the US-ASCII result keeps confidence 0, so only the other two can pass
		// 90, and ties keep the earlier entry because the comparison is strict. With scores 95 and
		// 97 the second wins; with 90 and 85 the result is UTF-8, because 90 is not above 90.
		if (!usasciiEncoding.ascii) {
			ibm437Encoding.confidence = matchPercent(sampleBytes,
					context.getResources().getString(
							R.string.encoding_ibm437));
			iso88591Encoding.confidence = matchPercent(sampleBytes,
					context.getResources().getString(
							R.string.encoding_iso88591));
			for (index = 0; index < 3; index++) {
				if (results[index].confidence > confidence) {
					confidence = results[index].confidence;
					selectedEncoding = results[index];
				}
			}
			if (confidence > 90)
				return selectedEncoding;
			else
				return utf8Encoding;
		} else
			return usasciiEncoding;
	}

	/**
	 * Tests the high bit of each byte. An empty sample counts as ASCII, so an empty file is
	 * reported as US-ASCII.
	 */
	private static boolean isAscii(byte[] byteArray) {
		for (int index = 0; index < byteArray.length; index++)
			if ((byteArray[index] & 0x80) != 0)
				return false;
		return true;
	}

	/**
	 * Decodes the sample twice, with the platform default charset (UTF-8 on Android) and with the
	 * named one, and returns the percentage of positions where the characters agree. Differing
	 * lengths give 0. For example, 200 characters with 10 differing score 100 × 190 / 200 = 95. It
	 * is only called on a sample holding a non-ASCII byte, so the length is never zero.
	 */
	private static float matchPercent(byte[] byteArray, String charsetName)
			throws UnsupportedEncodingException {
		String defaultEncodedString = new String(byteArray);
		int numChangedChars = 0;
		// An unknown charset name throws UnsupportedEncodingException, which detect passes on to
		// its caller.
		String newEncodedString = new String(byteArray, charsetName);
		if (defaultEncodedString.length() != newEncodedString.length())
			return 0;
		for (int i = 0; i < defaultEncodedString.length(); i++)
			if (defaultEncodedString.charAt(i) != newEncodedString.charAt(i))
				numChangedChars++;
		return 100
				* ((float) (defaultEncodedString.length() - numChangedChars) / (float) defaultEncodedString
						.length());
	}

}
