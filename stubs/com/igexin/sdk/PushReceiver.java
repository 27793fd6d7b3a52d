/* Stand-in for the Getui push SDK's internal class (com.igexin.sdk.PushReceiver), which no registry serves. */
package com.igexin.sdk;

public class PushReceiver {
}
