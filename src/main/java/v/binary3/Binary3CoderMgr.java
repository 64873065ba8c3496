/*
 * Picks a coder for each class and dispatches decoding on a leading type byte. Each Binary3Class
 * and coder is stored three ways: by Class, by name hash and, when the native id is above zero, by
 * native id. The decoders read back through the hash and id tables. The constructor registers
 * built-in classes with native ids 1 to 37 in a fixed order, then fills the decoders and
 * arrayDecoders tables indexed by type code. Native ids are read from the stream, so both ends
 * must register the same classes in the same order. Later classes are built lazily by getCoder,
 * and names that fail to load map to unknownCoder.
 */
package v.binary3;

import com.sun.jmx.remote.internal.ArrayQueue;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.ConcurrentSkipListSet;

import v.Initializable;
import v.binary3.coder.BaseObjBinaryCoder;
import v.binary3.coder.CollectionBinaryCoder;
import v.binary3.coder.ErrorBinaryCoder;
import v.binary3.coder.MapBinaryCoder;
import v.binary3.coder.ObjBinaryCoder;
import v.binary3.coder.UnknownBinaryCoder;
import v.binary3.coder.array.ArrayBinaryCoder;
import v.binary3.coder.array.ArrayCoder;
import v.binary3.coder.array.BoolsCoder;
import v.binary3.coder.array.BytesCoder;
import v.binary3.coder.array.CharsCoder;
import v.binary3.coder.array.DoublesCoder;
import v.binary3.coder.array.FloatsCoder;
import v.binary3.coder.array.IntsCoder;
import v.binary3.coder.array.LongsCoder;
import v.binary3.coder.array.ShortsCoder;
import v.binary3.coder.array.StrsCoder;
import v.binary3.coder.base.BoolBinaryCoder;
import v.binary3.coder.base.ByteBinaryCoder;
import v.binary3.coder.base.CharBinaryCoder;
import v.binary3.coder.base.DoubleBinaryCoder;
import v.binary3.coder.base.FloatBinaryCoder;
import v.binary3.coder.base.IntBinaryCoder;
import v.binary3.coder.base.LongBinaryCoder;
import v.binary3.coder.base.NullBinaryCoder;
import v.binary3.coder.base.ShortBinaryCoder;
import v.binary3.coder.base.StrBinaryCoder;
import v.binary3.coder.spec.ClassBinaryCoder;
import v.binary3.coder.spec.StackBinaryCoder;
import v.binary3.util.Binary3Util;
import v.common.buf.InputDataView;
import v.common.buf.OutputDataView;
import v.common.buf.VBufUtil;
import v.common.util.AutoArray;
import v.common.util.LinkedQueueMap;
import v.common.util.LongHashMap;

public final class Binary3CoderMgr implements Binary3Coder,Initializable {
	/**
	 * Added to caller-supplied native ids in buildBinaryClass, which keeps them above the built-in
	 * ids 1 to 37. It is also the initial capacity of the tables.
	 */
	private static final int BASE_ID = 1 << 7;
	/**
	 * class info
	 * bclasz center
	 * */
	protected final Map<Class<?>, Binary3Class> classes = new HashMap<Class<?>, Binary3Class>(BASE_ID);
	/**
	 * Holds the same Binary3Class objects as classes, keyed by name hash for decoding.
	 * SelfObjArrayDecoder may map an unknown hash to the Object entry.
	 */
	protected final LongHashMap<Binary3Class> hashClasses = new LongHashMap<Binary3Class>(BASE_ID);
	/**
	 * Indexed by native id; only ids above zero are stored.
	 */
	protected final AutoArray<Binary3Class> nativeClasses = new AutoArray<Binary3Class>(BASE_ID, 1<<4);

	/**
	 * coder info
	 * bclasz center
	 * */
	protected final Map<Class<?>, Binary3Coder> coders = new HashMap<Class<?>, Binary3Coder>(BASE_ID);
	/**
	 * Keyed by name hash; it may also hold unknownCoder under hashes of names that failed to load.
	 */
	protected final LongHashMap<Binary3Coder> hashCoders = new LongHashMap<Binary3Coder>(BASE_ID);
	protected final AutoArray<Binary3Coder> nativeCoders = new AutoArray<Binary3Coder>(BASE_ID, 1<<4);
	
