/*
 * Writes a byte array as tag 52, zigzag length, element type 8, then the raw bytes; decode fills a
 * new array of len bytes, and ByteBuffer throws BufferUnderflowException if fewer remain.
 */
package v.binary3.coder.array;

import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;
import v.common.buf.VBufUtil;

public final class BytesCoder implements ArrayCoder {
	
	public static final BytesCoder INSTANCE = new BytesCoder();
	
	private BytesCoder() {}

	@Override
	public void encode(Object o, OutputDataView out) {
		byte[] arr = (byte[]) o;
		out.writeByte(52);
		VBufUtil.encodeNumber(arr.length, out);
		out.writeByte(8);
		out.write(arr);
	}

	@Override
	public Object decode(int len, int type, InputDataView in) {
		byte[] arr = new byte[len];
		in.read(arr);
		return arr;
	}

}
