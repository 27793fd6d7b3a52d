/* Stand-in for the Getui push SDK's internal class (com.igexin.push.core.bean.CallbackBean), which no registry serves. */
package com.igexin.push.core.bean;

public class CallbackBean extends com.igexin.push.extension.mod.BaseActionBean {

}
