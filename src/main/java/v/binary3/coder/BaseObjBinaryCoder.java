/*
 * Encodes and decodes an object's non-static, non-final instance fields by reflection. init() must
 * run first: it builds one coder per field and keeps the coders in two places, an array that fixes
 * the order fields are written in and a map keyed by field hash. Decoding reads each entry's name
 * hash, finds the matching coder, and decodes and drops the values of names the class lacks.
 */
package v.binary3.coder;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import v.Initializable;
import v.binary3.Binary3Class;
import v.binary3.Binary3CoderMgr;
import v.binary3.Binary3FieldCoder;
import v.binary3.field.BooleanFieldCoder;
import v.binary3.field.ByteFieldCoder;
import v.binary3.field.CharFieldCoder;
import v.binary3.field.DoubleFieldCoder;
import v.binary3.field.FieldCoder;
import v.binary3.field.FloatFieldCoder;
import v.binary3.field.IntFieldCoder;
import v.binary3.field.LongFieldCoder;
import v.binary3.field.ObjFieldCoder;
import v.binary3.field.ShortFieldCoder;
import v.binary3.util.Binary3Util;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;
import v.common.buf.VBufUtil;
import v.common.util.LongHashMap;
import v.server.helper.ClassHelper;

/**
 * 基础二进制编码解码器
 */
public class BaseObjBinaryCoder extends ObjBinaryCoder implements Initializable {
	
	protected final LongHashMap<Binary3FieldCoder> fieldsMap = new LongHashMap<>(16);
	
	protected int   length;
	protected Binary3FieldCoder[] fields;

	public BaseObjBinaryCoder(Binary3Class bclz, Binary3CoderMgr mgr) {
		super(bclz, mgr);
	}

	@Override
	public void init() {
		Map<String, Field> allFields = ClassHelper.getAllFields(this.bclz.clz);
		List<Binary3FieldCoder> fieldList = new ArrayList<>(16);
		Binary3FieldCoder fieldCoder;
		int flag;
		for (Field f : allFields.values()) {
			flag = f.getModifiers();
			if (Modifier.isFinal(flag) 
					|| Modifier.isStatic(flag)) {
				continue;
			}
			f.setAccessible(true);
			fieldCoder = this.getFieldCoder(f);
			// A null coder drops the field from both encoding and decoding; the base getFieldCoder
			// never returns null, so only an override can do this.
			if (fieldCoder != null) {
				fieldList.add(fieldCoder);
				this.fieldsMap.put(fieldCoder.getFieldHash(), fieldCoder);
			}
		}
		
		// The array's runtime type is FieldCoder, so an override that returns any other
		// Binary3FieldCoder makes toArray throw ArrayStoreException.
		this.fields = fieldList.toArray(new FieldCoder[fieldList.size()]);
		this.length = this.fields.length;
	}
	
	/**
	 * Primitives get typed coders. A final reference type cannot have subclasses, so its coder is
	 * fetched from mgr once here; every other type gets an ObjFieldCoder with no preset coder.
	 */
	protected Binary3FieldCoder getFieldCoder(Field field) {
		Class<?> type = field.getType();
		if (type == boolean.class) return new BooleanFieldCoder(this.mgr, field);
		if (type == byte.class) return new ByteFieldCoder(this.mgr, field);
		if (type == short.class) return new ShortFieldCoder(this.mgr, field);
		if (type == char.class) return new CharFieldCoder(this.mgr, field);
		if (type == int.class) return new IntFieldCoder(this.mgr, field);
		if (type == long.class) return new LongFieldCoder(this.mgr, field);
		if (type == float.class) return new FloatFieldCoder(this.mgr, field);
		if (type == double.class) return new DoubleFieldCoder(this.mgr, field);

		if (Modifier.isFinal(type.getModifiers())) return new ObjFieldCoder(this.mgr, field, this.mgr.getCoder(type));
		return new ObjFieldCoder(this.mgr, field);
	}


	@Override
	protected void encodeContent(Object obj, OutputDataView outView) {
		int len = this.length;
		Binary3FieldCoder[] arr = this.fields;
		// The field count comes first so decodeContent knows how many name/value entries follow.
		VBufUtil.encodeNumber(len, outView);
		
		Binary3FieldCoder coder;
		for(int idx = 0; idx < len; idx++) {
			coder = arr[idx];
			outView.writeByte(coder.getLength());
			outView.write(coder.getName());
			coder.encode(obj, outView);
		}
	}

	@Override
	protected void decodeContent(Object obj, InputDataView input) {
		int len = VBufUtil.decodeNumberInt(input);
		
		long hash;
		Binary3FieldCoder coder;
		for(int i = 0; i < len; i++) {
			hash = Binary3Util.readNameHash(input.readByte(), input);
			coder = this.fieldsMap.get(hash);
			// Unknown hash: the value is still decoded through its type byte and then discarded,
			// so the input moves on to the next entry.
			if (coder == null) {
				//skip
				this.mgr.decode(input.readByte(), input);
			} else {
				coder.decode(obj, input);
			}
		}
	}
}
