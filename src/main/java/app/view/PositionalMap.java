/*
 * Insertion-ordered map with a title and a cursor position that starts at 0. keyAt and
 * currentValue walk the keys in insertion order to reach an index, so each lookup takes linear
 * time. copy builds a new instance from a shallow copy of the entries and the title only, so tags,
 * dirty and position are not carried over.
 */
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
		// The name is stored as the first entry, under a fixed key.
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

    public String keyAt(int index) {
		int i = 0;
		for(Object next:entries.keySet()) {
			if (i == index) {
				return next.toString();
			}
			i++;
		}
		// Returns null when index is negative or not below the entry count.
		return null;
    }
	

    public Object currentValue() {
		int i = 0;
		for (Object object : entries.keySet()) {
			if (i == position) {
				return entries.get(object);
			}
			i++;
		}
        return null;
    }
}
