/*
 * Copies one byte field of an object with the shared ByteBinaryCoder; decode first reads a type
 * byte and hands it to that coder, then sets the field.
 */
package v.binary3.field;

import java.lang.reflect.Field;

import v.binary3.Binary3CoderMgr;
import v.binary3.coder.base.ByteBinaryCoder;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;

public class ByteFieldCoder extends FieldCoder {
	public ByteFieldCoder(Binary3CoderMgr mgr, Field field) {
		super(mgr, field);
	}

	@Override
	public void encode(Object obj, OutputDataView buf) {
		ByteBinaryCoder.INSTANCE.encode(getByte(obj), buf);
	}

	@Override
	public void decode(Object obj, InputDataView buf) {
		setByte(obj, ByteBinaryCoder.INSTANCE.decode(buf.readByte(), buf));
	}
}
