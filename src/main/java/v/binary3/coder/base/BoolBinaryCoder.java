/*
 * A boolean lives entirely in its type byte, 5 for true and 4 for false, with no payload.
 */
package v.binary3.coder.base;

import v.binary3.Binary3Coder;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;

public final class BoolBinaryCoder implements Binary3Coder {
	
	public static final BoolBinaryCoder INSTANCE = new BoolBinaryCoder();
	
	private BoolBinaryCoder() {}

	@Override
	public void encode(Object o, OutputDataView out) {
		if ((Boolean)o) {
			out.writeByte(5);
		} else {
			out.writeByte(4);
		}
	}

	@Override
	public Boolean decode(int type, InputDataView in) {
		// Any type other than 5 decodes as false.
		return type == 0x05? Boolean.TRUE : Boolean.FALSE;
	}

}
