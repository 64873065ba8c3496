/*
 * Copies one boolean field of an object with the shared BoolBinaryCoder; decode first reads a type
 * byte and passes it to that coder, then sets the field through FieldCoder.
 */
package v.binary3.field;

import java.lang.reflect.Field;

import v.binary3.Binary3CoderMgr;
import v.binary3.coder.base.BoolBinaryCoder;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;

public class BooleanFieldCoder extends FieldCoder {
	public BooleanFieldCoder(Binary3CoderMgr mgr, Field field) {
		super(mgr, field);
	}

	@Override
	public void encode(Object obj, OutputDataView buf) {
		BoolBinaryCoder.INSTANCE.encode(getBoolean(obj), buf);
	}

	@Override
	public void decode(Object obj, InputDataView buf) {
		setBoolean(obj, BoolBinaryCoder.INSTANCE.decode(buf.readByte(), buf));
	}
}
