/*
 * Stand-in for the Huawei update SDK's server answer (com.huawei.updatesdk.core.framework.server.bean.ServerResponse;
 * not served): how the request went (retCode 0 when an answer was read, the HTTP code, the error) and the server's
 * own result code; an answer's fields are read from and written to JSON under their names, nested beans included.
 */
package com.huawei.updatesdk.core.framework.server.bean;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class ServerResponse {

    public enum ErrorType {
        NETWORK_ERROR, ILLEGAL_ARGUMENT, ACCESS_ERROR, PARSE_ERROR, INTERRUPTED, IO_ERROR, NO_NETWORK, EMPTY_RESPONSE
    }

    private int retCode;
    private int httpCode;
    private ErrorType errorType;
    private String errorMsg;

    /** The server's result code, 0 for success. */
    public int rtnCode = -1;

    public void fromJson(JSONObject json) throws JSONException, ReflectiveOperationException {
        fillBean(this, json);
    }

    public String toJson() {
        return beanToJson(this).toString();
    }

    /** The fields of the class and its superclasses, synthetic and static ones left out. */
    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> current = type; current != null && current != Object.class; current = current.getSuperclass()) {
            for (Field field : current.getDeclaredFields()) {
                if (!field.isSynthetic() && !Modifier.isStatic(field.getModifiers())) {
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /** Sets each field of the bean whose name the JSON holds; a field of a bean type is filled from the nested object. */
    static void fillBean(Object bean, JSONObject json) throws JSONException, ReflectiveOperationException {
        for (Field field : fields(bean.getClass())) {
            if (!json.has(field.getName())) {
                continue;
            }
            field.setAccessible(true);
            Class<?> type = field.getType();
            String name = field.getName();
            if (type == String.class) {
                field.set(bean, json.getString(name));
            } else if (type == int.class) {
                field.setInt(bean, json.getInt(name));
            } else if (type == long.class) {
                field.setLong(bean, json.getLong(name));
            } else if (type == boolean.class) {
                field.setBoolean(bean, json.getBoolean(name));
            } else if (!type.isPrimitive() && !type.isEnum()) {
                Object nested = type.getDeclaredConstructor().newInstance();
                fillBean(nested, json.getJSONObject(name));
                field.set(bean, nested);
            }
        }
    }

    /** The bean's fields that have a value, under their names. */
    static JSONObject beanToJson(Object bean) {
        JSONObject json = new JSONObject();
        for (Field field : fields(bean.getClass())) {
            try {
                field.setAccessible(true);
                Object value = field.get(bean);
                if (value == null || value instanceof Number || value instanceof String || value instanceof Boolean
                    || value instanceof Enum) {
                    json.putOpt(field.getName(), value instanceof Enum ? value.toString() : value);
                } else {
                    json.put(field.getName(), beanToJson(value));
                }
            } catch (IllegalAccessException | JSONException e) {
                // a field that can't be read stays out
            }
        }
        return json;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public void setErrorType(ErrorType errorType) {
        this.errorType = errorType;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /** The server's result code. */
    public int getStatus() {
        return rtnCode;
    }

    /** Whether an answer was read and the server reports success. */
    public boolean isSuccess() {
        return retCode == 0 && rtnCode == 0;
    }
}