	/**
	 * Shared fallback for object names that Class.forName cannot find.
	 */
	protected final UnknownBinaryCoder unknownCoder = new UnknownBinaryCoder(this);
	

	/*** decoder group*/
	protected final Binary3Coder[] decoders = new Binary3Coder[1<<6];
	/**
	 * Indexed by the element type byte that follows an array length; unlike decoders, its entries
	 * also receive that length.
	 */
	protected final ArrayCoder[] arrayDecoders = new ArrayCoder[1<<6];

	
	public Binary3CoderMgr() {
		initDefCoders();
		initDecoders();
	}
	
	@Override
	public void init() {
		// Only coders stored under a native id get init here; coders built later by getCoder run
		// init there.
		Enumeration<Binary3Coder> it = nativeCoders.enumeration();
		while (it.hasMoreElements()){
			Binary3Coder coder=it.nextElement();
			if(coder instanceof Initializable){
				((Initializable)coder).init();
			}
		}
	}
	
	@Override
	public void finalize() {
		// Empties the six lookup tables; decoders, arrayDecoders and unknownCoder are left as they
		// are.
		this.classes.clear();
		this.hashClasses.clear();
		this.nativeClasses.clear();
		this.coders.clear();
		this.hashCoders.clear();
		this.nativeCoders.clear();
	}
	
	
	
	
	
	
	
	
	

