/*
 * Writes type byte 24, then longValue() through VBufUtil's number encoding; decode reads it back
 * with VBufUtil.decodeNumber, boxes it as a Long and ignores the type argument.
 */
package v.binary3.coder.base;

import v.binary3.Binary3Coder;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;
import v.common.buf.VBufUtil;

public final class LongBinaryCoder implements Binary3Coder {
	
	public static final LongBinaryCoder INSTANCE = new LongBinaryCoder();
	
	private LongBinaryCoder() {}

	@Override
	public void encode(Object o, OutputDataView out) {
		out.writeByte(24);
		VBufUtil.encodeNumber(((Number)o).longValue(), out);
	}

	@Override
	public Long decode(int type, InputDataView in) {
		return new Long(VBufUtil.decodeNumber(in));
	}

}
