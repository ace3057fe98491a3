// Stand-in for the app's server (which can't be had): the pictures the backend replacement makes
// itself (a PNG encoder over plain pixel arrays: placeholder art for avatars, covers, ads and gifts,
// the picture captcha with its digits drawn in, and group QR codes through ZXing), and the size of
// uploaded pictures (read from PNG, GIF and JPEG headers) for the Qiniu answer's "w"/"h".
package backend;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Images {

    private Images() {
    }

    /** 5x7 digit glyphs, one row per string. */
    private static final String[][] DIGITS = {
            {"01110", "10001", "10011", "10101", "11001", "10001", "01110"},
            {"00100", "01100", "00100", "00100", "00100", "00100", "01110"},
            {"01110", "10001", "00001", "00010", "00100", "01000", "11111"},
            {"11111", "00010", "00100", "00010", "00001", "10001", "01110"},
            {"00010", "00110", "01010", "10010", "11111", "00010", "00010"},
            {"11111", "10000", "11110", "00001", "00001", "10001", "01110"},
            {"00110", "01000", "10000", "11110", "10001", "10001", "01110"},
            {"11111", "00001", "00010", "00100", "01000", "01000", "01000"},
            {"01110", "10001", "10001", "01110", "10001", "10001", "01110"},
            {"01110", "10001", "10001", "01111", "00001", "00010", "01100"},
    };

    /** A width x height picture in one colour derived from the name, with a lighter diagonal band. */
    static byte[] placeholder(String name, int width, int height) {
        int hash = name.hashCode();
        int r = 80 + Math.abs(hash % 150), g = 80 + Math.abs((hash >> 8) % 150), b = 80 + Math.abs((hash >> 16) % 150);
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean band = Math.abs(x * height - y * width) < width * height / 8;
                pixels[y * width + x] = band ? rgb(Math.min(255, r + 50), Math.min(255, g + 50), Math.min(255, b + 50)) : rgb(r, g, b);
            }
        }
        return png(width, height, pixels);
    }

    /** The captcha picture of a code of digits, drawn with some noise. */
    static byte[] captcha(String code, Random random) {
        int scale = 4;
        int width = code.length() * 6 * scale + 2 * scale * 2;
        int height = 7 * scale + 4 * scale;
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = random.nextInt(10) == 0 ? rgb(180, 180, 180) : rgb(240, 240, 235);
        }
        for (int c = 0; c < code.length(); c++) {
            String[] glyph = DIGITS[code.charAt(c) - '0'];
            int ox = 2 * scale + c * 6 * scale;
            int oy = 2 * scale + random.nextInt(scale);
            int color = rgb(30 + random.nextInt(80), 30 + random.nextInt(80), 100 + random.nextInt(100));
            for (int gy = 0; gy < 7; gy++) {
                for (int gx = 0; gx < 5; gx++) {
                    if (glyph[gy].charAt(gx) == '1') {
                        for (int dy = 0; dy < scale; dy++) {
                            for (int dx = 0; dx < scale; dx++) {
                                int x = ox + gx * scale + dx;
                                int y = oy + gy * scale + dy;
                                if (x < width && y < height) {
                                    pixels[y * width + x] = color;
                                }
                            }
                        }
                    }
                }
            }
        }
        return png(width, height, pixels);
    }

    /** A QR code of text, 8 pixels per module. */
    static byte[] qr(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0);
            int scale = 8;
            int width = m.getWidth() * scale;
            int height = m.getHeight() * scale;
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = m.get(x / scale, y / scale) ? rgb(0, 0, 0) : rgb(255, 255, 255);
                }
            }
            return png(width, height, pixels);
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
    }

    static int rgb(int r, int g, int b) {
        return (r << 16) | (g << 8) | b;
    }

    /** An RGB PNG of the pixels (0xRRGGBB). */
    static byte[] png(int width, int height, int[] pixels) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            DeflaterOutputStream deflate = new DeflaterOutputStream(raw);
            for (int y = 0; y < height; y++) {
                deflate.write(0);
                for (int x = 0; x < width; x++) {
                    int p = pixels[y * width + x];
                    deflate.write((p >> 16) & 0xFF);
                    deflate.write((p >> 8) & 0xFF);
                    deflate.write(p & 0xFF);
                }
            }
            deflate.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            writeInt(ihdr, width);
            writeInt(ihdr, height);
            ihdr.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write((v >>> 24) & 0xFF);
        out.write((v >>> 16) & 0xFF);
        out.write((v >>> 8) & 0xFF);
        out.write(v & 0xFF);
    }

    /** {width, height} of a PNG, GIF or JPEG, or {0, 0}. */
    static int[] size(byte[] b) {
        if (b.length > 24 && (b[0] & 0xFF) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return new int[]{be32(b, 16), be32(b, 20)};
        }
        if (b.length > 10 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return new int[]{(b[6] & 0xFF) | (b[7] & 0xFF) << 8, (b[8] & 0xFF) | (b[9] & 0xFF) << 8};
        }
        if (b.length > 4 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8) {
            int i = 2;
            while (i + 9 < b.length) {
                if ((b[i] & 0xFF) != 0xFF) {
                    i++;
                    continue;
                }
                int marker = b[i + 1] & 0xFF;
                int length = (b[i + 2] & 0xFF) << 8 | (b[i + 3] & 0xFF);
                if (marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC) {
                    return new int[]{(b[i + 7] & 0xFF) << 8 | (b[i + 8] & 0xFF), (b[i + 5] & 0xFF) << 8 | (b[i + 6] & 0xFF)};
                }
                i += 2 + length;
            }
        }
        return new int[]{0, 0};
    }

    private static int be32(byte[] b, int i) {
        return (b[i] & 0xFF) << 24 | (b[i + 1] & 0xFF) << 16 | (b[i + 2] & 0xFF) << 8 | (b[i + 3] & 0xFF);
    }
}
