/*
 * Static helpers for encoding and packaging data: hex conversion in both directions, gzip and
 * single-entry zip compression, UTF-8 byte conversion, length-prefixed string writing, date
 * formatting and parsing, permission and CPU ABI lookup, public key loading from an embedded
 * certificate, and sorted parameter strings. Most methods catch their own failures, pass them to
 * CrashReporter with two decoded tag strings, and return null, an empty array or their input
 * instead of throwing. Every text constant is produced at runtime by StringDecoder.decodeString.
 * Several methods chain: joinParams feeds sortSegments, loadPublicKey and findMethod pass names
 * through decodeKey, writeString uses utf8Bytes and writeChunk, and gzipOrEmpty and gzipSafe wrap
 * gzip. The only static state is supportedAbis, abiDirs and separator, set once when the class
 * loads.
 */
package app.map.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import app.net.DeviceUtils;
import app.text.StringDecoder;

import com.amap.api.mapcore.util.gi;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

public final class StringUtil2 {
	/**
	 * Two ABI names; getCpuAbi goes on to inspect the native library directory only when the first
	 * entry of the primary Build ABI list is one of these.
	 */
	public static final String[] supportedAbis = new String[]{StringDecoder.decodeString(""), StringDecoder.decodeString("")};

	/**
	 * Delegates to formatDate with a fixed decoded pattern, so it returns null rather than
	 * throwing when formatting fails.
	 */
	public static String formatTime(long paramLong) {
		return formatDate(paramLong, StringDecoder.decodeString(""));
	}

