package com.garnonia.chongwu.common.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * BASE64 编码解码
 * 编码后的字符串没有乱码，更易于处理
 */
public class Base64Util {
    private static char[] map1 = new char[64];
    static {
        int i = 0;
        for (char c = 'A'; c <= 'Z'; c++) {
            map1[i++] = c;
        }
        for (char c = 'a'; c <= 'z'; c++) {
            map1[i++] = c;
        }
        for (char c = '0'; c <= '9'; c++) {
            map1[i++] = c;
        }
        map1[i++] = '+';
        map1[i++] = '/';
    }

    /**
     * Translates the specified byte array into a Base64 string 字节数组转换成Base64字符串
     * representation (每15组字符后插入一个空格).
     * @param in The byte array (not null).
     * @return The translated Base64 string (not null).
     */
    public static String encode(byte[] in) {
        int iLen = in.length;
        StringBuffer out = new StringBuffer(in.length * 3 / 2);
        int ip = 0;
        int iEnd = iLen - 3;
        int n = 0;// 控制插入空格
        while (ip <= iEnd) {
            int i0 = in[ip++] & 0xff;
            int i1 = in[ip++] & 0xff;
            int i2 = in[ip++] & 0xff;
            int o0 = i0 >>> 2;// 取二进制数字的前6位
            // i0 << 4 是左移动4位，空出来的用0补上
            // (i0 << 4) & 0x3f 取出i0的低2位作为高位
            int o1 = ((i0 << 4) & 0x3f) | (i1 >>> 4);
            int o2 = ((i1 << 2) & 0x3f) | (i2 >>> 6);
            int o3 = i2 & 0x3f;
            out.append(map1[o0]);// 获取map中字符
            out.append(map1[o1]);
            out.append(map1[o2]);
            out.append(map1[o3]);
            n++;
            if (n >= 15) {
                out.append(" ");
                n = 0;
            }
        }
        if (ip == iLen - 2) {
            int i0 = in[ip++] & 0xff;
            int i1 = in[ip++] & 0xff;
            int o0 = i0 >>> 2;
            int o1 = ((i0 << 4) & 0x3f) | (i1 >>> 4);
            int o2 = ((i1 << 2) & 0x3f);
            out.append(map1[o0]);
            out.append(map1[o1]);
            out.append(map1[o2]);
            out.append("=");
        } else if (ip == iLen - 1) {
            int i0 = in[ip++] & 0xff;
            int o0 = i0 >>> 2;
            int o1 = ((i0 << 4) & 0x3f);
            out.append(map1[o0]);
            out.append(map1[o1]);
            out.append("==");
        }
        return out.toString();
    }

    /**
     * Maps a Base64 character to its 6-bit value.
     */
    private static int decodeSextet(char sextet) {
        int value;

        if (sextet >= 'A' && sextet <= 'Z') // A - Z
            value = sextet - 'A';
        else if (sextet >= 'a' && sextet <= 'z') // a - z
            value = sextet - 'a' + 26;
        else if (sextet >= '0' && sextet <= '9') // 0 - 9
            value = sextet - '0' + 26 + 26;
        else
            switch (sextet) {
            case '+':
                value = 62;
                break; // +(plus)
            case '/':
                value = 63;
                break; // /(slash)
            case '=':
                value = 0;
                break; // =(equal)
            default:
                throw new RuntimeException("unexpected code: " + sextet);
            }

        return value;
    }

    

	/**
	 * Translates the specified Base64 string into a byte array.
	 * 
	 * @param s
	 *            the Base64 string (not null)
	 * @return the byte array (not null)
	 */
	public static byte[] decode(String s) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			decodeToStream(s, bos);
		} catch (IOException e) {
			throw new RuntimeException();
		}
		byte[] decodedBytes = bos.toByteArray();
		try {
			bos.close();
		} catch (IOException ex) {
			System.err.println("Error while decoding BASE64: " + ex.toString());
		}
		return decodedBytes;
	}

	/**
	 * Decodes a Base64 string and writes the octets to the given stream.
	 */
	private static void decodeToStream(String s, OutputStream out)
			throws IOException {
		int i = 0, len = s.length();
		while (true) {
			while (i < len && s.charAt(i) <= ' ')
				i++;// 空格等特殊字符跳过
			if (i == len)
				break;
			int tri = (decodeSextet(s.charAt(i)) << 18)
					+ (decodeSextet(s.charAt(i + 1)) << 12)
					+ (decodeSextet(s.charAt(i + 2)) << 6)
					+ (decodeSextet(s.charAt(i + 3)));

			out.write((tri >> 16) & 255);
			if (s.charAt(i + 2) == '=')
				break;
			out.write((tri >> 8) & 255);
			if (s.charAt(i + 3) == '=')
				break;
			out.write(tri & 255);

			i += 4;
		}
	}
}
