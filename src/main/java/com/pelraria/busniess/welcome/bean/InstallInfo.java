/*
 * A serializable holder of install attribution strings: invite code, source, QQ id, install batch
 * id and only_mark, with plain getters and setters.
 */
package com.pelraria.busniess.welcome.bean;

import java.io.Serializable;

public class InstallInfo implements Serializable {

    /**
     * Fixed so previously serialized instances still deserialize as long as the field set stays
     * compatible.
     */
    private static final long serialVersionUID = 739716997553486716L;

    /**
     * 邀请码
     **/
    private String invite_code;
    /**
     * 来自哪里
     **/
    private String from;
    /**
     * qqid
     **/
    private String qqid;
    /**
     * 批次id
     **/
    private String installbatchid;
    private String only_mark;

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    /**
     * Reads the qqid field; the accessor pair is named Qid while the field is qqid, so field-based
     * and property-based mappings see different names.
     */
    public String getQid() {
        return qqid;
    }

    public void setQid(String qid) {
        this.qqid = qid;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getInstallbatchid() {
        return installbatchid;
    }

    public void setInstallbatchid(String installbatchid) {
        this.installbatchid = installbatchid;
    }

    public String getOnly_mark() {
        return only_mark;
    }

    public void setOnly_mark(String only_mark) {
        this.only_mark = only_mark;
    }
}
