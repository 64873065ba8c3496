/*
 * Copies one float field of an object with the shared FloatBinaryCoder; decode first reads a type
 * byte and passes it to that coder, then sets the field through FieldCoder.
 */
package v.binary3.field;

import java.lang.reflect.Field;

import v.binary3.Binary3CoderMgr;
import v.binary3.coder.base.FloatBinaryCoder;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;

public class FloatFieldCoder extends FieldCoder {
	public FloatFieldCoder(Binary3CoderMgr mgr, Field field) {
		super(mgr, field);
	}

	@Override
	public void encode(Object obj, OutputDataView buf) {
		FloatBinaryCoder.INSTANCE.encode(getFloat(obj), buf);
	}

	@Override
	public void decode(Object obj, InputDataView buf) {
		setFloat(obj, FloatBinaryCoder.INSTANCE.decode(buf.readByte(), buf));
	}
}
