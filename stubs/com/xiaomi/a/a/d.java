/* Stand-in for a vendor push SDK's internal class (com.xiaomi.a.a.d: MiPush's stats event record), which no registry serves. */
package com.xiaomi.a.a;

public class d {
}
