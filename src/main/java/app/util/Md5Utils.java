package app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Md5Utils {
	//初始化一个字符数组，用于存放每个16进制字符
	public static final String[] HEX_DIGITS = new String[]{"0","1","2","3","4","5","6","7","8","9","a","b","c","d","e","f"};
	/**
	 * MessageDigest keeps internal state between update and digest, so every use of this shared
	 * instance is wrapped in synchronized (digest).
	 */
	public static MessageDigest digest = null;
	static{
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}
	/**
	 * A null or empty encode falls back to the platform default charset. Any failure, such as an
	 * unknown charset name or a null input, is rethrown as IllegalArgumentException.
	 */
	public static String digestString(String input, String encode){
		String strDes = null;
		try {
			strDes = new String(input);
			MessageDigest md = MessageDigest.getInstance("MD5");
			if(encode == null || "".equals(encode)){
				strDes = bytesToHexString(md.digest(strDes.getBytes()));		//to HexString
			}else{
				strDes = bytesToHexString(md.digest(strDes.getBytes(encode)));	//to HexString
			}
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
		return strDes;
	}
	/**
	*把byte[]转换成16进制字符串
	*/
	public static String bytesToHexString(byte[] bts) {
	// Appends byteToHex for each byte, so an empty array gives an empty string and a 16-byte MD5
	// gives 32 characters.
	StringBuffer des = new StringBuffer();
		for (int i = 0; i < bts.length; i++) {
			des.append(byteToHex(bts[i]));
		}
	return des.toString();
	}


	/*********
	 *
	 * 将byte转成16进制字节对
	 *
	 * @param b
	 * @return
	 */
	public static String byteToHexPair(byte b) {
		// Masking before shifting keeps the index in 0..15 despite sign extension: for b = (byte)
		// 0xAB (-85), high = 0xA0 >> 4 = 10 gives "a", and low = 11 gives "b", so the result is
		// "ab".
		int high = b & 0xf0;
		int low = b & 0x0f;
		high = high >> 4;
		return HEX_DIGITS[high] + HEX_DIGITS[low];
	}

	/**
	 * 将byte转换成16进制字符串
	 *
	 * @param bByte
	 * @return
	 */
	public static String byteToHex(byte bByte) {
		// Negative bytes are moved into 0..255 first: -85 + 256 = 171, then 171 / 16 = 10 and 171
		// % 16 = 11 give "ab", the same result as byteToHexPair.
		int iRet = bByte;
		if (iRet < 0) {
			iRet += 256;
		}

		int high = iRet / 16;
		int low = iRet % 16;

		return HEX_DIGITS[high] + HEX_DIGITS[low];
	}

	/**
	 * <p> Title: bytesToHex</p>
	 * 描述：将byte转为16进制
	 * @param data
	 * @return
	 */
	public static String bytesToHex(byte[] data) {
		return toHexRange(data, 0, data.length);
	}

	public static String toHexRange(byte[] data, int start, int length) {
		StringBuilder sb = new StringBuilder();
		// start and start + length must lie within data, or an ArrayIndexOutOfBoundsException is
		// thrown.
		for (int i = start; i < start + length; i++) {
			sb.append(byteToHexPair(data[i]));
		}
		return sb.toString();
	}


	/**
	 * 校验文件
	 *
	 * @param file
	 * @param md5
	 * @return
	 */
	public static boolean verifyFileMd5(File file, String md5) {
		// The comparison ignores case, so an uppercase expected value such as md5Upper output
		// matches the lowercase hex from fileMd5.
		return fileMd5(file).equalsIgnoreCase(md5);
	}

	/**
	 * 校验文件
	 *
	 * @param filePath
	 * @param md5
	 * @return
	 */
	public static boolean verifyFilePathMd5(String filePath, String md5) {
		return verifyFileMd5(new File(filePath), md5);
	}

	/**
	 * 校验string
	 *
	 * @param str
	 * @param md5
	 * @return
	 */
	public static boolean verifyStringMd5(String str, String md5) {
		// stringMd5 encodes with the platform default charset, so for non-ASCII text the result
		// can differ from md5Upper's UTF-8 digest.
		return stringMd5(str).equalsIgnoreCase(md5);
	}

	/**
	 * 校验数组
	 *
	 * @param src
	 * @param md5
	 * @return
	 */
	public static boolean verifyCharsMd5(char[] src, String md5) {
		return verifyStringMd5(new String(src), md5);
	}

	/**
	 * 获取文件摘要
	 *
	 * @param file
	 * @return
	 */
	public static String fileMd5(File file) {
		// Maps the whole file read-only and hashes the mapped buffer under the shared lock. A
		// missing or unreadable file is an IOException, which is printed, after which the empty
		// string is returned; the finally block closes the stream and channel on both paths.
		FileInputStream in = null;
		FileChannel ch = null;
		try {
			in = new FileInputStream(file);
			ch = in.getChannel();
			MappedByteBuffer byteBuffer =
				ch.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
			synchronized (digest) {
				digest.update(byteBuffer);
				return bytesToHex(digest.digest());
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (ch != null) {
				try {
					ch.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}

	/**
	 * 获取文件摘要
	 *
	 * @param filePath
	 * @return
	 */
	public static String filePathMd5(String filePath) {
		return fileMd5(new File(filePath));
	}

	/**
	 * get string md5
	 *
	 * @param str
	 * @return
	 */
	public static String stringMd5(String str) {
		// getBytes() uses the platform default charset, not a fixed one.
		return bytesMd5(str.getBytes());
	}

	/**
	 * get bytes md5
	 *
	 * @param src
	 * @return
	 */
	public static String bytesMd5(byte[] src) {
		// Holding the lock across update and digest keeps concurrent callers from mixing their
		// bytes into one digest.
		synchronized (digest) {
			digest.update(src);
			return bytesToHex(digest.digest());
		}
	}
	public static void main(String[] args)
	{

		// For the same input, the two printed lines differ only in letter case.
		System.out.println(md5Lower("123456"));
		System.out.println(md5Upper("123456"));
	}

	public static String md5Lower(String s) {
		return md5Upper(s).toLowerCase();
	}

	public static String md5Upper(String s) {
		byte[] bytes;
		try {
			// UTF-8 is named explicitly, so the digest does not depend on the platform charset.
			bytes = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}
		StringBuilder hexString = new StringBuilder(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			int byteAsInt = bytes[i] & 0xff;
			// Integer.toHexString drops leading zeros (0x0a gives "a"), so a "0" is prepended to
			// keep two characters per byte.
			if (byteAsInt < 0x10) {
				hexString.append("0");
			}
			hexString.append(Integer.toHexString(byteAsInt));
		}

		return hexString.toString().toUpperCase();
	}

	/**
	 * @param password
	 *            密码
	 * @return MD5摘要的16进制字符串
	 * @throws UnsupportedEncodingException
	 * @throws NoSuchAlgorithmException
	 */
	public static String md5Hex(String password)
		throws UnsupportedEncodingException, NoSuchAlgorithmException {
		// This local digest shadows the shared static field, so no locking is needed here.
		MessageDigest digest = MessageDigest.getInstance("MD5");
		byte[] input = digest.digest(password.getBytes(StandardCharsets.UTF_8));
		return bytesToHexString(input);
	}
	public static String unescapeUnicode(String string) {
		String unicodePattern = "(\\\\u(\\p{XDigit}{4}))";
		Pattern pattern = Pattern.compile(unicodePattern);
		Matcher matcher = pattern.matcher(string);
		while (matcher.find()) {
			char character = (char) Integer.parseInt(matcher.group(2), 16);
			string = string.replace(matcher.group(1), character + "");
		}
		return string;
	}
}