	private final void initDefCoders() {
		// Native ids follow the ++nid order below, from Object = 1 to StackTraceElement = 37;
		// inserting or reordering registrations changes the ids that SelfNativeDecoder reads.
		int nid=0;
		createCoder(buildBinaryClass0(++nid,Object.class));
		addCoder(new ClassBinaryCoder(buildBinaryClass0(++nid,Class.class),this));
		
		// Boxed primitives and String use their shared singleton coders instead of one built by
		// createCoder.
		addCoder(buildBinaryClass0(++nid,Boolean.class),BoolBinaryCoder.INSTANCE);
		addCoder(buildBinaryClass0(++nid,Byte.class),ByteBinaryCoder.INSTANCE);
		addCoder(buildBinaryClass0(++nid,Short.class),ShortBinaryCoder.INSTANCE);
		addCoder(buildBinaryClass0(++nid,Character.class),CharBinaryCoder.INSTANCE);
		addCoder(buildBinaryClass0(++nid,Integer.class),IntBinaryCoder.INSTANCE);
		addCoder(buildBinaryClass0(++nid,Long.class),LongBinaryCoder.INSTANCE);
		addCoder(buildBinaryClass0(++nid,Float.class),FloatBinaryCoder.INSTANCE);
		addCoder(buildBinaryClass0(++nid,Double.class),DoubleBinaryCoder.INSTANCE);
		addCoder(buildBinaryClass0(++nid,String.class),StrBinaryCoder.INSTANCE);
		
		
		// createCoder picks the collection, map, error or plain object coder from the class.
		createCoder(buildBinaryClass0(++nid,LinkedList.class));//list
		createCoder(buildBinaryClass0(++nid,ArrayList.class));
		
		createCoder(buildBinaryClass0(++nid,HashSet.class));//set
		createCoder(buildBinaryClass0(++nid,TreeSet.class));
		
		createCoder(buildBinaryClass0(++nid,PriorityQueue.class));//queue
		createCoder(buildBinaryClass0(++nid,ArrayQueue.class));
		
		createCoder(buildBinaryClass0(++nid,LinkedHashSet.class));
		
		createCoder(buildBinaryClass0(++nid,HashMap.class));
		createCoder(buildBinaryClass0(++nid,LinkedHashMap.class));
		createCoder(buildBinaryClass0(++nid,TreeMap.class));
		createCoder(buildBinaryClass0(++nid,Hashtable.class));
		createCoder(buildBinaryClass0(++nid,LinkedQueueMap.class));
		
		createCoder(buildBinaryClass0(++nid,ConcurrentLinkedQueue.class));
		createCoder(buildBinaryClass0(++nid,ConcurrentLinkedDeque.class));
		
		createCoder(buildBinaryClass0(++nid,ConcurrentSkipListSet.class));
		
		createCoder(buildBinaryClass0(++nid,ConcurrentHashMap.class));
		createCoder(buildBinaryClass0(++nid,ConcurrentSkipListMap.class));
		
		createCoder(buildBinaryClass0(++nid,Throwable.class));
		createCoder(buildBinaryClass0(++nid,Exception.class));
		createCoder(buildBinaryClass0(++nid,Error.class));
		createCoder(buildBinaryClass0(++nid,RuntimeException.class));
		createCoder(buildBinaryClass0(++nid,IOException.class));
		createCoder(buildBinaryClass0(++nid,FileNotFoundException.class));
		createCoder(buildBinaryClass0(++nid,SQLException.class));
		createCoder(buildBinaryClass0(++nid,ClassNotFoundException.class));
		
		addCoder(new StackBinaryCoder(buildBinaryClass0(++nid,StackTraceElement.class),this));
		
		
		//=============================================================
		addArrayCoder(buildBinaryClass0(boolean[].class),ArrayBinaryCoder.BOOLS_CODER);
		// Array classes are registered with native id 0, so they never enter nativeClasses or
		// nativeCoders and are found only by class or name hash.
		addArrayCoder(buildBinaryClass0(byte[].class),ArrayBinaryCoder.BYTES_CODER);
		addArrayCoder(buildBinaryClass0(short[].class),ArrayBinaryCoder.SHORTS_CODER);
		addArrayCoder(buildBinaryClass0(char[].class),ArrayBinaryCoder.CHARS_CODER);
		addArrayCoder(buildBinaryClass0(int[].class),ArrayBinaryCoder.INTS_CODER);
		addArrayCoder(buildBinaryClass0(long[].class),ArrayBinaryCoder.LONGS_CODER);
		addArrayCoder(buildBinaryClass0(float[].class),ArrayBinaryCoder.FLOATS_CODER);
		addArrayCoder(buildBinaryClass0(double[].class),ArrayBinaryCoder.DOUBLES_CODER);
		addArrayCoder(buildBinaryClass0(String[].class),ArrayBinaryCoder.STRS_CODER);
		
		// Object[] elements are coded through the manager, so each element is dispatched on its
		// own runtime class.
		addArrayCoder(buildBinaryClass0(Object[].class),new ArrayBinaryCoder(this, classes.get(Object.class)));
		// StackTraceElement is final, so its array coder uses the element coder directly; the
		// StackTraceElement coder must already be registered above.
		addArrayCoder(buildBinaryClass0(StackTraceElement[].class),new ArrayBinaryCoder(coders.get(StackTraceElement.class), classes.get(StackTraceElement.class)));
		
	}

