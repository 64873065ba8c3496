/*
 * Rebuilds a StackTraceElement from a stream of named fields. After skipping the class header it
 * reads a field count, then for each field a length-prefixed key followed by a typed value.
 */
package v.binary3.coder.spec;

import v.binary3.Binary3Class;
import v.binary3.Binary3CoderMgr;
import v.binary3.coder.BaseObjBinaryCoder;
import v.binary3.coder.base.StrBinaryCoder;
import v.binary3.util.Binary3Util;
import v.common.buf.InputDataView;
import v.common.buf.VBufUtil;

public class StackBinaryCoder extends BaseObjBinaryCoder {
	public StackBinaryCoder(Binary3Class bc, Binary3CoderMgr mgr) {
		super(bc, mgr);
	}

	@Override
	public Object decode(int tag, InputDataView iv) {
		Binary3Util.passClassInfo(bclz, iv);
		int fieldLen=VBufUtil.decodeNumberInt(iv);
		String declaringClass=null, methodName=null, fileName=null;
		int lineNumber=-1;
		
		for(int j=0;j<fieldLen;j++) {
			String key=Binary3Util.readName(iv.readByte(), iv);
			if(key.equals("declaringClass")){
				declaringClass=decodeStr(iv);
			}else if(key.equals("methodName")){
				methodName=decodeStr(iv);
			}else if(key.equals("fileName")){
				fileName=decodeStr(iv);
			}else if(key.equals("lineNumber")){
				lineNumber=decodeNum(iv);
			}else{
				// For an unknown key, the value is decoded through mgr and discarded, so the next
				// key starts at the right byte.
				mgr.decode(iv.readByte(), iv);
			}
		}
		
		return new StackTraceElement(declaringClass, methodName, fileName, lineNumber);
	}

	/**
	 * A type code of 0 marks a missing value. Strings become null and numbers become -1, which
	 * StackTraceElement takes as an unknown line.
	 */
	private String decodeStr(InputDataView iv){
		int typeCode = iv.readByte();
		if(typeCode==0){
			return null;
		}
		return StrBinaryCoder.INSTANCE.decode(typeCode,iv);
	}

	private int decodeNum(InputDataView iv){
		int typeCode = iv.readByte();
		if(typeCode==0){
			return -1;
		}
		return VBufUtil.decodeNumberInt(iv);
	}
}
