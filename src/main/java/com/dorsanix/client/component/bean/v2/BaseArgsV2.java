/*
 * Parsed command envelope where only sn has a setter, so it can be replaced after parsing; Data is
 * a LinkedHashMap, keeping keys in input order.
 */
package com.dorsanix.client.component.bean.v2;

import java.util.LinkedHashMap;

/**
 * H5 command (V2): {command, sn, args: {data: {...}}}.
 */
public class BaseArgsV2 {
    private String command;
    private String sn;
    private ArgsBean args;

    public String getCommand() {
        return command;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public ArgsBean getArgs() {
        return args;
    }

    public static class ArgsBean {
        private Data data;

        public Data getData() {
            return data;
        }
    }

    public static class Data extends LinkedHashMap<String, Object> {
        /**
         * Uses String.valueOf, so a Double 5.0 gives "5.0"; a missing key or null value gives
         * null.
         */
        public String getString(String key) {
            Object value = get(key);
            return value == null ? null : String.valueOf(value);
        }
    }
}
