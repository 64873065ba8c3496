/*
 * Copies one long field of an object with the shared LongBinaryCoder; decode first reads a type
 * byte and hands it to that coder, then sets the field.
 */
package v.binary3.field;

import java.lang.reflect.Field;

import v.binary3.Binary3CoderMgr;
import v.binary3.coder.base.LongBinaryCoder;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;

public class LongFieldCoder extends FieldCoder {
	public LongFieldCoder(Binary3CoderMgr mgr, Field field) {
		super(mgr, field);
	}

	@Override
	public void encode(Object obj, OutputDataView buf) {
		LongBinaryCoder.INSTANCE.encode(getLong(obj), buf);
	}

	@Override
	public void decode(Object obj, InputDataView buf) {
		setLong(obj, LongBinaryCoder.INSTANCE.decode(buf.readByte(), buf));
	}
}
