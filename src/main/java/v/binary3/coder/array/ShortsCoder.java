/*
 * Writes a short array as tag 52, zigzag length, element type 12, then two big-endian bytes per
 * element; decode reads len signed shorts back, so negative values keep their sign.
 */
package v.binary3.coder.array;

import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;
import v.common.buf.VBufUtil;

public final class ShortsCoder implements ArrayCoder {
	
	public static final ShortsCoder INSTANCE = new ShortsCoder();
	
	private ShortsCoder() {}

	@Override
	public void encode(Object o, OutputDataView out) {
		short[] arr = (short[]) o;
		out.writeByte(52);
		VBufUtil.encodeNumber(arr.length, out);
		out.writeByte(12);
		for (short v : arr) out.writeShort(v);
	}

	@Override
	public Object decode(int len, int type, InputDataView in) {
		short[] arr = new short[len];
		for (int i = 0; i < len; i++) arr[i] = in.readShort();
		return arr;
	}

}
