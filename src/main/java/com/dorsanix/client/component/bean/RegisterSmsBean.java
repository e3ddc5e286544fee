/*
 * Holds the parsed result of an SMS registration call as a mutable Serializable bean: a top-level
 * envelope of status and error fields plus one nested ServiceResultBean with the record itself.
 * Every field is set and read only through plain getter/setter pairs, with no validation. Both
 * classes share the STR prefix so that their toString methods print the envelope and the nested
 * record as one JSON-like string.
 */
package com.dorsanix.client.component.bean;

import java.io.Serializable;

public class RegisterSmsBean implements Serializable {
    /**
     * Opening brace shared by both toString methods. It is public, so code outside this class can
     * reach it as well.
     */
    public static final String STR = "{";
    /**
     * May stay null. toString then prints a bare null; otherwise it embeds the nested bean's own
     * toString output unquoted.
     */
    private ServiceResultBean serviceResult;
    /**
     * Primitive, so it reads false until a setter or deserializer assigns it.
     */
    private boolean opFlag;
    private String errorCode;
    private String protocolVersion;
    private String error;
    private String errorMsg;
    private String sid;
    /**
     * Primitive long, so it reads 0 when never set. toString prints it unquoted as a number.
     */
    private long timestamp;

    public ServiceResultBean getServiceResult() {
        return serviceResult;
    }

    public void setServiceResult(ServiceResultBean serviceResult) {
        this.serviceResult = serviceResult;
    }

    public boolean isOpFlag() {
        return opFlag;
    }

    public void setOpFlag(boolean opFlag) {
        this.opFlag = opFlag;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Builds the text by plain concatenation with no escaping, so a quote inside errorMsg ends up
     * unbalanced in the output. A null string field prints inside quotes, so a null errorCode
     * gives "errorCode":"null", while a null serviceResult gives "serviceResult":null.
     */
    @Override
    public String toString() {
        return STR +
                "\"serviceResult\":" + serviceResult +
                ",\"opFlag\":" + opFlag +
                ",\"errorCode\":\"" + errorCode + '\"' +
                ",\"protocolVersion\":\"" + protocolVersion + '\"' +
                ",\"error\":\"" + error + '\"' +
                ",\"errorMsg\":\"" + errorMsg + '\"' +
                ",\"sid\":\"" + sid + '\"' +
                ",\"timestamp\":" + timestamp +
                "}";
    }


    /**
     * Carries the nested record. Its timestamp-like fields are primitive longs that default to 0,
     * and its string fields default to null.
     */
    public static class ServiceResultBean implements Serializable {
        private String creator;
        private String smsCode;
        private String auditor;
        private String source;
        private String type;
        private long finalEditTime;
        private String applicant;
        private String token;
        /**
         * Its accessors are named isIsNeedToken and setIsNeedToken, so JavaBeans introspection
         * reports the property as "isNeedToken".
         */
        private boolean isNeedToken;
        private String password;
        private String humanId;
        private long formCreateTime;
        private String name;
        private String auditStatus;
        private String auditComment;
        /**
         * Declared as a String rather than a boolean, so any text is accepted and toString prints
         * it in quotes.
         */
        private String isAuto;
        private String cellphone;
        private String id;
        private String humanType;
        private long applicationDate;
        private long auditDate;

        public String getCreator() {
            return creator;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public String getSmsCode() {
            return smsCode;
        }

        public void setSmsCode(String smsCode) {
            this.smsCode = smsCode;
        }

        public String getAuditor() {
            return auditor;
        }

        public void setAuditor(String auditor) {
            this.auditor = auditor;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public long getFinalEditTime() {
            return finalEditTime;
        }

        public void setFinalEditTime(long finalEditTime) {
            this.finalEditTime = finalEditTime;
        }

        public String getApplicant() {
            return applicant;
        }

        public void setApplicant(String applicant) {
            this.applicant = applicant;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public boolean isIsNeedToken() {
            return isNeedToken;
        }

        public void setIsNeedToken(boolean isNeedToken) {
            this.isNeedToken = isNeedToken;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getHumanId() {
            return humanId;
        }

        public void setHumanId(String humanId) {
            this.humanId = humanId;
        }

        public long getFormCreateTime() {
            return formCreateTime;
        }

        public void setFormCreateTime(long formCreateTime) {
            this.formCreateTime = formCreateTime;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAuditStatus() {
            return auditStatus;
        }

        public void setAuditStatus(String auditStatus) {
            this.auditStatus = auditStatus;
        }

        public String getAuditComment() {
            return auditComment;
        }

        public void setAuditComment(String auditComment) {
            this.auditComment = auditComment;
        }

        public String getIsAuto() {
            return isAuto;
        }

        public void setIsAuto(String isAuto) {
            this.isAuto = isAuto;
        }

        public String getCellphone() {
            return cellphone;
        }

        public void setCellphone(String cellphone) {
            this.cellphone = cellphone;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getHumanType() {
            return humanType;
        }

        public void setHumanType(String humanType) {
            this.humanType = humanType;
        }

        public long getApplicationDate() {
            return applicationDate;
        }

        public void setApplicationDate(long applicationDate) {
            this.applicationDate = applicationDate;
        }

        public long getAuditDate() {
            return auditDate;
        }

        public void setAuditDate(long auditDate) {
            this.auditDate = auditDate;
        }

        /**
         * Emits the fields in declaration order under the same rules as the outer toString:
         * strings are quoted and not escaped, and isNeedToken and the three long fields appear
         * unquoted.
         */
        @Override
        public String toString() {
            return STR +
                    "\"creator\":\"" + creator + '\"' +
                    ",\"smsCode\":\"" + smsCode + '\"' +
                    ",\"auditor\":\"" + auditor + '\"' +
                    ",\"source\":\"" + source + '\"' +
                    ",\"type\":\"" + type + '\"' +
                    ",\"finalEditTime\":" + finalEditTime +
                    ",\"applicant\":\"" + applicant + '\"' +
                    ",\"token\":\"" + token + '\"' +
                    ",\"isNeedToken\":" + isNeedToken +
                    ",\"password\":\"" + password + '\"' +
                    ",\"humanId\":\"" + humanId + '\"' +
                    ",\"formCreateTime\":" + formCreateTime +
                    ",\"name\":\"" + name + '\"' +
                    ",\"auditStatus\":\"" + auditStatus + '\"' +
                    ",\"auditComment\":\"" + auditComment + '\"' +
                    ",\"isAuto\":\"" + isAuto + '\"' +
                    ",\"cellphone\":\"" + cellphone + '\"' +
                    ",\"id\":\"" + id + '\"' +
                    ",\"humanType\":\"" + humanType + '\"' +
                    ",\"applicationDate\":" + applicationDate +
                    ",\"auditDate\":" + auditDate +
                    "}";
        }
    }
}
