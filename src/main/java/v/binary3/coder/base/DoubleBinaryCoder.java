/*
 * Writes type byte 32, then doubleValue() of any Number as a double; decode ignores the type
 * argument and reads the double back.
 */
package v.binary3.coder.base;

import v.binary3.Binary3Coder;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;

public final class DoubleBinaryCoder implements Binary3Coder {
	
	public static final DoubleBinaryCoder INSTANCE = new DoubleBinaryCoder();
	
	private DoubleBinaryCoder() {}

	@Override
	public void encode(Object o, OutputDataView out) {
		out.writeByte(32);
		out.writeDouble(((Number)o).doubleValue());
	}

	@Override
	public Double decode(int type, InputDataView in) {
		return in.readDouble();
	}

}
