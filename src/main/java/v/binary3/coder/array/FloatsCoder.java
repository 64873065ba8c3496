/*
 * Writes a float array as tag 52, zigzag length, element type 28, then four big-endian bytes of
 * each value's bit pattern; decode reads len floats back, so -0.0 and infinities return unchanged.
 */
package v.binary3.coder.array;

import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;
import v.common.buf.VBufUtil;

public final class FloatsCoder implements ArrayCoder {
	
	public static final FloatsCoder INSTANCE = new FloatsCoder();
	
	private FloatsCoder() {}

	@Override
	public void encode(Object o, OutputDataView out) {
		float[] arr = (float[]) o;
		out.writeByte(52);
		VBufUtil.encodeNumber(arr.length, out);
		out.writeByte(28);
		for (float v : arr) out.writeFloat(v);
	}

	@Override
	public Object decode(int len, int type, InputDataView in) {
		float[] arr = new float[len];
		for (int i = 0; i < len; i++) arr[i] = in.readFloat();
		return arr;
	}

}
