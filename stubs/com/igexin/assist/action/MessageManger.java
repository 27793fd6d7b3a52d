/* Stand-in for the Getui push SDK's internal class (com.igexin.assist.action.MessageManger), which no registry serves. */
package com.igexin.assist.action;

public class MessageManger {

    private static final MessageManger INSTANCE = new MessageManger();


    public static MessageManger getInstance() {

        return INSTANCE;

    }

    public static Object getBrandCode() {
        return null;
    }
}
