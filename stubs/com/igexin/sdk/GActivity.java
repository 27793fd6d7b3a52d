/* Stand-in for the Getui push SDK's internal class (com.igexin.sdk.GActivity), which no registry serves. */
package com.igexin.sdk;

public class GActivity {
}
