/*
 * Wraps the caller's array in a ByteBuffer, whose default order is big-endian. Every read advances
 * one position, which readPos gets or sets for skipping, and mark and reset save and restore it.
 * Reads past the end throw BufferUnderflowException.
 */
package v.common.buf;

import java.nio.ByteBuffer;

/**
 * Reads big-endian values from the byte array given to the constructor.
 */
public class InputDataView {
	private final ByteBuffer buf;
	
	public InputDataView(byte[] bytes) {
		buf = ByteBuffer.wrap(bytes);
	}
	
	public byte readByte() {
		return buf.get();
	}
	
	public short readShort() {
		return buf.getShort();
	}
	
	public int readUnsignedShort() {
		// Masking drops the sign: bytes FF FF give 65535, not -1.
		return buf.getShort() & 0xFFFF;
	}
	
	public float readFloat() {
		return buf.getFloat();
	}
	
	public double readDouble() {
		return buf.getDouble();
	}
	
	public void read(byte[] bytes) {
		buf.get(bytes);
	}
	
	public int readPos() {
		return buf.position();
	}
	
	public void readPos(int pos) {
		buf.position(pos);
	}
	
	public void markReadPos() {
		buf.mark();
	}
	
	public void resetReadMark() {
		buf.reset();
	}
}
