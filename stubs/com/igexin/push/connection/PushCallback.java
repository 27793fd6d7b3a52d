/* Stand-in for the Getui push SDK's internal class (com.igexin.push.connection.PushCallback), which no registry serves. */
package com.igexin.push.connection;

public class PushCallback {
}
