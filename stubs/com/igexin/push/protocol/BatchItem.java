/* Stand-in for the Getui push SDK's internal class (com.igexin.push.protocol.BatchItem), which no registry serves. */
package com.igexin.push.protocol;

public class BatchItem {

    public Object type;

    public String value;

    public byte[] toBytes() {
        return null;
    }
}