	private final void initDecoders() {
		// One instance of each dispatcher is shared across its type slots.
		SelfArrayDecoder selfArrayDecoder=new SelfArrayDecoder();
		SelfObjDecoder selfObjDecoder=new SelfObjDecoder();
		SelfNativeDecoder selfNativeDecoder=new SelfNativeDecoder();
		
		
		// Slot 0 marks a null value.
		decoders[0]=NullBinaryCoder.INSTANCE;
		
		// Both slots go to the boolean coder, which receives the type byte.
		decoders[4]=BoolBinaryCoder.INSTANCE;
		decoders[5]=BoolBinaryCoder.INSTANCE;
		
		// Scalar codes step by 4, from 8 for Byte to 36 for String.
		decoders[8]=ByteBinaryCoder.INSTANCE;
		decoders[12]=ShortBinaryCoder.INSTANCE;
		decoders[16]=CharBinaryCoder.INSTANCE;
		decoders[20]=IntBinaryCoder.INSTANCE;
		decoders[24]=LongBinaryCoder.INSTANCE;
		decoders[28]=FloatBinaryCoder.INSTANCE;
		decoders[32]=DoubleBinaryCoder.INSTANCE;
		decoders[36]=StrBinaryCoder.INSTANCE;
		
		// Code 52 introduces an array: a length and an element type byte follow.
		decoders[52]=selfArrayDecoder;
		
		//object types: collection, map, other (non-native)
		decoders[42]=selfObjDecoder;
		// These codes match Binary3Class.type with the non-native flag 2; for example, an
		// unregistered user class gives 48|2 = 50.
		decoders[46]=selfObjDecoder;
		decoders[50]=selfObjDecoder;
		
		//object types: collection, map, other (native)
		decoders[41]=selfNativeDecoder;
		// Native flag 1; for example, HashMap with id 19 gives 44|1 = 45.
		decoders[45]=selfNativeDecoder;
		decoders[49]=selfNativeDecoder;
		
		//=============array decoder
		SelfObjArrayDecoder selfObjsArrayDecoder=new SelfObjArrayDecoder();
		SelfNativeArrayDecoder selfNativeArrayDecoder=new SelfNativeArrayDecoder();
		
		
		// Element codes reuse the scalar codes, so an int[] with element type 20 selects
		// IntsCoder.
		arrayDecoders[4]=BoolsCoder.INSTANCE;
		arrayDecoders[8]=BytesCoder.INSTANCE;
		arrayDecoders[12]=ShortsCoder.INSTANCE;
		arrayDecoders[16]=CharsCoder.INSTANCE;
		arrayDecoders[20]=IntsCoder.INSTANCE;
		arrayDecoders[24]=LongsCoder.INSTANCE;
		arrayDecoders[28]=FloatsCoder.INSTANCE;
		arrayDecoders[32]=DoublesCoder.INSTANCE;
		arrayDecoders[36]=StrsCoder.INSTANCE;
		
		// Arrays of arrays (52) and of non-native object elements share the name-based decoder.
		arrayDecoders[52]=selfObjsArrayDecoder;
		arrayDecoders[42]=selfObjsArrayDecoder;
		arrayDecoders[46]=selfObjsArrayDecoder;
		arrayDecoders[50]=selfObjsArrayDecoder;
		
		// Native object element types read a native id instead of a name.
		arrayDecoders[41]=selfNativeArrayDecoder;
		arrayDecoders[45]=selfNativeArrayDecoder;
		arrayDecoders[49]=selfNativeArrayDecoder;
		
	}

	public final Binary3Class buildBinaryClass(Class<?> clazz){
		return buildBinaryClass(0,clazz);
	}
	
	public final Binary3Class buildBinaryClass(int nId,Class<?> clazz){
		// Returns null for array classes; arrays get coders only through getCoder or
		// initDefCoders.
		if(clazz.isArray()) return null;//only deal obj
		
		// Caller ids are shifted past the built-in range, so nId 5 becomes 133; zero stays zero
		// and means no native id.
		if(nId>0) nId+=BASE_ID;
		return buildBinaryClass0(nId,clazz);
	}

	private final Binary3Class buildBinaryClass0(Class<?> clazz){
		return buildBinaryClass0(0,clazz);
	}
	
	private final Binary3Class buildBinaryClass0(int nid,Class<?> clazz){
		// An existing entry is returned as is, so a later call with a different nid keeps the
		// first id.
		Binary3Class bclz=classes.get(clazz);
		if(bclz==null){
			bclz=new Binary3Class(nid,clazz);
			classes.put(clazz, bclz);
			hashClasses.put(bclz.clazzHash, bclz);
			
			if(nid>0) nativeClasses.set(nid,bclz);
		}
		return bclz;
	}
	
