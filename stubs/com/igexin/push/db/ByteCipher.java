/* Stand-in for the Getui push SDK's internal class (com.igexin.push.db.ByteCipher), which no registry serves. */
package com.igexin.push.db;

public class ByteCipher {
}
