/*
 * Generic command envelope holding a command name, an sn string and arguments of type T, all with
 * getters and setters. Because args is a public field, it can also be set without setArgs.
 */
package com.dorsanix.client.component.bean;

/**
 * H5 command (V1): {command, sn, args}.
 */
public class BaseArgs<T> {
    public T args;
    private String command;
    private String sn;

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public T getArgs() {
        return args;
    }

    public void setArgs(T args) {
        this.args = args;
    }
}
