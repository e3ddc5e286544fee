/*
 * Maps the server's toolbar configuration. serviceResult says whether to show the header portrait
 * and lists forms and siderbars. Each form has a title and one bottombar entry whose ten fields
 * match the ToolBarBeanMy constructor parameters in the same order, so one entry maps straight to
 * one tab. Siderbars carry only a type, web app id and url path. Every level is Serializable, and
 * each list is null unless the reply supplied it.
 */
package com.dorsanix.client.component.bean;

import java.io.Serializable;
import java.util.List;

public class ToolBarBean implements Serializable {
    private ServiceResultBean serviceResult;

    public ServiceResultBean getServiceResult() {
        return serviceResult;
    }

    public static class ServiceResultBean implements Serializable {
        /**
         * Primitive, so it reads false when the reply omits it.
         */
        private boolean showHeaderPortrait;
        private List<FormsBean> forms;
        private List<SiderbarsBean> siderbars;

        public boolean isShowHeaderPortrait() {
            return showHeaderPortrait;
        }

        public List<FormsBean> getForms() {
            return forms;
        }

        public List<SiderbarsBean> getSiderbars() {
            return siderbars;
        }

        public static class FormsBean implements Serializable {
            private String title;
            /**
             * Each form holds a single bottombar object, not a list, so one form yields at most
             * one tab entry.
             */
            private BottombarBean bottombar;

            public String getTitle() {
                return title;
            }

            public BottombarBean getBottombar() {
                return bottombar;
            }

            public static class BottombarBean implements Serializable {
                private String id;
                private String form_id;
                private String name;
                private String type;
                private String web_app_id;
                private String url_path;
                private String icon;
                private String icon_hover;
                private String align;
                private String toolbar_type;

                public String getId() {
                    return id;
                }

                public String getForm_id() {
                    return form_id;
                }

                public String getName() {
                    return name;
                }

                public String getType() {
                    return type;
                }

                public String getWeb_app_id() {
                    return web_app_id;
                }

                public String getUrl_path() {
                    return url_path;
                }

                public String getIcon() {
                    return icon;
                }

                public String getIcon_hover() {
                    return icon_hover;
                }

                public String getAlign() {
                    return align;
                }

                public String getToolbar_type() {
                    return toolbar_type;
                }
            }
        }

        /**
         * Side bar entries keep only three of the bottombar fields: type, web_app_id and url_path.
         */
        public static class SiderbarsBean implements Serializable {
            private String type;
            private String web_app_id;
            private String url_path;

            public String getType() {
                return type;
            }

            public String getWeb_app_id() {
                return web_app_id;
            }

            public String getUrl_path() {
                return url_path;
            }
        }
    }
}
