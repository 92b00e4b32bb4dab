/*
 * Plain data holder for a family entry: a name, a relation label, one int relation uid and an
 * array of relation uid strings, each read and written through its own getter and setter with no
 * checks.
 */
package com.branorel.bean;

public class FamilyAddBean {
    private String name;
    private int relationUid;
    private String relation;
    /**
     * The setter stores the array reference as passed, so later changes to that array show through
     * the getter.
     */
    private String[] relationUidss;

    public String[] getRelationUidss() {
        return relationUidss;
    }

    public void setRelationUidss(String[] relationUidss) {
        this.relationUidss = relationUidss;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRelationUid() {
        return relationUid;
    }

    public void setRelationUid(int relationUid) {
        this.relationUid = relationUid;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }
}
