/*
 * Copies one int field of an object with the shared IntBinaryCoder; decode first reads a type byte
 * and hands it to that coder, then sets the field.
 */
package v.binary3.field;

import java.lang.reflect.Field;

import v.binary3.Binary3CoderMgr;
import v.binary3.coder.base.IntBinaryCoder;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;

public class IntFieldCoder extends FieldCoder {
	public IntFieldCoder(Binary3CoderMgr mgr, Field field) {
		super(mgr, field);
	}

	@Override
	public void encode(Object obj, OutputDataView buf) {
		IntBinaryCoder.INSTANCE.encode(getInt(obj), buf);
	}

	@Override
	public void decode(Object obj, InputDataView buf) {
		setInt(obj, IntBinaryCoder.INSTANCE.decode(buf.readByte(), buf));
	}
}
