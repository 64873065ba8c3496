/*
 * Writes a char array as tag 52, zigzag length, element type 16, then two big-endian bytes per
 * char; decode casts each signed short back to char, so 0xFFFF returns intact.
 */
package v.binary3.coder.array;

import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;
import v.common.buf.VBufUtil;

public final class CharsCoder implements ArrayCoder {
	
	public static final CharsCoder INSTANCE = new CharsCoder();
	
	private CharsCoder() {}

	@Override
	public void encode(Object o, OutputDataView out) {
		char[] arr = (char[]) o;
		out.writeByte(52);
		VBufUtil.encodeNumber(arr.length, out);
		out.writeByte(16);
		for (char v : arr) out.writeShort(v);
	}

	@Override
	public Object decode(int len, int type, InputDataView in) {
		char[] arr = new char[len];
		for (int i = 0; i < len; i++) arr[i] = (char) in.readShort();
		return arr;
	}

}