	/**
	 * Returns toHex's result, which is null for null input; any throwable is reported and also
	 * yields null, so callers cannot tell the two cases apart.
	 */
	public static String toHexQuietly(byte[] paramArrayOfByte) {
		try {
			String hexString = toHex(paramArrayOfByte);
			return hexString;
		} catch (Throwable localThrowable) {
			CrashReporter.report(localThrowable, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
			return null;
		}
	}

	// Splits the text into 78-character lines; the lines themselves are not emitted.
	public static void logLong(String input) {
		String origin = input;
		// Each pass drops the first 78 characters, and the loop stops once fewer than 78 remain: a
		// 200-character string takes two passes and leaves 44 characters.
		while (true) {
			int N = origin.length();
			if (N < 78)
				break;
			origin.substring(0, 78);
			StringDecoder.decodeString("");
			StringDecoder.decodeString("");
			StringDecoder.decodeString("");
			origin = origin.substring(78);
		}
		// N is the gap between the last piece and the full width, 78 - 44 = 34 in the example
		// above.
		int N = 78 - origin.length();
		StringDecoder.decodeString("");
		for (int i = 0; i < N; ++i) {
		}
		StringDecoder.decodeString("");
		StringDecoder.decodeString("");
	}

	/**
	 * Compresses the whole array into one in-memory gzip stream; null input returns null, while an
	 * empty array still yields a gzip header and trailer.
	 */
	public static byte[] gzip(byte[] paramArrayOfByte)
			throws IOException, Throwable {
		if (paramArrayOfByte == null) {
			return null;
		}
		byte[] gzipedArray = null;
		ByteArrayOutputStream localByteArrayOutputStream = null;
		GZIPOutputStream localGZIPOutputStream = null;
		try {
			localByteArrayOutputStream = new ByteArrayOutputStream();
			localGZIPOutputStream = new GZIPOutputStream(
					localByteArrayOutputStream);
			localGZIPOutputStream.write(paramArrayOfByte);
			// finish() must come before toByteArray so that the gzip trailer is already in the
			// buffer when it is copied.
			localGZIPOutputStream.finish();
			gzipedArray = localByteArrayOutputStream.toByteArray();

		} catch (Throwable local2) {
			try {
				throw local2;
			} finally {
				if (localGZIPOutputStream != null) {
					localGZIPOutputStream.close();
				}
				if (localByteArrayOutputStream != null) {
					localByteArrayOutputStream.close();
				}
			}
		}
		localGZIPOutputStream.close();
		localByteArrayOutputStream.close();
		return gzipedArray;
	}

	/**
	 * Returns true only when checkCallingOrSelfPermission reports 0
	 * (PackageManager.PERMISSION_GRANTED) and, on API 23+ with a target of 23+, a second check
	 * through a reflected one-String method also returns 0. A null context gives false, and a
	 * reflection failure is reported and leaves the result true.
	 */
	public static boolean hasPermission(Context paramContext,
			String paramString) {
		if (paramContext == null) {
			return false;
		}
		boolean bool = true;
		if (paramContext.checkCallingOrSelfPermission(paramString) != 0) {
			return false;
		}
		if (Build.VERSION.SDK_INT >= 23) {
			int i = paramContext.getApplicationInfo().targetSdkVersion;
			if (i >= 23) {
				try {
					Method localMethod = paramContext.getClass().getMethod(
							StringDecoder.decodeString(""),
							new Class[] { String.class });

					Object localObject = paramContext;

					String[] arrayOfString = new String[1];
					arrayOfString[0] = paramString;

					int j = ((Integer) localMethod.invoke(localObject,
							arrayOfString)).intValue();
					if (j != 0) {
						bool = false;
					}
				} catch (Throwable localThrowable) {
					CrashReporter.report(localThrowable,
							StringDecoder.decodeString(""),
							StringDecoder.decodeString(""));
				}
			}
		}
		return bool;
	}

	/**
	 * Builds AppSettings from three decoded strings and a single decoded pattern; the declared
	 * checked exception from build() is passed on to the caller.
	 */
	public static AppSettings buildRequest() throws gi {
		AppSettings.Builder localBuilder = new AppSettings.Builder(StringDecoder.decodeString(""),
						StringDecoder.decodeString(""), StringDecoder.decodeString(""));
		String[] customFields = new String[1];
		customFields[0] = StringDecoder.decodeString("");
		localBuilder.setPatterns(customFields);
		return localBuilder.build();
	}

	/**
	 * Writes key, decoded separator, value for each entry, joined by another decoded delimiter,
	 * then hands the text to sortSegments so that segments come out in sorted order rather than
	 * map iteration order. An empty map gives "", and a null value is appended as the text "null".
	 */
	public static String joinParams(Map<String, String> paramsMap) {
		StringBuilder builder = new StringBuilder();
		for (Iterator<Map.Entry<String, String>> i = paramsMap.entrySet()
				.iterator(); i.hasNext();) {
			Map.Entry<String,String> entry = i.next();
			if (builder.length() > 0) {
				builder.append(StringDecoder.decodeString(""));
			}
			builder.append(entry.getKey());
			builder.append(StringDecoder.decodeString(""));
			builder.append(entry.getValue());
		}
		return sortSegments(builder.toString());
	}

	/**
	 * Turns the embedded certificate text into bytes with CipherUtils, parses it with a
	 * CertificateFactory whose type comes from decodeKey, then rebuilds the certificate's public
	 * key from its X.509 encoding through a KeyFactory so the result belongs to that factory's
	 * algorithm. Despite the throws clause, any throwable in the body returns null, and the stream
	 * is closed in finally either way.
	 */
	public static PublicKey loadPublicKey() throws CertificateException,
			InvalidKeySpecException, NoSuchAlgorithmException,
			NullPointerException, IOException {
		String encodedCertificate = StringDecoder.decodeString("");

		InputStream localInputStream = null;
		try {
			localInputStream = new ByteArrayInputStream(CipherUtils.decodeToBytes(encodedCertificate));

			CertificateFactory localCertificateFactory = CertificateFactory
					.getInstance(decodeKey(StringDecoder.decodeString("")));
			KeyFactory localKeyFactory = KeyFactory
					.getInstance(decodeKey(StringDecoder.decodeString("")));
			Certificate localCertificate = localCertificateFactory
					.generateCertificate(localInputStream);
			if ((localCertificate != null) && (localKeyFactory != null)) {
				byte[] pubKey = localCertificate.getPublicKey().getEncoded();
				X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(pubKey);

				PublicKey localPublicKey = localKeyFactory.generatePublic(pubKeySpec);
				return localPublicKey;
			}
		} catch (Throwable localThrowable) {
			return null;
		} finally {
			if (localInputStream != null) {
				try {
					localInputStream.close();
				} catch (Throwable closeError) {
					closeError.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Writes a one-byte length prefix followed by the string's UTF-8 bytes; null or empty input
	 * writes just a single 0 byte. The prefix is the character count capped at 255: "abc" writes 3
	 * and then 3 bytes, while a 300-character string writes 255 and then only its first 255 bytes.
	 */
	public static void writeString(ByteArrayOutputStream paramByteArrayOutputStream,
			String paramString) {
		if (TextUtils.isEmpty(paramString)) {
			try {
				paramByteArrayOutputStream.write(new byte[] { 0 });
			} catch (IOException writeError) {
				CrashReporter.report(writeError, StringDecoder.decodeString(""),
						StringDecoder.decodeString(""));
			}
		} else {
			int i = paramString.length();
			if (i > 255)
				i = 255;
			writeChunk(paramByteArrayOutputStream, (byte) i, utf8Bytes(paramString));
		}
	}

	/**
	 * Returns today's date carrying the hour, minute and second parsed from timeText; Calendar
	 * fields 1, 2, 5 are YEAR, MONTH, DAY_OF_MONTH and 11, 12, 13 are HOUR_OF_DAY, MINUTE, SECOND.
	 * With pattern HH:mm:ss, "08:30:15" gives today at 08:30:15, and milliseconds keep the current
	 * time's value because set() leaves them alone.
	 */
	public static Calendar parseCalendar(String timeText, String pattern) {
		try {
			SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat(
					pattern, Locale.CHINA);
			Calendar today = Calendar.getInstance();
			Calendar parsed = Calendar.getInstance();
			parsed.setTime(localSimpleDateFormat.parse(timeText));
			today.set(today.get(1), today.get(2),
					today.get(5), parsed.get(11),
					parsed.get(12), parsed.get(13));
			return today;
		} catch (ParseException localParseException) {
			CrashReporter.report(localParseException, StringDecoder.decodeString(""),
					StringDecoder.decodeString(""));
		}
		return null;
	}

	/**
	 * Below API 28 the ABI is read from a hidden ApplicationInfo field by reflection. From API 28
	 * it is the first entry of a static String[] field on Build, which may be swapped for the
	 * first entry of a second Build array. An empty result falls back to Build.CPU_ABI.
	 */
	public static String getCpuAbi(Context paramContext) {
		String abi = "";
		if (Build.VERSION.SDK_INT < 28) {
			try {
				ApplicationInfo localApplicationInfo = paramContext.getApplicationInfo();
				// Class.forName on ApplicationInfo's own name resolves to the same class as
				// ApplicationInfo.class.
				Class infoClass = Class.forName(ApplicationInfo.class
						.getName());
				Field localField = infoClass
						.getDeclaredField(StringDecoder.decodeString(""));
				localField.setAccessible(true);
				abi = (String) localField.get(localApplicationInfo);
			} catch (Throwable readError) {
				CrashReporter.report(readError, StringDecoder.decodeString(""),
						StringDecoder.decodeString(""));
			}
		}
		if (Build.VERSION.SDK_INT >= 28)
			try {
				Class buildClass = Build.class;
				String abisFieldName = StringDecoder.decodeString("");
				Field localField = buildClass.getDeclaredField(abisFieldName);
				Object localObject = null;
				// The field is static, so a null target object is passed to get().
				String[] objectValue = (String[]) localField.get(localObject);
				if (objectValue != null && objectValue.length > 0) {
					abi = objectValue[0];
				}
				if ((!TextUtils.isEmpty(abi)) &&
				   (Arrays.asList(supportedAbis) .contains(abi))) {
					Context context = paramContext;
					ApplicationInfo applicationInfo = context
							.getApplicationInfo();
					String nativeLibraryDir = applicationInfo.nativeLibraryDir;
					if (!TextUtils.isEmpty(nativeLibraryDir)) {
						String pathSeparator = File.separator;

						// The last path segment of nativeLibraryDir names the directory the app's
						// native libraries were installed for; a directory ending in /lib/xyz
						// gives "xyz", which is then looked up in abiDirs.
						int lastIndex = nativeLibraryDir
								.lastIndexOf(pathSeparator);
						int startIndex = lastIndex + 1;
						String libraryDirName = nativeLibraryDir
								.substring(startIndex);

						if (Arrays.asList(abiDirs).contains(libraryDirName)) {
							Class fallbackClass = Build.class;
							String fallbackFieldName = StringDecoder.decodeString("");
							Field fallbackField = fallbackClass.getDeclaredField(fallbackFieldName);
							Object fallbackTarget = null;
							String[] fallbackValue = (String[]) fallbackField.get(fallbackTarget);

							if (fallbackValue != null && fallbackValue.length > 0) {
								abi = fallbackValue[0];
							}
						}
					}
				}
			} catch (Throwable lookupError) {
				CrashReporter.report(lookupError, StringDecoder.decodeString(""),
						StringDecoder.decodeString(""));
			}

		if (TextUtils.isEmpty(abi)) {
			return Build.CPU_ABI;
		}
		return abi;
	}

	/**
	 * An odd-length string gets a decoded prefix so that characters pair up; each pair is parsed
	 * in base 16 and cast to a byte, so "1aff" gives {0x1a, -1}. An empty string gives an empty
	 * array, and a non-hex pair throws NumberFormatException to the caller.
	 */
	public static byte[] hexToBytes(String formatString) {
		String source = formatString;
		if (1 == source.length() % 2) {
			source = StringDecoder.decodeString("") + source;
		}

		int lengthHex = source.length();
		byte[] result = new byte[lengthHex / 2];
		for (int i = 0; i < lengthHex / 2; i++) {
			int pos = i * 2;
			String slice = source.substring(pos, pos + 2);
			int value = Integer.parseInt(slice, 16);
			result[i] = ((byte) value);
		}
		return result;
	}

	/**
	 * Same as gzip, but a failure is printed and turned into an empty array instead of reported;
	 * null input still returns null.
	 */
	public static byte[] gzipOrEmpty(byte[] paramArrayOfByte) {
		byte[] gzipResult = null;
		try {
			gzipResult = gzip(paramArrayOfByte);
		} catch (Throwable localThrowable) {
			localThrowable.printStackTrace();
			gzipResult = new byte[0];
		}
		return gzipResult;
	}

	/**
	 * Decodes the argument with CipherUtils and looks for the model name joined directly to the
	 * SDK level, for example model "X1" on API 30 gives "X130". This is a plain substring test, so
	 * "X130" also matches inside a longer entry containing it; any decoding failure gives false.
	 */
	public static boolean isModelListed(String paramString) {
		if (TextUtils.isEmpty(paramString)) {
			return false;
		}

		String checkText = Build.MODEL + Build.VERSION.SDK_INT;
		try {
			return CipherUtils.decodeToString(paramString).contains(checkText);
		} catch (Throwable localThrowable) {
		}

		return false;
	}

	/**
	 * Prints the throwable and then each cause in its chain into one StringWriter; a null argument
	 * is caught by the Throwable handler and gives null.
	 */
	public static String stackTraceToString(Throwable paramThrowable) {
		String result = null;
		StringWriter localStringWriter = null;
		PrintWriter localPrintWriter = null;

		try {
			localStringWriter = new StringWriter();
			localPrintWriter = new PrintWriter(localStringWriter);

			paramThrowable.printStackTrace(localPrintWriter);

			for (Throwable localThrowable = paramThrowable
					.getCause(); localThrowable != null; localThrowable = localThrowable
					.getCause()) {
				localThrowable.printStackTrace(localPrintWriter);
			}
			result = localStringWriter.toString();
		} catch (Throwable writeError) {
			writeError.printStackTrace();
		} finally {
			if (localStringWriter != null) {
				try {
					localStringWriter.close();
				} catch (Throwable closeError) {
					closeError.printStackTrace();
				}
			}
			if (localPrintWriter != null) {
				try {
					localPrintWriter.close();
				} catch (Throwable closeError) {
					closeError.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Splits the value into two big-endian bytes for 0..65535: 300 gives {1, 44}. Larger values
	 * lose their high bits in the first cast, and Java's truncating division makes -1 give {0,
	 * -1}.
	 */
	public static byte[] intToBytes(int val) {
		int valDiv256 = val / 256;
		int valRemainder256 = val % 256;
		return new byte[] { (byte) valDiv256, (byte) valRemainder256 };
	}

	/**
	 * A new SimpleDateFormat is built per call because instances are not thread-safe; an invalid
	 * pattern is reported and returns null.
	 */
	public static String formatDate(long paramLong, String paramString) {
		String formatted = null;
		try {
			SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat(paramString, Locale.CHINA);
			formatted = localSimpleDateFormat.format(new Date(paramLong));
		} catch (Throwable localThrowable) {
			CrashReporter.report(localThrowable, StringDecoder.decodeString(""),
					StringDecoder.decodeString(""));
		}
		return formatted;
	}

	/**
	 * Null or empty input gives ""; if the decoded charset name is unsupported, the platform
	 * default charset is used.
	 */
	public static String bytesToString(byte[] paramArrayOfByte) {
		if ((paramArrayOfByte == null) || (paramArrayOfByte.length == 0)) {
			return "";
		}

		String text = null;
		try {
			text = new String(paramArrayOfByte, StringDecoder.decodeString(""));
		} catch (UnsupportedEncodingException localUnsupportedEncodingException) {
			text = new String(paramArrayOfByte);
		}

		return text;
	}

	/**
	 * Reverses a decoded digit string, splits it on a decoded delimiter and parses each piece as a
	 * byte, treats those bytes as text for CipherUtils.decodeToBytes, then repeats the reverse,
	 * split and parse step on that output. Any failure, including a piece outside -128..127, is
	 * reported and yields a fresh 16-byte array.
	 */
	public static byte[] decodeDigits() {
		try {
			String digitText = StringDecoder.decodeString("");

			StringBuffer bf = new StringBuffer(digitText);
			String reverseStr = bf.reverse().toString();

			String[] arrayString = reverseStr.split(StringDecoder.decodeString(""));
			byte[] byteArray = new byte[arrayString.length];
			for (int i = 0; i < arrayString.length; i++) {
				byteArray[i] = Byte.parseByte(arrayString[i]);
			}
			byte[] encoded = CipherUtils
					.decodeToBytes(new String(byteArray));
			bf = new StringBuffer(new String(encoded));
			reverseStr = bf.reverse().toString();
			arrayString = reverseStr.split(StringDecoder.decodeString(""));

			byte[] byteDecoded = new byte[arrayString.length];
			for (int i = 0; i < arrayString.length; i++) {
				byteDecoded[i] = Byte.parseByte(arrayString[i]);
			}
			return byteDecoded;
		} catch (Throwable e) {
			CrashReporter.report(e, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
		}
		return new byte[16];
	}

	/**
	 * Same contract as toHexQuietly: the hex string, or null for null input or any failure.
	 */
	public static String toHexSafe(byte[] paramArrayOfByte) {
		String hex = null;
		try {
			hex = toHex(paramArrayOfByte);
			return hex;
		} catch (Throwable e) {
			CrashReporter.report(e, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
		}
		return null;
	}

	/**
	 * Same as gzipOrEmpty except that the failure goes to CrashReporter rather than standard
	 * error.
	 */
	public static byte[] gzipSafe(byte[] paramArrayOfByte) {
		byte[] data = null;

		try {
			data = gzip(paramArrayOfByte);
		} catch (Throwable e) {
			CrashReporter.report(e, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
			data = new byte[0]; // Give empty array.
		}

		return data;
	}

	/**
	 * Writes the marker byte and reads it back as unsigned. For 1..254 the whole array follows,
	 * for 255 exactly its first 255 bytes follow, and for 0 nothing follows. An array shorter than
	 * 255 with marker 255 throws IndexOutOfBoundsException, which the IOException handler does not
	 * catch.
	 */
	public static void writeChunk(ByteArrayOutputStream paramByteArrayOutputStream,byte paramByte, byte[] paramArrayOfByte) {
		try {
			paramByteArrayOutputStream.write(new byte[] { paramByte });
			int val = paramByte & 0xff;
			if ((val < 255) && (val > 0)) {
				paramByteArrayOutputStream.write(paramArrayOfByte);
			} else {
				if (val == 255) {
					paramByteArrayOutputStream.write(paramArrayOfByte, 0, 255);
				}

			}

		} catch (IOException iex) {
			CrashReporter.report(iex, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
		}
	}

	/**
	 * Encodes the UTF-8 bytes with CipherUtils.encodeBytes and puts a letter in front chosen by
	 * the encoded length modulo 26: a 30-character encoding gives 30 % 26 = 4, so 'E'. Null input
	 * returns null.
	 */
	public static String buildTag(String paramString) {
		if (paramString == null) {
			return null;
		}

		byte[] token = StringUtil2.utf8Bytes(paramString);
		String outCode = CipherUtils.encodeBytes(token);
		try {
			outCode = "" + (char) (65 + outCode.length() % 26) + outCode;
		} catch (Throwable e) {
			CrashReporter.report(e, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
			outCode = "";
		}
		return outCode;
	}

	/**
	 * Null or empty input gives an empty array; an unsupported decoded charset name falls back to
	 * the platform default.
	 */
	public static byte[] utf8Bytes(String paramString) {
		byte[] data;

		if (TextUtils.isEmpty(paramString)) {
			return new byte[0];
		}

		try {
			data = paramString.getBytes(StringDecoder.decodeString(""));
		} catch (UnsupportedEncodingException uex) {
			data = paramString.getBytes();
		}

		return data;
	}

	/**
	 * Gathers the app signature, its hex digest and the API key, then compares the digest or key
	 * with JSON values chosen by a type field read from the JSON. Failures during the comparison
	 * are swallowed, but a null JSON object still throws at the final toString().
	 */
	public static void reportDeviceInfo(Context paramContext,
			String source, String message, JSONObject paramJSONObject) {
		String signature = AppInfoUtil.getSignature(paramContext);
		
		String signatureDigest = DeviceUtils.digestStringHex(signature);
		
		String deviceDigest2 = AppInfoUtil.getApiKey(paramContext);

		try {
			String configKey = StringDecoder.decodeString("");
			boolean hasCfg = paramJSONObject.has(configKey);

			String configType = "";
			if (hasCfg) {
				configType = paramJSONObject.getString(StringDecoder.decodeString(""));
				StringDecoder.decodeString("");
				StringDecoder.decodeString("");
			}

			String cfg_do1 = StringDecoder.decodeString("");
			if (cfg_do1.equals(configType)) {

				String md5ConfigValue = paramJSONObject
						.has(StringDecoder.decodeString("")) ? paramJSONObject
						.getString(StringDecoder.decodeString("")) : "";
				String md5ConfigValueBackup = paramJSONObject
						.has(StringDecoder.decodeString("")) ? paramJSONObject
						.getString(StringDecoder.decodeString("")) : "";

				if ((signatureDigest.equals(md5ConfigValue))
						|| (signatureDigest.equals(md5ConfigValueBackup))) {
					StringDecoder.decodeString("");
				}
			} else if (StringDecoder.decodeString("").equals(configType)) {
				String dialCfgValue = "";
				if (paramJSONObject.has(StringDecoder.decodeString(""))) {
					dialCfgValue = paramJSONObject.getString(StringDecoder.decodeString(""));
				}

				// An empty configured value is skipped, so only a present and differing value
				// reaches this branch.
				if ((dialCfgValue.length() > 0) && (!deviceDigest2.equals(dialCfgValue))) {
					StringDecoder.decodeString("");
				}
			}

		} catch (Throwable cfgError) {
		}

		StringDecoder.decodeString("");
		StringDecoder.decodeString("");
		StringDecoder.decodeString("");
		StringDecoder.decodeString("");

		// Each value is prefixed with its own decoded label and handed to logLong.
		logLong(StringDecoder.decodeString("") + signature);

		logLong(StringDecoder.decodeString("") + deviceDigest2);

		logLong(StringDecoder.decodeString("") + source);

		logLong(StringDecoder.decodeString("") + message);

		logLong(StringDecoder.decodeString("") + paramJSONObject.toString());

		StringDecoder.decodeString("");
		StringDecoder.decodeString("");
		StringDecoder.decodeString("");

		return;
	}

	/**
	 * Splits on a decoded delimiter, sorts the pieces by String natural order (UTF-16 code units,
	 * so uppercase before lowercase), and rejoins them, adding the delimiter after each piece.
	 * Exactly one trailing character is then removed. Empty input gives "", and a joined result of
	 * one character or less, or any failure, returns the input unchanged.
	 */
	public static String sortSegments(String tagSegments) {
		try {
			if (TextUtils.isEmpty(tagSegments)) {
				return "";
			}

			String[] segArr = tagSegments.split(StringDecoder.decodeString(""));
			Arrays.sort(segArr);

			StringBuffer builder = new StringBuffer();
			for (String seg : segArr) {
				builder.append(seg);
				builder.append(StringDecoder.decodeString(""));
			}

			String builderStr = builder.toString();
			if (builderStr.length() > 1) {
				CharSequence subseq = builderStr.subSequence(0, builderStr.length() - 1);
				return subseq.toString();
			}
		} catch (Throwable err) {
			CrashReporter.report(err, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
		}

		return tagSegments;
	}

	/**
	 * Null-safe form of JSONObject.has.
	 */
	public static boolean hasKey(JSONObject paramJSONObject, String paramString) {
		return (paramJSONObject != null) && (paramJSONObject.has(paramString));
	}

	/**
	 * Drops the first character and decodes the rest with CipherUtils; a string shorter than 2
	 * gives "", and null throws NullPointerException.
	 */
	public static String decodeKey(String paramString) {
		if (paramString.length() < 2) {
			return "";
		}

		String ct = paramString.substring(1);
		String plainText = CipherUtils.decodeToString(ct);
		return plainText;
	}

	/**
	 * Packs the data as one zip entry with a decoded name; null or empty input returns null, and a
	 * failure while writing is reported and also returns null.
	 */
	public static byte[] zip(byte[] paramArrayOfByte) {
		byte[] zipArray = null;

		if ((paramArrayOfByte == null) || (paramArrayOfByte.length == 0)) {
			return null;
		}
		ByteArrayOutputStream localByteArrayOutputStream = null;
		ZipOutputStream localZipOutputStream = null;
		try {
			localByteArrayOutputStream = new ByteArrayOutputStream();
			localZipOutputStream = new ZipOutputStream(
					localByteArrayOutputStream);
			ZipEntry localZipEntry = new ZipEntry(
					StringDecoder.decodeString(""));
			localZipOutputStream.putNextEntry(localZipEntry);
			localZipOutputStream.write(paramArrayOfByte);
			localZipOutputStream.closeEntry();
			localZipOutputStream.finish();
			zipArray = localByteArrayOutputStream.toByteArray();
		} catch (Throwable localThrowable) {
			CrashReporter.report(localThrowable, StringDecoder.decodeString(""),
					StringDecoder.decodeString(""));
		} finally {
			if (localZipOutputStream != null) {
				try {
					localZipOutputStream.close();
				} catch (Throwable closeError) {
					CrashReporter.report(closeError, StringDecoder.decodeString(""),
							StringDecoder.decodeString(""));
				}
			}
			if (localByteArrayOutputStream == null) {
				return zipArray;
			}
			try {
				localByteArrayOutputStream.close();
			} catch (Throwable localThrowable) {
				CrashReporter.report(localThrowable, StringDecoder.decodeString(""),
						StringDecoder.decodeString(""));
			}
		}
		return zipArray;
	}

	/**
	 * Same as buildRequest, but with three decoded patterns instead of one.
	 */
	public static AppSettings buildExtendedRequest() throws gi {
		AppSettings.Builder localBuilder = new AppSettings.Builder(StringDecoder.decodeString(""),
						StringDecoder.decodeString(""), StringDecoder.decodeString(""));

		String[] arrayOfString = new String[3];
		arrayOfString[0] = StringDecoder.decodeString("");
		arrayOfString[1] = StringDecoder.decodeString("");
		arrayOfString[2] = StringDecoder.decodeString("");

		localBuilder.setPatterns(arrayOfString);
		return localBuilder.build();
	}

	/**
	 * Masks each byte to 0..255 before Integer.toHexString, which gives lowercase digits, and pads
	 * single digits with a decoded prefix so that every byte takes two characters; null input
	 * returns null.
	 */
	public static String toHex(byte[] paramArrayOfByte) {
		StringBuilder localStringBuilder = new StringBuilder();
		if (paramArrayOfByte == null) {
			return null;
		}
		for (int i = 0; i < paramArrayOfByte.length; i++) {
			String hexByte = Integer.toHexString(paramArrayOfByte[i] & 0xFF);
			if (hexByte.length() == 1) {
				hexByte = StringDecoder.decodeString("") + hexByte;
			}
			localStringBuilder.append(hexByte);
		}
		return localStringBuilder.toString();
	}

	/**
	 * The name goes through decodeKey first, so its first character is ignored. getDeclaredMethod
	 * finds only methods declared on that class itself, private ones included but inherited ones
	 * not, and any failure gives null.
	 */
	public static Method findMethod(Class paramClass, String paramString,
			Class<?>... paramArrayOfClass) {
		Method localMethod = null;
		try {
			localMethod = paramClass.getDeclaredMethod(decodeKey(paramString),
					paramArrayOfClass);
		}  catch (Throwable localThrowable) {
			localMethod = null;
		}

		return localMethod;
	}

	static {
		// abiDirs receives two decoded directory names for getCpuAbi to compare, and separator is
		// built from 80 copies of one decoded string.
		abiDirs = new String[] { StringDecoder.decodeString(""),
				StringDecoder.decodeString("") };
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < 80; i++) {
			builder.append(StringDecoder.decodeString(""));
		}
		separator = builder.toString();
	}

	public static final String[] abiDirs;
	/**
	 * Public and not final, so any code may reassign it after the static initializer has run.
	 */
	public static String separator;
}
