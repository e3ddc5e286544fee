/*
 * The outer classes hold no fields. Only ListBean carries data: a single id read through getId.
 */
package com.dorsanix.client.component.bean;

public class PaixuProductListBean {
    public static class ArgsBean {
        public static class ListBean {
            private String id;

            public String getId() {
                return id;
            }
        }
    }
}
