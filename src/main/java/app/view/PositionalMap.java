package app.view;

import app.text.StringDecoder;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class PositionalMap {

    public LinkedHashMap entries = new LinkedHashMap();
    
    public String title = "";

    public HashMap<String, String> tags = new HashMap<String, String>();
    
    public boolean dirty = false;

    public int position;

    static {
		StringDecoder.decodeString("");
    }
    
    public PositionalMap(String name, String title) {
		entries.put(StringDecoder.decodeString(""), name);
		this.title = title;
		this.position = 0;
    }
    
    public Object currentKey() {
        return keyAt(position);
    }

    public PositionalMap copy() {
        LinkedHashMap newMap = new LinkedHashMap();
        newMap.putAll(entries);
        return new PositionalMap(newMap, title);
    }

    public PositionalMap(LinkedHashMap map, String title) {
        this.entries.clear();
		this.entries.putAll(map);
		this.title = title;
		this.position = 0;
    }

    public String keyAt(int i) {
		int i2 = 0;
		for(Object next:entries.keySet()) {
			if (i2 == i) {
				return next.toString();
			}
			i2++;
		}
		return null;
    }
	

    public Object currentValue() {
		int i = 0;
		int i2 = position;
		for (Object object : entries.keySet()) {
			if (i == i2) {
				return entries.get(object);
			}
			i++;
		}
        return null;
    }
}
