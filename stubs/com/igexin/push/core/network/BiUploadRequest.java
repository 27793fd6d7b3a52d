/* Stand-in for the Getui push SDK's internal class (com.igexin.push.core.network.BiUploadRequest), which no registry serves. */
package com.igexin.push.core.network;

public class BiUploadRequest {

    public BiUploadRequest(byte[] p0, byte[] p1, int p2) {
    }

    public BiUploadRequest() {
    }
}
