/*
 * Reflection helpers that walk a class's fields and resolve the element types of collection
 * fields. getAllFields collects fields from the whole superclass chain, ancestors first, and drops
 * any whose name contains a decoded marker. getElementClass decides which generic type argument to
 * read for Map and List fields and passes that choice to getTypeArgument. getTypeArgument either
 * returns the argument's Class directly or loads one by name from a slice of the argument's text.
 * Any type that cannot be resolved yields null.
 */
package com.huawei.updatesdk.buffer;

import com.huawei.updatesdk.framework.core.logging.base.impl.Logger2;

import app.text.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class FieldUtils2
{
  /**
   * Tag used when getTypeArgument logs a class that could not be loaded.
   */
  public static final String logTag = StringDecoder.decodeString("");

  /**
   * Recurses up the superclass chain until getSuperclass returns null, so fields are ordered from
   * the furthest ancestor down: for B extends A, A's fields come before B's. getDeclaredFields
   * includes private and static fields.
   */
  public static Field[] getAllFields(Class paramClass)
  {
    Field[] arrayOfField1;
    if (paramClass.getSuperclass() != null)
      arrayOfField1 = getAllFields(paramClass.getSuperclass());
    else
      arrayOfField1 = null;
    Field[] arrayOfField2 = paramClass.getDeclaredFields();
    Object localObject = null;
    Field[] arrayOfField4;
    int j;
    if (arrayOfField1 != null && arrayOfField1.length > 0)
    {
      arrayOfField4 = new Field[arrayOfField2.length + arrayOfField1.length];
      System.arraycopy(arrayOfField1, 0, arrayOfField4, 0, arrayOfField1.length);
      System.arraycopy(arrayOfField2, 0, arrayOfField4, arrayOfField1.length, arrayOfField2.length);
      arrayOfField2 = arrayOfField4;
    }
    ArrayList localArrayList = new ArrayList();
    int k = arrayOfField2.length;
    j = 0;
    while (j < k)
    {
      Field localField = arrayOfField2[j];
      // Fields whose names contain the decoded marker are excluded.
      if (localField.getName().indexOf(StringDecoder.decodeString("")) < 0)
        localArrayList.add(localField);
      j += 1;
    }
    localObject = arrayOfField2;
    int i = localArrayList.size();
    int m = arrayOfField2.length;
    // A new array is built only when the filter removed something; otherwise the merged array is
    // returned as it is.
    if (i != m)
    {
      i = localArrayList.size();
      localObject = new Field[i];
      localArrayList.toArray((Object[])localObject);
    }
    return (Field[])localObject;
  }

  /**
   * Map is checked first, using isAssignableFrom, so Map subtypes such as HashMap also match. For
   * a map, argument 1 is resolved. For a List or a subtype, argument 0 is resolved. Any other
   * field type gives null.
   */
  public static Class getElementClass(Field paramField)
  {
    Class localClass1 = Map.class;
    Class localClass2 = paramField.getType();
    boolean bool = localClass1.isAssignableFrom(localClass2);
    if (!bool)
    {
      localClass1 = List.class;
      localClass2 = paramField.getType();
      bool = localClass1.isAssignableFrom(localClass2);
      if (bool)
      {
        Class localClass3 = getTypeArgument(paramField, 0);
        return localClass3;
      }
    }
    else
    {
      // a map's value type is its second type argument
      Class localClass4 = getTypeArgument(paramField, 1);
      return localClass4;
    }
    return null;
  }

  /**
   * A non-parameterized field, such as a raw List, gives null, and so does an index past the
   * argument count. For Map<String, Integer> with index 1, Integer.class is returned directly.
   */
  public static Class getTypeArgument(Field field, int index)
  {
    Object localObject = field.getGenericType();
    boolean bool1 = localObject instanceof ParameterizedType;
    if (bool1)
    {
      Type[] arrayOfType = ((ParameterizedType)localObject).getActualTypeArguments();
      if (arrayOfType == null || arrayOfType.length <= index)
      {
          return null;
      }
      try
      {
        boolean bool3 = arrayOfType[index] instanceof Class;
        if (bool3)
        {
          return (Class)arrayOfType[index];
        }
        else{
            // An argument that is not a plain Class is converted to text and sliced between two
            // decoded markers. The start defaults to 0 and the end to the text length when a
            // marker is absent. The slice begins at the first marker's position, so that marker is
            // included, and the result is loaded with Class.forName.
            String typeName = arrayOfType[index].toString();
            String str2 = StringDecoder.decodeString("");
            int j = typeName.indexOf(str2);
            if (j < 0)
            {
              j = 0;
            }
            String str3 = StringDecoder.decodeString("");
            int k = typeName.indexOf(str3);
            if (k < 0)
            {
              k = typeName.length();
            }
            str2 = typeName.substring(j, k);
            localObject = Class.forName(str2);
            return (Class)localObject;
        }
      }
      catch (ClassNotFoundException localClassNotFoundException)
      {
        // A class that cannot be loaded is logged with its message after a decoded prefix, and the
        // method then falls through to return null.
        String str4 = logTag;
        String str5 = StringDecoder.decodeString("");
        String str6 = localClassNotFoundException.getMessage();
        str5 = new StringBuilder().append(str5).append(str6).toString();
        Logger2.w(str4, str5);
      }
    }
    return null;
  }
}
