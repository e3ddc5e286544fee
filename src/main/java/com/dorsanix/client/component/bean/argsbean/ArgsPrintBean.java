/*
 * Holds print arguments as public strings: receipt width and page orientation.
 */
package com.dorsanix.client.component.bean.argsbean;

public class ArgsPrintBean {
    public String printerSize;//小票宽度   80  58
    public String orientation;//纵向还是横向  PORTRAIT
}
