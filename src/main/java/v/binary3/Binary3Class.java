/*
 * Describes one class for the binary coder. It holds the class, a type code, the class name as
 * bytes and a hash of those bytes, and it can create instances and arrays of the class. Equality
 * and hash code depend only on the wrapped class.
 */
package v.binary3;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

import v.binary3.util.Binary3Util;
import v.common.helper.StrUtil;

public final class Binary3Class{
	
	public final int nativeId;
	public final Class<?> clz;
	public final int type;//kind (collection,map,object) | native flag
	public final int nameLength;
	public final byte[] name;
	public final long clazzHash;
	
	Binary3Class(Class<?> clazz) {
		this(0,clazz);
	}
	
	Binary3Class(int nativeId,Class<?> clz) {
		this.nativeId=nativeId;
		this.clz=clz;
		// Kind 40, 44 or 48 is ORed with 1 when the native id is above zero and with 2 otherwise.
		// For example, ArrayList with native id 13 gives 40|1 = 41.
		type=getType(clz)|(nativeId>0?1:2);
		char[] v=StrUtil.getStrRawValue(clz.getName());
		this.nameLength=v.length;
		this.name=new byte[nameLength];
		for (int i = 0; i < nameLength; i++) {
			// Each char is narrowed to its low 8 bits.
			name[i]=(byte)v[i];
		}
		clazzHash=Binary3Util.getNameHash(name);
	}
	
	public Object newInstance() {
		try {
			return clz.newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	public boolean isMap() {
		return Map.class.isAssignableFrom(clz);
	}
	
	public boolean isCollection() {
		return Collection.class.isAssignableFrom(clz);
	}
	
	public boolean isError() {
		return Throwable.class.isAssignableFrom(clz);
	}
	
	public Object[] newArray(int len) {
		return (Object[]) Array.newInstance(clz, len);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		return this.clz == ((Binary3Class) obj).clz;
	}
	
	@Override
	public int hashCode() {
		return clz.hashCode();
	}
	
	
	/**
	 * Collection is tested before Map, so a class that implements both gets 40.
	 */
	private static final int getType(Class<?> clazz) {
		if (Collection.class.isAssignableFrom(clazz)) 
			return 40;
		else if (Map.class.isAssignableFrom(clazz)) 
			return 44;
		else
			return 48;
	}
	
}
