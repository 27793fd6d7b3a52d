/* Stand-in for the Getui push SDK's internal class (com.igexin.push.connect.status.ErrorCodes), which no registry serves. */
package com.igexin.push.connect.status;

public class ErrorCodes {

    public static Object errorCode;
}
