/*
 * Writes type byte 16, then the char as a 16-bit short.
 */
package v.binary3.coder.base;

import v.binary3.Binary3Coder;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;

public final class CharBinaryCoder implements Binary3Coder {
	
	public static final CharBinaryCoder INSTANCE = new CharBinaryCoder();
	
	private CharBinaryCoder() {}

	@Override
	public void encode(Object o, OutputDataView out) {
		out.writeByte(16);
		out.writeShort((Character)o);
	}

	@Override
	public Character decode(int type, InputDataView in) {
		return new Character((char) (in.readShort() & 0xFFFF));
	}

}
