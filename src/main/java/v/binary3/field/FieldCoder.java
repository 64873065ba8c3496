/*
 * Wraps one reflected field for the binary codec. It keeps the field name as bytes, with a hash of
 * those bytes, and offers typed get and set helpers that subclasses use to read or write the field
 * on an object. Any reflection failure in these helpers surfaces as a RuntimeException carrying
 * the original exception as its cause.
 */
package v.binary3.field;

import java.lang.reflect.Field;

import v.binary3.Binary3CoderMgr;
import v.binary3.Binary3FieldCoder;
import v.binary3.util.Binary3Util;
import v.common.helper.StrUtil;

public abstract class FieldCoder implements Binary3FieldCoder{
	protected final Binary3CoderMgr mgr;
	protected final Field field;
	
	/**
	 * Number of name bytes, equal to the number of characters in the field name.
	 */
	protected final int length;
	protected final byte[] name;
	/**
	 * Computed once by Binary3Util.getNameHash, so it equals readNameHash over the same bytes read
	 * from a stream. For a name "ab" it is 97*31+98=3105.
	 */
	protected final long fieldHash;
	
	public FieldCoder(Binary3CoderMgr mgr,Field field) {
		this.mgr=mgr;this.field=field;
		
		char[] charArray = StrUtil.getStrRawValue(this.field.getName());
		this.name=new byte[length=charArray.length];
		// Made accessible up front so the helpers below can also reach private and protected
		// fields.
		this.field.setAccessible(true);
		// Each char is narrowed to its low byte, matching how Binary3Util.readName treats names as
		// one byte per character.
		for(int j=0;j<length;j++){name[j]=(byte)charArray[j];}
		this.fieldHash = Binary3Util.getNameHash(name);
	}
	
	public int getLength() {return length;}
	public byte[] getName() {return name;}
	public long getFieldHash() {return fieldHash;}
	public Field getField() {return field;}
	
	/**
	 * Returns primitives boxed. The typed getters below avoid boxing, and they fail with a wrapped
	 * exception when the field's type cannot be widened to the requested one.
	 */
	protected Object get(Object o) {
		try {return field.get(o);} catch (Exception e) {throw new RuntimeException(e);}
	}
	protected boolean getBoolean(Object o) {
		try {return field.getBoolean(o);} catch (Exception e) {throw new RuntimeException(e);}
	}
	protected byte getByte(Object o) {
		try {return field.getByte(o);} catch (Exception e) {throw new RuntimeException(e);}
	}
	protected char getChar(Object o) {
		try {return field.getChar(o);} catch (Exception e) {throw new RuntimeException(e);}
	}
	protected short getShort(Object o) {
		try {return field.getShort(o);} catch (Exception e) {throw new RuntimeException(e);}
	}
	protected int getInt(Object o) {
		try {return field.getInt(o);} catch (Exception e) {throw new RuntimeException(e);}
	}
	protected long getLong(Object o) {
		try {return field.getLong(o);} catch (Exception e) {throw new RuntimeException(e);}
	}
	protected float getFloat(Object o) {
		try {return field.getFloat(o);} catch (Exception e) {throw new RuntimeException(e);}
	}
	protected double getDouble(Object o) {
		try {return field.getDouble(o);} catch (Exception e) {throw new RuntimeException(e);}
	}
	
	/**
	 * Unboxes val for a primitive field. A null val for a primitive field fails and is rethrown
	 * wrapped.
	 */
	protected void set(Object o, Object val) {
		try {field.set(o,val);} catch (Exception e) {throw new RuntimeException(e);}
	}
	protected void setBoolean(Object o, boolean val) {
		try {field.setBoolean(o,val);} catch (Exception e) {throw new RuntimeException(e);}
	}
	protected void setByte(Object o, byte val) {
		try {field.setByte(o,val);} catch (Exception e) {throw new RuntimeException(e);}
	}
	protected void setChar(Object o, char val) {
		try {field.setChar(o,val);} catch (Exception e) {throw new RuntimeException(e);}
	}
	protected void setShort(Object o, short val) {
		try {field.setShort(o,val);} catch (Exception e) {throw new RuntimeException(e);}
	}
	protected void setInt(Object o, int val) {
		try {field.setInt(o,val);} catch (Exception e) {throw new RuntimeException(e);}
	}
	protected void setLong(Object o, long val) {
		try {field.setLong(o,val);} catch (Exception e) {throw new RuntimeException(e);}
	}
	protected void setFloat(Object o, float val) {
		try {field.setFloat(o,val);} catch (Exception e) {throw new RuntimeException(e);}
	}
	protected void setDouble(Object o, double val) {
		try {field.setDouble(o,val);} catch (Exception e) {throw new RuntimeException(e);}
	}
}
