/*
 * Writes type byte 28, then floatValue() of any Number as a float; decode ignores the type
 * argument and reads the float back.
 */
package v.binary3.coder.base;

import v.binary3.Binary3Coder;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;

public final class FloatBinaryCoder implements Binary3Coder {
	
	public static final FloatBinaryCoder INSTANCE = new FloatBinaryCoder();
	
	private FloatBinaryCoder() {}

	@Override
	public void encode(Object o, OutputDataView out) {
		out.writeByte(28);
		out.writeFloat(((Number)o).floatValue());
	}

	@Override
	public Float decode(int type, InputDataView in) {
		return in.readFloat();
	}

}
