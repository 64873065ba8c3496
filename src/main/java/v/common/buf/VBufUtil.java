package v.common.buf;

/**
 * Variable-length numbers: zigzag, so that small negative values stay small too, then seven bits
 * a byte, low bits first, the high bit set on every byte but the last.
 */
public final class VBufUtil {
	private VBufUtil() {}
	
	public static void encodeNumber(int n, OutputDataView out) {
		encodeNumber((long) n, out);
	}
	
	public static void encodeNumber(long n, OutputDataView out) {
		long v = (n << 1) ^ (n >> 63);
		while ((v & ~0x7FL) != 0) {
			out.writeByte((int) (v & 0x7F) | 0x80);
			v >>>= 7;
		}
		out.writeByte((int) v);
	}
	
	public static int decodeNumberInt(InputDataView in) {
		return (int) decodeNumber(in);
	}
	
	public static long decodeNumber(InputDataView in) {
		long v = 0;
		byte b;
		int shift = 0;
		do {
			b = in.readByte();
			v |= (long) (b & 0x7F) << shift;
			shift += 7;
		} while (b < 0);
		return (v >>> 1) ^ -(v & 1);
	}
}
