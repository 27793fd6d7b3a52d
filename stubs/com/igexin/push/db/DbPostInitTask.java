/* Stand-in for the Getui push SDK's internal class (com.igexin.push.db.DbPostInitTask), which no registry serves. */
package com.igexin.push.db;

public class DbPostInitTask {
}
