/*
 * Writes type byte 20, then intValue() through VBufUtil's number encoding, so any Number is
 * narrowed to int first; decode reads it back with decodeNumberInt and ignores the type argument.
 */
package v.binary3.coder.base;

import v.binary3.Binary3Coder;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;
import v.common.buf.VBufUtil;

public final class IntBinaryCoder implements Binary3Coder {
	
	public static final IntBinaryCoder INSTANCE = new IntBinaryCoder();
	
	private IntBinaryCoder() {}

	@Override
	public void encode(Object o, OutputDataView out) {
		out.writeByte(20);
		VBufUtil.encodeNumber(((Number)o).intValue(), out);
	}

	@Override
	public Integer decode(int type, InputDataView in) {
		return new Integer(VBufUtil.decodeNumberInt(in));
	}

}
