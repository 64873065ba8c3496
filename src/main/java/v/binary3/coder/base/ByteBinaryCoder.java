/*
 * Writes type byte 8 followed by intValue() of any Number as a single byte; decode ignores the
 * type argument the caller already read and reads that byte back.
 */
package v.binary3.coder.base;

import v.binary3.Binary3Coder;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;

public final class ByteBinaryCoder implements Binary3Coder {
	
	public static final ByteBinaryCoder INSTANCE = new ByteBinaryCoder();
	
	private ByteBinaryCoder() {}

	@Override
	public void encode(Object o, OutputDataView out) {
		out.writeByte(8);
		out.writeByte(((Number)o).intValue());
	}

	@Override
	public Byte decode(int type, InputDataView in) {
		return Byte.valueOf(in.readByte());
	}

}
