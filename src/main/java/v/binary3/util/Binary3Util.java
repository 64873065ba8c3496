/*
 * Static helpers for the class header and for names stored as one byte per character.
 * writeClazzType and passClassInfo must agree on layout: the decoder skips exactly what the
 * encoder wrote after the type byte, which the caller reads earlier as the tag.
 */
package v.binary3.util;

import v.binary3.Binary3Class;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;
import v.common.helper.StrUtil;

public class Binary3Util {
	public static final void writeClazzType(Binary3Class bclz, OutputDataView ov) {
		ov.writeByte(bclz.type);
		int nativeId=bclz.nativeId;
		if(nativeId>0) {
			ov.writeShort(nativeId);
		}else {
			ov.writeByte(bclz.nameLength);
			ov.write(bclz.name);
		}
	}
	
	/**
	 * Multiplies by 31 via (h<<5)-h. Bytes are signed, so any byte above 127 adds a negative
	 * value.
	 */
	public static final long getNameHash(byte[] name) {
		long nameHash = 0;
		for(byte b : name){
			nameHash = (nameHash<<5)-nameHash+b;
		}
		return nameHash;
	}
	
	public static final void passClassInfo(Binary3Class bclz,InputDataView iv) {
		if(bclz.nativeId>0) {
			iv.readPos(iv.readPos()+2);
		}else {
			iv.readPos(iv.readPos()+1+bclz.nameLength);
		}
	}
	
	public static final long readNameHash(int nameLength,InputDataView iv) {
		long nameHash=0;
		for(int i=0;i<nameLength;i++) {
			nameHash=(nameHash<<5)-nameHash+iv.readByte();
		}
		return nameHash;
	}
	
	public static final String readName(int nameLength,InputDataView iv) {
		char[] chars=new char[nameLength];
		for(int i=0;i<nameLength;i++) {
			chars[i] = (char)iv.readByte();
		}
		return StrUtil.newStr(chars);
	}

}
