/*
 * Writes a double array as tag 52, zigzag length, element type 32, then eight big-endian bytes of
 * each value's bit pattern; decode reads len doubles back, so -0.0 and infinities return
 * unchanged.
 */
package v.binary3.coder.array;

import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;
import v.common.buf.VBufUtil;

public final class DoublesCoder implements ArrayCoder {
	
	public static final DoublesCoder INSTANCE = new DoublesCoder();
	
	private DoublesCoder() {}

	@Override
	public void encode(Object o, OutputDataView out) {
		double[] arr = (double[]) o;
		out.writeByte(52);
		VBufUtil.encodeNumber(arr.length, out);
		out.writeByte(32);
		for (double v : arr) out.writeDouble(v);
	}

	@Override
	public Object decode(int len, int type, InputDataView in) {
		double[] arr = new double[len];
		for (int i = 0; i < len; i++) arr[i] = in.readDouble();
		return arr;
	}

}
