/*
 * Copies one char field of an object with the shared CharBinaryCoder; decode first reads a type
 * byte and hands it to that coder, then sets the field.
 */
package v.binary3.field;

import java.lang.reflect.Field;

import v.binary3.Binary3CoderMgr;
import v.binary3.coder.base.CharBinaryCoder;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;

public class CharFieldCoder extends FieldCoder {
	public CharFieldCoder(Binary3CoderMgr mgr, Field field) {
		super(mgr, field);
	}

	@Override
	public void encode(Object obj, OutputDataView buf) {
		CharBinaryCoder.INSTANCE.encode(getChar(obj), buf);
	}

	@Override
	public void decode(Object obj, InputDataView buf) {
		setChar(obj, CharBinaryCoder.INSTANCE.decode(buf.readByte(), buf));
	}
}
