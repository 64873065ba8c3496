/*
 * Writes a String array as tag 52, zigzag length, element type 36, then each element through
 * StrBinaryCoder. Decode reads one byte per element, leaves the slot null when it is 0, and
 * otherwise passes that byte as the type to StrBinaryCoder.
 */
package v.binary3.coder.array;

import v.binary3.coder.base.StrBinaryCoder;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;
import v.common.buf.VBufUtil;

public final class StrsCoder implements ArrayCoder {
	
	public static final StrsCoder INSTANCE = new StrsCoder();
	
	private StrsCoder() {}

	@Override
	public void encode(Object o, OutputDataView out) {
		String[] arr = (String[]) o;
		out.writeByte(52);
		VBufUtil.encodeNumber(arr.length, out);
		out.writeByte(36);
		// a null element goes as one 0 byte, any other through StrBinaryCoder
		for (String v : arr) {
			if (v == null) out.writeByte(0);
			else StrBinaryCoder.INSTANCE.encode(v, out);
		}
	}

	@Override
	public Object decode(int len, int type, InputDataView in) {
		String[] arr = new String[len];
		int etype;
		for (int i = 0; i < len; i++) {
			if ((etype = in.readByte()) != 0) arr[i] = StrBinaryCoder.INSTANCE.decode(etype, in);
		}
		return arr;
	}

}