	/**
	 * The checks run in the order Collection, Map, Throwable, and each branch registers its coder
	 * before returning it.
	 */
	public final Binary3Coder createCoder(Binary3Class bclz) {
		if(bclz.isCollection()){
			CollectionBinaryCoder codec = new CollectionBinaryCoder(bclz, this);
			addCoder(bclz, codec);
			return codec;
		}else if(bclz.isMap()){
			MapBinaryCoder codec = new MapBinaryCoder(bclz, this);
			addCoder(bclz, codec);
			return codec;
			
		}else if(bclz.isError()){
			ErrorBinaryCoder codec = new ErrorBinaryCoder(bclz, this);
			addCoder(bclz, codec);
			return codec;
			
		}else{
			BaseObjBinaryCoder codec = new BaseObjBinaryCoder(bclz, this);
			addCoder(bclz, codec);
			return codec;
		}
	}

	
	private final ArrayBinaryCoder createArrayCoder(Binary3Class bclz) {
		Class<?> ct=bclz.clz.getComponentType();
		Binary3Class cbclz=buildBinaryClass0(ct);
		Binary3Coder coder;
		// Array and final component types use the component's own coder, built recursively by
		// getCoder. Any other component type uses the manager, so each element is dispatched on
		// its runtime class.
		if(ct.isArray()) coder=getCoder(ct);
		else if(Modifier.isFinal(ct.getModifiers())) coder=getCoder(ct);
		else coder=this;
		ArrayBinaryCoder codec = new ArrayBinaryCoder(coder, cbclz);
		addArrayCoder(bclz, codec);
		return codec;
	}
	
	
	
	public final void addCoder(ObjBinaryCoder objBinaryCoder) {
		// Registers the coder under its own Binary3Class.
		addCoder(objBinaryCoder.getBclz(), objBinaryCoder);
	}
	
	private final void addCoder(Binary3Class bclz,Binary3Coder coder) {
		if(bclz.nativeId>0) nativeCoders.set(bclz.nativeId,coder);
		coders.put(bclz.clz, coder);
		hashCoders.put(bclz.clazzHash, coder);
	}
	
	private final void addArrayCoder(Binary3Class bclz,ArrayBinaryCoder coder) {
		coders.put(bclz.clz, coder);
		hashCoders.put(bclz.clazzHash, coder);
	}
	
	
	private final void addUnknownCoder(long classHash){
		// Caches the miss, so later reads of this hash skip Class.forName.
		hashCoders.put(classHash, unknownCoder);
	}
	
	
	
	public final synchronized Binary3Coder getCoder(Class<?> clazz) {
		// This is the fast path; the repeated lookup inside the block catches a coder added in
		// between.
		Binary3Coder existingCoder = coders.get(clazz);
		if(existingCoder!=null) return existingCoder;
		Binary3Coder newCoder;
		synchronized (this) {
			if((existingCoder = coders.get(clazz))!=null) return existingCoder;
			Binary3Class bclz = buildBinaryClass0(clazz);
			if(clazz.isArray()) newCoder = createArrayCoder(bclz);
			else newCoder = createCoder(bclz);
		}
		// createCoder and createArrayCoder register the coder before init runs, so an init that
		// asks getCoder for the same class gets this instance instead of building another.
		if(newCoder instanceof Initializable){
			((Initializable)newCoder).init();
		}
		return newCoder;
	}
	
	
	
	@Override
	public final void encode(Object obj,OutputDataView buf) {
		// obj must be non-null, because its runtime class selects the coder.
		getCoder(obj.getClass()).encode(obj, buf);
	}
	
	
	
	public final Object decode(InputDataView buf) {
		// The first byte is the type code of the value that follows.
		return decode(buf.readByte(),buf);
	}
	
	@Override
	public Object decode(int type,InputDataView buf) {
		// The type byte indexes decoders directly and is passed on, so a coder shared by several
		// slots can tell them apart.
		return decoders[type].decode(type,buf);
	}
	
	

	
	
	private final class SelfArrayDecoder implements Binary3Coder{
		@Override
		public void encode(Object obj, OutputDataView buf) {
		}
		@Override
		public Object decode(int type, InputDataView buf) {
			// Reads the length through VBufUtil.decodeNumberInt, then one element type byte; the
			// chosen array decoder reads the rest.
			int len=VBufUtil.decodeNumberInt(buf);
			int elementType=buf.readByte();
			return arrayDecoders[elementType].decode(len,elementType,buf);
		}
	}
	
	private final class SelfObjDecoder implements Binary3Coder{
		@Override
		public void encode(Object obj, OutputDataView buf) {
		}

