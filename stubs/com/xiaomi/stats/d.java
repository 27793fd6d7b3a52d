/* Stand-in for VENDOR (com.xiaomi.stats.d), which no registry serves. */
package com.xiaomi.stats;

public class d {
}
