/*
 * Writes a long array as tag 52, zigzag length, element type 24, then each element as a zigzag
 * varint; -1 takes one byte and Long.MIN_VALUE ten, and decode reads len varints back.
 */
package v.binary3.coder.array;

import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;
import v.common.buf.VBufUtil;

public final class LongsCoder implements ArrayCoder {
	
	public static final LongsCoder INSTANCE = new LongsCoder();
	
	private LongsCoder() {}

	@Override
	public void encode(Object o, OutputDataView out) {
		long[] arr = (long[]) o;
		out.writeByte(52);
		VBufUtil.encodeNumber(arr.length, out);
		out.writeByte(24);
		for (long v : arr) VBufUtil.encodeNumber(v, out);
	}

	@Override
	public Object decode(int len, int type, InputDataView in) {
		long[] arr = new long[len];
		for (int i = 0; i < len; i++) arr[i] = VBufUtil.decodeNumber(in);
		return arr;
	}

}
