/*
 * Writes an int array as tag 52, zigzag length, element type 20, then each element as a zigzag
 * varint; -1 takes one byte and Integer.MIN_VALUE five, and decode reads len varints.
 */
package v.binary3.coder.array;

import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;
import v.common.buf.VBufUtil;

public final class IntsCoder implements ArrayCoder {
	
	public static final IntsCoder INSTANCE = new IntsCoder();
	
	private IntsCoder() {}

	@Override
	public void encode(Object o, OutputDataView out) {
		int[] arr = (int[]) o;
		out.writeByte(52);
		VBufUtil.encodeNumber(arr.length, out);
		out.writeByte(20);
		for (int v : arr) VBufUtil.encodeNumber(v, out);
	}

	@Override
	public Object decode(int len, int type, InputDataView in) {
		int[] arr = new int[len];
		for (int i = 0; i < len; i++) arr[i] = VBufUtil.decodeNumberInt(in);
		return arr;
	}

}
