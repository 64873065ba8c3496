/*
 * Contract for coding one field of an object, which also exposes the field's name bytes, their
 * length and a hash.
 */
package v.binary3;

import java.lang.reflect.Field;

import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;

public interface Binary3FieldCoder{
	void encode(Object obj, OutputDataView buf);
	void decode(Object obj, InputDataView buf);
	
	int getLength();
	byte[] getName();
	long getFieldHash();
	
	Field getField();
}