		@Override
		public Object decode(int type,InputDataView buf) {
			// pos is just after the type byte; the header is read here only to find the coder and
			// is then rewound.
			int pos=buf.readPos();
			int ltype=buf.readByte()&0xff;
			// The mark sits just after ltype, so a hash miss can reread the header from that point
			// as a full name.
			buf.markReadPos();
			
			long key=Binary3Util.readNameHash(ltype,buf);
			Binary3Coder coder;
			// Locks on the manager because the lookup may insert into hashCoders, and getCoder may
			// insert into the other maps.
			synchronized (Binary3CoderMgr.this) {
				coder=hashCoders.get(key);
				if(coder==null){
					buf.resetReadMark();
					Class<?> clz=name2Class(Binary3Util.readName(ltype,buf));
					if(clz==null){
						coder=unknownCoder;
						// The unknown hash is cached, so the name is loaded at most once per hash.
						addUnknownCoder(key);
					}else{
						coder=getCoder(clz);
					}
				}
			}
			// Rewinds to just after the type byte, so the chosen coder reads ltype and the name
			// again itself.
			buf.readPos(pos);
			return coder.decode(type,buf);
		}
	}
	private final class SelfNativeDecoder implements Binary3Coder{
		@Override
		public void encode(Object obj, OutputDataView buf) {
		}

		@Override
		public Object decode(int type,InputDataView buf) {
			// Peeks at the native id and resets afterwards, so the coder reads it again.
			buf.markReadPos();
			// Read as an unsigned short, so ids range from 0 to 65535.
			int nativeId=buf.readUnsignedShort();
			Binary3Coder coder=nativeCoders.rawget(nativeId);
			if(coder==null) throw new RuntimeException("undefind native class type:"+nativeId );
			
			buf.resetReadMark();
			return coder.decode(type,buf);
		}
	}
	
	private final class SelfObjArrayDecoder implements ArrayCoder{
		@Override
		public void encode(Object array, OutputDataView buf) {
		}
		@Override
		public Object decode(int len, int type, InputDataView buf) {
			// The element class header is consumed here and not rewound.
			int ltype=buf.readByte()&0xff;
			buf.markReadPos();
			
			long key=Binary3Util.readNameHash(ltype,buf);
			Binary3Class bclazz;
			synchronized (Binary3CoderMgr.this) {
				bclazz=hashClasses.get(key);
				if(bclazz==null){
					buf.resetReadMark();
					Class<?> clz=name2Class(Binary3Util.readName(ltype,buf));
					if(clz==null){
						// An element class that cannot be loaded falls back to Object, so an
						// Object[] is built, and that fallback is cached under the hash.
						bclazz=classes.get(Object.class);
						hashClasses.put(key, bclazz);
					}else{
						bclazz=buildBinaryClass0(clz);
					}
				}
			}
			Object[] array=bclazz.newArray(len);
			int etype;
			for (int i = 0; i < len; i++) {
				// Each element has its own type byte; 0 means null, so the slot keeps its initial
				// null.
				if((etype=buf.readByte())!=0) array[i]=Binary3CoderMgr.this.decode(etype, buf);
			}
			return array;
		}
	}
	private final class SelfNativeArrayDecoder implements ArrayCoder{
		@Override
		public void encode(Object array, OutputDataView buf) {
		}

		@Override
		public Object decode(int len, int type, InputDataView buf) {
			// Unlike SelfNativeDecoder, the native id is consumed and not rewound, because the
			// elements are decoded through their own type bytes.
			int nativeId=buf.readUnsignedShort();
			Binary3Class bclazz=nativeClasses.rawget(nativeId);
			if(bclazz==null) throw new RuntimeException("undefind native class type:"+nativeId );
			
			Object[] array=bclazz.newArray(len);
			int etype;
			for (int i = 0; i < len; i++) {
				if((etype=buf.readByte())!=0) array[i]=Binary3CoderMgr.this.decode(etype, buf);
			}
			return array;
		}
	}
	
	private final Class<?> name2Class(String name){
		try {
			// Only ClassNotFoundException becomes null; errors raised while loading or
			// initializing the class propagate.
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}
	
	
}
