/*
 * Represents null as a single type byte 0 with no payload, the same marker that the collection and
 * map coders write inline for null elements; decode always returns null.
 */
package v.binary3.coder.base;

import v.binary3.Binary3Coder;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;

public class NullBinaryCoder implements Binary3Coder {
	
	public static final NullBinaryCoder INSTANCE = new NullBinaryCoder();
	
	private NullBinaryCoder() {}

	@Override
	public void encode(Object o, OutputDataView out) {
		out.writeByte(0);
	}

	@Override
	public Object decode(int type, InputDataView in) {
		return null;
	}

}
