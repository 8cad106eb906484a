// Stands in for the app's book server (which can't be had here): wire helpers of stubserver.BookServer,
// i.e. JSON through Moshi, form/query parsing, the chapter text encoding, invite codes and tiny PNGs.
package stubserver;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Wire {
    private static final JsonAdapter<Object> JSON = new Moshi.Builder().build().adapter(Object.class);

    /** The standard base64 alphabet with '=' last, and the protocol's second alphabet (Base64Tables). */
    static final String STD_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=";
    static final String ALT_ALPHABET = "QWiJosqBgr/5RHMl6Xf+LCwcy2uITbhaNAxF91zeKUj=Yv7kVtS30Gnp4EZ8dPmOD";

    private Wire() {
    }

    static String toJson(Object value) {
        return JSON.toJson(value);
    }

    /** Parses JSON; whole numbers come back as Long, other numbers as Double. */
    static Object parseJson(String text) throws IOException {
        return wholeNumbers(JSON.fromJson(text));
    }

    @SuppressWarnings("unchecked")
    private static Object wholeNumbers(Object v) {
        if (v instanceof Double && ((Double) v) == Math.rint((Double) v) && !((Double) v).isInfinite()) {
            return ((Double) v).longValue();
        }
        if (v instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                out.put(e.getKey(), wholeNumbers(e.getValue()));
            }
            return out;
        }
        if (v instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<Object>) v) {
                out.add(wholeNumbers(o));
            }
            return out;
        }
        return v;
    }

    /** Parses "a=1&b=x%20y" (query string or form body). */
    static Map<String, String> parseForm(String text) {
        Map<String, String> out = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return out;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(decode(k), decode(v));
        }
        return out;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Encodes chapter text the way NetworkRepository.ChapterDecryptor(firstKey, secondKey) decodes it:
     * UTF-8, standard base64, then each base64 character swapped for the second-alphabet character
     * that the decryptor's key-derived table maps back to it.
     */
    static String encodeChapter(String text, int firstKey, int secondKey) {
        int offset = (firstKey + secondKey) % 65 + 1;
        char[] toAlt = new char[128];
        int index = STD_ALPHABET.length();
        int j = 0;
        for (int i = index / offset; i >= 0; i--) {
            int medial = i * offset;
            for (int op = 0; op + medial < index; op++) {
                toAlt[STD_ALPHABET.charAt(j++)] = ALT_ALPHABET.charAt(op + medial);
            }
            index = medial;
        }
        String b64 = Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder out = new StringBuilder(b64.length());
        for (int i = 0; i < b64.length(); i++) {
            out.append(toAlt[b64.charAt(i)]);
        }
        return out.toString();
    }

    /** The app's six-character invite code of a user id (base 30 over the app's alphabet, padded). */
    static String inviteCode(int id) {
        byte[] alphabet = "r624py95jzg7us3kdflehqnvtm81wx".getBytes(StandardCharsets.US_ASCII);
        String digits = Integer.toString(id, 30);
        int len = digits.length();
        byte[] out = new byte[6];
        for (int i = 0; i < len; i++) {
            out[6 - len + i] = alphabet[Character.digit(digits.charAt(i), 30)];
        }
        byte[] pad = {'b', 'a', 'c'};
        for (int i = 0; i < 6 - len; i++) {
            out[i] = pad[id % (len + i) % 3];
        }
        return new String(out, StandardCharsets.US_ASCII).toUpperCase();
    }

    /** A solid-colour RGB PNG of the given size. */
    static byte[] png(int width, int height, int rgb) {
        byte[] raw = new byte[(width * 3 + 1) * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int p = y * (width * 3 + 1) + 1 + x * 3;
                raw[p] = (byte) (rgb >> 16);
                raw[p + 1] = (byte) (rgb >> 8);
                raw[p + 2] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        byte[] head = ByteBuffer.allocate(8).putInt(data.length).put(t).array();
        out.write(head, 0, 8);
        out.write(data, 0, data.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }
}
