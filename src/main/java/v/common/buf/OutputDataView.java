/*
 * Keeps the bytes in an array that starts at 256, plus a write position. Every multi-byte write
 * goes through writeByte, high byte first, and toByteArray returns a copy trimmed to the position.
 */
package v.common.buf;

import java.util.Arrays;

/**
 * Writes big-endian values into a byte array that grows as needed.
 */
public class OutputDataView {
	private byte[] buf = new byte[256];
	private int pos;
	
	private void ensure(int n) {
		// Doubles or grows to exactly what is needed, whichever is larger: 256 bytes at pos 250
		// with a 300-byte write become 550.
		if (pos + n > buf.length) buf = Arrays.copyOf(buf, Math.max(buf.length << 1, pos + n));
	}
	
	public void writeByte(int v) {
		ensure(1);
		buf[pos++] = (byte) v;
	}
	
	public void writeShort(int v) {
		writeByte(v >> 8);
		writeByte(v);
	}
	
	public void writeFloat(float v) {
		int bits = Float.floatToIntBits(v);
		for (int shift = 24; shift >= 0; shift -= 8) writeByte(bits >> shift);
	}
	
	public void writeDouble(double v) {
		long bits = Double.doubleToLongBits(v);
		for (int shift = 56; shift >= 0; shift -= 8) writeByte((int) (bits >> shift));
	}
	
	public void write(byte[] bytes) {
		ensure(bytes.length);
		System.arraycopy(bytes, 0, buf, pos, bytes.length);
		pos += bytes.length;
	}
	
	public byte[] toByteArray() {
		return Arrays.copyOf(buf, pos);
	}
}
