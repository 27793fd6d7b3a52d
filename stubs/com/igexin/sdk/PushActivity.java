/* Stand-in for the Getui push SDK's internal class (com.igexin.sdk.PushActivity), which no registry serves. */
package com.igexin.sdk;

public class PushActivity {
}
