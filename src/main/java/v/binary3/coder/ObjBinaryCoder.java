/*
 * Base for coders of object types. encode writes the class type header from bclz and then the
 * subclass's content; decode skips the class info, creates an empty instance and lets the subclass
 * fill it.
 */
package v.binary3.coder;

import v.binary3.Binary3Class;
import v.binary3.Binary3Coder;
import v.binary3.Binary3CoderMgr;
import v.binary3.util.Binary3Util;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;

public abstract class ObjBinaryCoder implements Binary3Coder {
	protected final Binary3Class bclz;
	protected final Binary3CoderMgr mgr;

	
	public ObjBinaryCoder(Binary3Class bclz, Binary3CoderMgr mgr) {
		this.bclz = bclz;
		this.mgr  = mgr;
	}
	/**
	 * 返回对象的类信息 
	 * @return
	 */
	public Binary3Class getBclz() {
		return this.bclz;
	}

	@Override
	public void encode(Object o, OutputDataView out) {
		Binary3Util.writeClazzType(this.bclz, out);
		this.encodeContent(o, out);
	}

	/**
	 * 编码对象的所有内容
	 * @param o
	 * @param out
	 */
	protected abstract void encodeContent(Object o, OutputDataView out);
	
	@Override
	public Object decode(int type, InputDataView in) {
		// The class info after the type byte must be consumed before the content, or decodeContent
		// would read it as data.
		Binary3Util.passClassInfo(this.bclz, in);

		Object obj = this.bclz.newInstance();
		this.decodeContent(obj, in);
		return obj;
	}

	/**
	 * 解码对象的所有内容
	 * @param obj
	 * @param in
	 */
	protected abstract void decodeContent(Object obj, InputDataView in);

}
