/*
 * Builds a lookup key from a kind and an index array and maps a name to a result code. The name
 * checked is primaryName, or secondaryName when primary is empty. It is compared against six
 * decoded strings in order: the first match gives 1001 to 1006, and no match leaves -1000.
 */
package app.map.core;

import android.text.TextUtils;

import app.text.StringDecoder;

public final class CacheKey
{
	public int kind;
	public int[] indices;
	public String primaryName;
	public String secondaryName;
	public int keyHash;
	public int resultCode;

	public CacheKey(int kind, int[] indices, String primaryName, String secondaryName, String unused)
	{
		this.kind = kind;
		this.indices = indices;
		this.primaryName = primaryName;
		this.secondaryName = secondaryName;
		
		String nameToCheck = primaryName;
		if (TextUtils.isEmpty(primaryName)) {
			nameToCheck = secondaryName;
		}
		
		resultCode = -1000;
		if (StringDecoder.decodeString("").equals(nameToCheck)) {
			resultCode = 1001;
		} else if (StringDecoder.decodeString("").equals(nameToCheck)) {
			resultCode = 1002;
		} else if (StringDecoder.decodeString("").equals(nameToCheck)) {
			resultCode = 1003;
		} else if (StringDecoder.decodeString("").equals(nameToCheck)) {
			resultCode = 1004;
		} else if (StringDecoder.decodeString("").equals(nameToCheck)) {
			resultCode = 1005;
		} else if (StringDecoder.decodeString("").equals(nameToCheck)) {
			resultCode = 1006;
		}
		
		// keyHash is kind * 1000 plus the array's hashCode; for example, kind 2 adds 2000. A null
		// indices throws NullPointerException here.
		int kindContribution = this.kind * 1000;
		this.keyHash = kindContribution + this.indices.hashCode();
	}
}
