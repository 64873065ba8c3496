/*
 * Writes type byte 12, then intValue() of any Number through writeShort; decode reads a short back
 * and boxes it, ignoring the type argument.
 */
package v.binary3.coder.base;

import v.binary3.Binary3Coder;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;

public final class ShortBinaryCoder implements Binary3Coder {
	
	public static final ShortBinaryCoder INSTANCE = new ShortBinaryCoder();
	
	private ShortBinaryCoder() {}

	@Override
	public void encode(Object o, OutputDataView out) {
		out.writeByte(12);
		out.writeShort(((Number)o).intValue());
	}

	@Override
	public Short decode(int type, InputDataView in) {
		return new Short(in.readShort());
	}

}
