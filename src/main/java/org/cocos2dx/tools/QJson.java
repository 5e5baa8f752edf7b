/*
 * Converts between JSON text and Java values around one shared static instance. Full parses a
 * string into that instance's JSONObject, and the static get overloads then read keys from it,
 * returning the caller's default when nothing was parsed, the key is absent or conversion fails.
 * ObjtoJson goes the other way and builds the text by hand. toJson classifies the value's class,
 * writes strings, numbers, booleans, arrays and HashMaps directly, and walks other objects through
 * reflected public getter/setter pairs and public fields. The EnCode flag is static: it is set
 * only for the span of one ObjtoJson call and cleared in its finally block.
 */
package org.cocos2dx.tools;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class QJson {
	
	/*
	 * When set, string values are written through HashTools.EnCode.
	 * */
	private static boolean EnCode=false;
	
	/**
	 * Created lazily by Full or ObjtoJson and used by both, so a later Full replaces the object
	 * that every get reads.
	 */
	private static QJson staticqjson;
	/**
	 * Read by has and get. It is null after a failed parse, which makes every get overload return
	 * its default.
	 */
	private JSONObject jobj;
	
	/**
	 * Returns true only when the text parses as a JSON object. On failure the previous parse is
	 * discarded, not kept.
	 */
	public static boolean Full(String json)
	{
		boolean flag=false;
		if(staticqjson==null) staticqjson=new QJson();
		try {
			staticqjson.jobj =new JSONObject(json); 
			flag=true;
		} catch (Exception e) {
			staticqjson.jobj=null;
		}
		return flag;
	}
	
	/**
	 * Keys must be null, Integer or String, and each is written quoted through toString, so key 1
	 * becomes "1". Output follows the map's iteration order. Any other key class, or a value that
	 * is not a HashMap, String, Boolean, Integer, Double, Long, Float or Short, makes the whole
	 * map return "" instead of skipping that entry. A null or empty map also gives "".
	 */
	private String MapToJson(Map map)
	{
		String json="";
		if(map==null||map.size()==0) return json;
		json+="{";
		for(Object key:map.keySet())
		{
			String entry="";
			// A null key yields the fixed entry "null":"null" whatever its value.
			if(key==null)  entry="\"null\":\"null\"";
			else if(key.getClass()==Integer.class||key.getClass()==String.class)
			{
				Object value=map.get(key);
				// A null value leaves entry empty, so that key is omitted.
				if(value!=null)
				{
				    // Only an exact java.util.HashMap recurses; another Map class reaches the last
				    // branch and empties the result. Strings are quoted by JSONObject.quote, or,
				    // while EnCode is set, passed through HashTools.EnCode and wrapped in plain
				    // quotes.
				    Class c=value.getClass();
					if(c.getName().equals("java.util.HashMap"))
					{
						// An empty nested map gives "" and its key is left out, as in toJson.
						entry=MapToJson((Map)value);
						if(!entry.equals("")) entry="\""+key.toString()+"\":"+entry;
					}
					else if(c==String.class) entry="\""+key.toString()+"\":"+(!EnCode?JSONObject.quote((String)value):("\""+HashTools.EnCode((String)value)+"\""));
					else if(c==int.class||c==Integer.class||c==double.class||c==Double.class||c==long.class||c==Long.class||c==float.class||c==Float.class||c==short.class||c==Short.class)
					{
						// Numbers use toString, so a Double 2.0 is written 2.0 and a Long 5 is
						// written 5.
						entry="\""+key.toString()+"\":"+value.toString();
					}
					else if(c==boolean.class||c==Boolean.class)
					{
						entry="\""+key.toString()+"\":"+((Boolean)value?"true":"false");
					}
					else { 
						return "";
						}
				}
			}
			else
			{
				// A key of any other class prints a marker line and abandons the whole map.
				System.out.println("=------------");
				return "";
			}
			if(!entry.equals(""))
			json+=entry+",";
		}
		// Drops the trailing comma, e.g. {"a":1, becomes {"a":1}; with no entries it is {}.
		json=(json.endsWith(",")?json.substring(0, json.length()-1):json)+"}";
		return json;
	}
	
	public static String ObjtoJson(Object obj)
	{
		return ObjtoJson(obj,false);
	}
	
	/**
	 * If toJson throws, for example on a null obj, the stack trace is printed and "" is returned.
	 * The finally block clears EnCode on both paths.
	 */
	public static String ObjtoJson(Object obj,boolean encode)
	{
		if(staticqjson==null) staticqjson=new QJson();
		String json="";
		try {
			QJson.EnCode=encode;
			json=staticqjson.toJson(obj);
		} catch (Exception e) {
			QJson.EnCode=false;
			e.printStackTrace();
		}
		finally
		{
			QJson.EnCode=false;
		}
		return json;
	}
	
    public static double get(String name,double value)
    {
    	// A Double default sends the generic get down the getDouble path, which yields a Double,
    	// so this cast holds.
    	Double ret=(Double)QJson.get(name, new Double(value));
    	if(null==ret) return value;
    	return ret.doubleValue();
    }
    
    public static float get(String name,float value)
    {
    	// A Float default also takes the getDouble path, so the result is a Double. It is narrowed
    	// through Number, not cast to Float.
    	Object ret=QJson.get(name, new Float(value));
    	if(null==ret) return value;
    	return ((Number)ret).floatValue();
    }
   
    public static int get(String name,int value)
    {
    	// getInt yields an Integer, matching this cast.
    	Integer ret=(Integer)QJson.get(name, new Integer(value));
    	if(null==ret) return value;
    	return ret.intValue();
    }
    
    /**
     * The default's runtime class picks the accessor: String, Long through getLong, the other
     * whole-number types through getInt, Double and Float through getDouble, and Boolean through
     * getBoolean. A missing key, a failed conversion or no parsed object returns the default
     * unchanged. A HashMap or unlisted default class with the key present returns null. The break
     * only leaves the do-while to reach the return.
     */
    public static Object get(String name,Object value)
    {
    	Object ret=value;
    	do {
    		try {
				if(has(name))
				{
					// A null default throws here. The catch swallows the exception and the null
					// default is returned.
					Class c=value.getClass();
					if(c.getName().equals("java.util.HashMap")) 
					{
						ret=null;
						break;
					}
					// A String default accepts any JSON value: get(...).toString turns a stored 5
					// into "5" and a nested object into its JSON text.
					if(c==String.class) ret=staticqjson.jobj.get(name).toString();
					else if(c==Integer.class||c==Short.class||c==Byte.class) ret=staticqjson.jobj.getInt(name);
					else if(c==Long.class) ret=staticqjson.jobj.getLong(name);
					else if(c==Double.class||c==Float.class) ret=staticqjson.jobj.getDouble(name);
					else if(c==Boolean.class) ret=staticqjson.jobj.getBoolean(name);
					else ret=null;
				}
			} catch (Exception e) {
				
			}
		} while (false);
    	
    	return ret;
    	
    }
    
    public static short get(String name,short value)
    {
    	// The generic get returns an Integer from getInt, so the value is narrowed through Number.
    	// A value beyond short range wraps: 70000 becomes 4464.
    	Object ret=QJson.get(name, new Short(value));
    	if(null==ret) return value;
    	return ((Number)ret).shortValue();
    }
    
    public byte get(String name,byte value)
    {
    	// Like the short overload, this narrows through Number, so 300 becomes 44.
    	Object ret=QJson.get(name, new Byte(value));
    	if(null==ret) return value;
    	return ((Number)ret).byteValue();
    }
    
    public static boolean get(String name,boolean value)
    {
    	Boolean ret=(Boolean)QJson.get(name, new Boolean(value));
    	if(null==ret) return value;
    	return ret.booleanValue();
    }
    
    
	
	/**
	 * The categories that getJsonDataType assigns and that toJson and its array helpers branch on.
	 */
	enum JsonDataType
	{
		STRING,
		DOUBLE,
		BOOLEAN,
		NUMBER,
		MAP,
		ARRARY,
		ERRORTYPE,
	}
	
	/**
	 * Primitive and boxed int, double, short, long, float and byte all become NUMBER. Because c
	 * instanceof Object holds for every Class, any class not matched earlier, including every Map,
	 * char and ordinary object, becomes MAP. Callers then single out a HashMap by its class name.
	 */
	private JsonDataType getJsonDataType(Class c)
	{
		JsonDataType jdt=null;
		if(c==int.class||c==Integer.class)  jdt=JsonDataType.NUMBER;
		else if(c==double.class||c==Double.class) jdt=JsonDataType.NUMBER;
		else if(c==String.class) jdt=JsonDataType.STRING;
		else if(c==boolean.class||c==Boolean.class) jdt=JsonDataType.BOOLEAN;
		else if(c.isArray())
		{
			jdt=JsonDataType.ARRARY;
		}
		else if(c==short.class||c==Short.class) jdt=JsonDataType.NUMBER;
		else if(c==long.class||c==Long.class) jdt=JsonDataType.NUMBER;
		else if(c==float.class||c==Float.class) jdt=JsonDataType.NUMBER;
		else if(c==byte.class||c==Byte.class) jdt=JsonDataType.NUMBER;
		else if(c==Map.class) jdt=JsonDataType.MAP;
		else if(c instanceof Object) jdt=JsonDataType.MAP;
		else jdt=JsonDataType.ERRORTYPE;
		
		return jdt;
	}
	
	
	/**
	 * Getter and setter for one property name. A null member means no public instance method of
	 * that kind was found.
	 */
	private static class Tuple
	{
		Method get=null;
		Method set=null;
		
		public Tuple() {
			
		}

		/**
		 * Shared empty instance marking a public field with no accessor. getObjectTypes swaps in a
		 * fresh Tuple before assigning a method, so this instance stays empty.
		 */
		private static Tuple nil=null;
		public static Tuple getNull()
		{
			if(nil==null) nil=new Tuple();
			return nil;
		}
	}

	/**
	 * Public instance fields, inherited ones included, enter under their own names with the shared
	 * marker. Public instance methods named get or set plus at least one character add an entry
	 * under the text after the prefix. So getName and setName share "Name", while a field called
	 * name stays a separate entry. On any exception this prints, then returns null, and toJson
	 * returns null too.
	 */
	private Map<String,Tuple> getObjectTypes(Object object)
	{
		try{
			String type=object.getClass().getName();
			Field[] fields=object.getClass().getFields();
			Map<String,Tuple> map=new HashMap<String, Tuple>();
			for (Field field : fields) {
				if(!Modifier.isStatic(field.getModifiers()))
				map.put(field.getName(), Tuple.getNull());
			}
			for(Method method:object.getClass().getMethods())
			{
				if(Modifier.isStatic(method.getModifiers())) continue;
				String methodName=method.getName();
				if(methodName.length()>=4)
				{
					String property=methodName.substring(3, methodName.length());
					String set_or_get=methodName.substring(0, 3);
					if(set_or_get.equals("set"))
					{
						// Checking identity against the shared marker keeps a field's marker from
						// being written into.
						if(map.get(property)==null||map.get(property)==Tuple.getNull()) map.put(property, new Tuple());
						map.get(property).set=method;
					}
					else if(set_or_get.equals("get"))
					{
						if(map.get(property)==null||map.get(property)==Tuple.getNull()) map.put(property, new Tuple());
						map.get(property).get=method;
					}
				}
			}
			// drop properties that only have a setter, or a getter declared by the class itself
			List<String> dropped=new ArrayList<String>();
			for(String property:map.keySet())
			{
				Tuple tuple=map.get(property);
				// A field with no accessor keeps its marker and stays. A setter-only entry is
				// dropped. A getter-only entry is dropped only when its Method.toString text
				// begins with the class name.
				if(tuple.get==null||tuple.set==null)
				{
					if(tuple.get==null&&tuple.set==null)
					{
						;
					}
					else if(tuple.get!=null)
					{
						if(tuple.get.toString().indexOf(type)==0)
						{
							dropped.add(property);
						}
					}
					else
					{
						dropped.add(property);
					}
				}
			}
			// Removal waits for this second loop because removing inside the keySet loop would
			// throw ConcurrentModificationException.
			for(int i=0;i<dropped.size();i++)
			{
				map.remove(dropped.get(i));
			}
			return map;
		}
		catch(Exception e)
		{
			System.out.println("\u95b8\u6223\u6ae3\u9a9e\u56ec\u67e8\u5a06\u639d\u5696");
			e.printStackTrace();
			return null;
		}
	}
	
	
	/**
	 * False when nothing has been parsed or the last parse failed.
	 */
	private static boolean has(String key)
	{
		boolean ret=false;
		if(staticqjson!=null&&staticqjson.jobj!=null)
		{
			ret=staticqjson.jobj.has(key);
		}
		return ret;
	}
	
	/**
	 * nexttype is the element class name with one '[' already removed. For int[][] it is "I", and
	 * each element is cast to int[], so {{1,2},{3}} gives [[1,2],[3]]. Elements of another type
	 * write two spaces.
	 */
	private static String toJsonArraryHandleArr(Object[] objects,String nexttype)
	{
		if(objects.length==0)
		{
			return "[]";
		}
		String name=nexttype.substring(0, 1);
		String ret="[";
		for(int i=0;i<objects.length;i++)
		{
			if(name.equals("I"))
			{
				ret+=toJsonArraryHandleint((int[])objects[i]);
			}
			else if(name.equals("Z"))
			{
				ret+=toJsonArraryHandlebool((boolean[])objects[i]);
			}
			else if(name.equals("D"))
			{
				ret+=toJsonArraryHandledouble((double[])objects[i]);	
			}
			else if(nexttype.equals("Ljava.lang.String;"))
			{
				ret+=toJsonArraryHandlestring((String[])objects[i]);
			}
			else if(name.equals("["))
			{
				ret+=toJsonArraryHandleArr((Object[])objects[i],nexttype.substring(1, nexttype.length()));
			}
			else
			{
				ret+="  ";
			}
			ret+=",";
		}
		// The empty check above guarantees one element was written, so the last character is
		// always the trailing comma.
		ret=ret.substring(0, ret.length()-1)+"]";
		return ret;
	}
	
	private static String toJsonArraryHandlebool(boolean[] objects)
	{
		if(objects.length==0)
		{
			return "[]";
		}
		String ret="[";
		for(int i=0;i<objects.length;i++)
		{
			ret+=(objects[i]?"true":"false")+",";
		}
		return ret.substring(0, ret.length()-1)+"]";
	}
	
	private static String toJsonArraryHandlebyte(byte[] objects)
	{
		if(objects.length==0)
		{
			return "[]";
		}
		String ret="[";
		for(int i=0;i<objects.length;i++)
		{
			ret+=objects[i]+",";
		}
		return ret.substring(0, ret.length()-1)+"]";
	}
	
	/**
	 * Joins the chars into one quoted string instead of an array: {'h','i'} gives "hi", with each
	 * char added as it is.
	 */
	private static String toJsonArraryHandlechar(char[] objects)
	{
		if(objects.length==0)
		{
			return "\"\"";
		}
		String ret="\"";
		for(int i=0;i<objects.length;i++)
		{
			ret+=objects[i];
		}
		return ret+"\"";
	}
	
	private static String toJsonArraryHandledouble(double[] objects)
	{
		if(objects.length==0)
		{
			return "[]";
		}
		String ret="[";
		for(int i=0;i<objects.length;i++)
		{
			// Java's double text form is used, so 1 prints as 1.0.
			ret+=objects[i]+",";
		}
		return ret.substring(0, ret.length()-1)+"]";
	}

	private static String toJsonArraryHandlefloat(float[] objects)
	{
		if(objects.length==0)
		{
			return "[]";
		}
		String ret="[";
		for(int i=0;i<objects.length;i++)
		{
			ret+=objects[i]+",";
		}
		return ret.substring(0, ret.length()-1)+"]";
	}

	private static String toJsonArraryHandleint(int[] objects)
	{
		if(objects.length==0)
		{
			return "[]";
		}
		String ret="[";
		for(int i=0;i<objects.length;i++)
		{
			ret+=objects[i]+",";
		}
		return ret.substring(0, ret.length()-1)+"]";
	}
	
	private static String toJsonArraryHandlelong(long[] objects)
	{
		if(objects.length==0)
		{
			return "[]";
		}
		String ret="[";
		for(int i=0;i<objects.length;i++)
		{
			ret+=objects[i]+",";
		}
		return ret.substring(0, ret.length()-1)+"]";
	}

	private static String toJsonArraryHandlestring(String[] objects)
	{
		if(objects.length==0)
		{
			return "[]";
		}
		String ret="[";
		for(int i=0;i<objects.length;i++)
		{
			// String.valueOf turns a null element into the quoted text "null".
			ret+=JSONObject.quote(String.valueOf(objects[i]))+",";
		}
		return ret.substring(0, ret.length()-1)+"]";
	}
	
	/**
	 * Scalars and arrays return at once, and only an exact java.util.HashMap goes to MapToJson.
	 * Any other object is built from getObjectTypes in HashMap iteration order, so property order
	 * is not fixed. Getter values are classified by the declared return type, so a getter declared
	 * as Object or a non-HashMap type produces no entry.
	 */
	public String toJson(Object object)
	{
		Class root=object.getClass();
		JsonDataType type=getJsonDataType(root);
		if(type==JsonDataType.ARRARY)
		{
			return toJsonArraryHandle(object);
		}
		else if(type==JsonDataType.STRING)
		{
			return JSONObject.quote(object.toString());
		}
		else if(type==JsonDataType.NUMBER)
		{
			return object.toString();
		}
		else if(type==JsonDataType.BOOLEAN)
		{
			return (((Boolean)object)?"true":"false");
		}
		else if(type==JsonDataType.MAP&&root.getName().equals("java.util.HashMap"))
		{
			return MapToJson((Map)object);
		}
		try {
			Map<String,Tuple> map=getObjectTypes(object);
			if(map==null) return null;
			String json="{";
			type=JsonDataType.ERRORTYPE;
			Class c=null;
			for(String name:map.keySet())
			{
				String entry=null;
				Tuple tuple=map.get(name);
				if(tuple.get!=null)
				{
					c=tuple.get.getReturnType();
					type=getJsonDataType(c);
					if(type==JsonDataType.ERRORTYPE) return "";
					Object value=tuple.get.invoke(object);
					// A null getter result is written as the string "null", not JSON null.
					if(value==null) entry="\""+name+"\":"+"\"null\"";
					else if(type==JsonDataType.STRING) 
						entry="\""+name+"\""+":"+JSONObject.quote(value.toString());
					else if(type==JsonDataType.NUMBER) 
						entry="\""+name+"\""+":"+value;
					else if(type==JsonDataType.BOOLEAN) 
						entry="\""+name+"\""+":"+((Boolean)value?"true":"false");
					else if(type==JsonDataType.ARRARY)
					{
						// toJsonArraryHandle fetches the array again, invoking the getter a second
						// time.
						entry=toJsonArraryHandle(object, name, tuple);
					}
					else if(type==JsonDataType.MAP&&c.getName().equals("java.util.HashMap"))
					{
						// An empty or rejected nested map comes back as "", and that property is
						// left out.
						entry=MapToJson((Map)value);
						if(entry!="") entry="\""+name+"\":"+entry;
					}
					
				}
				else
				{
					// Setter-only names were removed, so an entry without a getter is always a
					// public field marker, and getField finds it.
					Field field=root.getField(name);
					Object value=field.get(object);
					Class c2=null;
					if(value==null)
					{
						c2=field.getType();
					}
					else c2=value.getClass();
					// A public field is classified by its runtime value class, or by its declared
					// type when null. Numeric fields print as a double, so an int field holding 3
					// becomes 3.0, while a getter returning 3 prints 3.
					type=getJsonDataType(c2);
					if(type==JsonDataType.ERRORTYPE) return "";
					if(type==JsonDataType.STRING) 
					{
						if(value==null) entry="\""+name+"\":"+"\"null\"";
						else entry=!EnCode?("\""+name+"\""+":"+JSONObject.quote(value.toString())):("\""+name+"\""+":"+"\""+HashTools.EnCode(value.toString())+"\"");
					}
					else if(type==JsonDataType.NUMBER) 
						entry="\""+name+"\""+":"+(value==null?"\"null\"":((Number)value).doubleValue());
					else if(type==JsonDataType.BOOLEAN) 
						entry="\""+name+"\""+":"+(value==null?"\"null\"":(Boolean)value?"true":"false");
					else if(type==JsonDataType.ARRARY) 
					{
						entry=toJsonArraryHandle(object, name, tuple);
					}
					else if(type==JsonDataType.MAP&&c2.getName().equals("java.util.HashMap"))
					{
						entry=MapToJson((Map)value);
						if(entry!="") entry="\""+name+"\":"+entry;
					}
				}
				// Entries left null, such as an object value that is not a HashMap, are skipped.
				if(entry!=null&&entry!="") json+=entry+",";
			}
			// With no entries the result is {}.
			json=(json.endsWith(",")?json.substring(0, json.length()-1):json)+"}";
			return json;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	
	/**
	 * An array's class name is "[I" for int[] or "[Ljava.lang.String;" for String[]. The first '['
	 * is dropped and the rest picks the writer. Multi-dimensional arrays go to
	 * toJsonArraryHandleArr with one more '[' removed. Other element classes, such as Integer[],
	 * print the name and return a fixed marker text instead of JSON.
	 */
	public String toJsonArraryHandle(Object obj)
	{
		String str="";
		String classtype=obj.getClass().getName();
		String name=classtype.substring(1, classtype.length());
		if(name.equals("I"))
		{
			str+=toJsonArraryHandleint((int[])obj);
		}
		else if(name.equals("Z"))
		{
			str+=toJsonArraryHandlebool((boolean[])obj);
		}
		else if(name.equals("D"))
		{
			str+=toJsonArraryHandledouble((double[])obj);	
		}
		else if(name.equals("F"))
		{
			str+=toJsonArraryHandlefloat((float[])obj);
		}
		else if(name.equals("J"))
		{
			str+=toJsonArraryHandlelong((long[])obj);
		}
		else if(name.equals("C"))
		{
			str+=toJsonArraryHandlechar((char[])obj);
		}
		else if(name.equals("B"))
		{
			str+=toJsonArraryHandlebyte((byte[])obj);
		}
		else if(name.equals("Ljava.lang.String;"))
		{
			str+=toJsonArraryHandlestring((String[])obj);
		}
		else if(name.substring(0, 1).equals("["))
		{
			str+=toJsonArraryHandleArr((Object[])obj,name.substring(1, name.length()));
		}
		else
		{
			System.out.println(name);
			str+="errrrrrrrrrrrrrrrrrrror";
		}
		return str;
	}
	
	/**
	 * Reads the public field when there is no getter, otherwise calls the getter, and prefixes the
	 * quoted name. A null array is written as {}. Any exception prints and gives "", so toJson
	 * omits the property.
	 */
	public String toJsonArraryHandle(Object object,String name,Tuple tuple)
	{
		String entry="";
		try {
			if(tuple.get==null)
			{
				Field field=object.getClass().getField(name);
				Object value=field.get(object);
				entry="\""+name+"\":";
				if(value!=null) entry+=toJsonArraryHandle(value);
				else entry+="{}";
			}
			else {
				Object value=tuple.get.invoke(object);
				entry="\""+name+"\":";
				if(value!=null) entry+=toJsonArraryHandle(value);
				else entry+="{}";
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("\u95b8\u6223\u6ae3\u9a9e\u56ec\u67e8\u5a06\u639d\u5696");
			entry="";
		}
		return entry;
	}
	
	public String toJsonArraryHandle(Object[] objects,String name)
	{
		int needdo=-1;
		if(name.equals("I")) needdo=1;
		else if(name.equals("D"))   needdo=2;
		else if(name.equals("Z"))   needdo=3;
		else if(name.equals("Ljava.lang.String;")) needdo=4;
		else if(name.indexOf("[")==0) 		 needdo=-1;
		else return "";
		String str="[";
		for(int i=0;i<objects.length;i++)
		{
			switch (needdo) {
			case 1:
				str+=objects[i];
				break;
			case 2:
				str+=objects[i];
				break;
			case 3:
				str+=(((Boolean)objects[i])?"true":"false");
				break;
			case 4:
				str+=JSONObject.quote(String.valueOf(objects[i]));
				break;
			case -1:
				str+=toJsonArraryHandle((Object[])objects[i], name.substring(1, name.length()-1));
				break;
			default:
				break;
			}
			str+=",";
		}
		str=str.substring(0, str.length()-1)+"]";
		return str;
	}
	
	/**
	 * Returns an empty string regardless of state.
	 */
	public String toJsonMapHandle()
	{
		return "";
	}
}
