/*
 * Mutable bean of twenty-seven String fields, each read and written through a plain getter and
 * setter. Nothing here validates, trims or copies a value, and every field starts null. The class
 * defines no equals, hashCode, toString or Parcelable support, so two User objects compare by
 * identity.
 */
package com.solrobex.buildvariants.model;

public class User {
    private String name;
    private String email;
    private String password;
    /**
     * smsCode is kept as a String, so a code such as "0123" keeps its leading zero and stays four
     * characters.
     */
    private String smsCode;
    private String serialNumberTag;
    /**
     * This is a separate field from plateNumber. Nothing in the class compares the two or keeps
     * them in step.
     */
    private String confirmPlateNumber;
    private String plateNumber;
    private String plateState;
    private String nickName;
    private String make;
    private String typeS;
    private String color;
    private String patch;
    /**
     * This is an ordinary String field like the others. No logic in the class derives it from the
     * fields around it.
     */
    private String overview;
    /**
     * The three percent fields are Strings, so no numeric range is enforced. A value such as
     * "87.5" must be parsed by whoever reads it.
     */
    private String makePercent;
    private String typeSPercent;
    private String colorPercent;
    /**
     * zipCode is a String, so a code like "02134" keeps its leading zero, which an int would drop.
     */
    private String zipCode;
    /**
     * paramVal1 through paramVal9 are nine independent fields with identical accessors. There is
     * no indexed access, so choosing one by number needs a switch at the call site.
     */
    private String paramVal1;
    private String paramVal2;
    private String paramVal3;
    private String paramVal4;
    private String paramVal5;
    private String paramVal6;
    private String paramVal7;
    private String paramVal8;
    private String paramVal9;

    public String getParamVal1() {
        return paramVal1;
    }

    /**
     * Like every setter here, this stores the argument as given, including null or an empty
     * string.
     */
    public void setParamVal1(String paramVal1) {
        this.paramVal1 = paramVal1;
    }

    public String getParamVal2() {
        return paramVal2;
    }

    public void setParamVal2(String paramVal2) {
        this.paramVal2 = paramVal2;
    }

    public String getParamVal3() {
        return paramVal3;
    }

    public void setParamVal3(String paramVal3) {
        this.paramVal3 = paramVal3;
    }

    public String getParamVal4() {
        return paramVal4;
    }

    public void setParamVal4(String paramVal4) {
        this.paramVal4 = paramVal4;
    }

    public String getParamVal5() {
        return paramVal5;
    }

    public void setParamVal5(String paramVal5) {
        this.paramVal5 = paramVal5;
    }

    public String getParamVal6() {
        return paramVal6;
    }

    public void setParamVal6(String paramVal6) {
        this.paramVal6 = paramVal6;
    }

    public String getParamVal7() {
        return paramVal7;
    }

    public void setParamVal7(String paramVal7) {
        this.paramVal7 = paramVal7;
    }

    public String getParamVal8() {
        return paramVal8;
    }

    public void setParamVal8(String paramVal8) {
        this.paramVal8 = paramVal8;
    }

    public String getParamVal9() {
        return paramVal9;
    }

    public void setParamVal9(String paramVal9) {
        this.paramVal9 = paramVal9;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getConfirmPlateNumber() {
        return confirmPlateNumber;
    }

    public void setConfirmPlateNumber(String confirmPlateNumber) {
        this.confirmPlateNumber = confirmPlateNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getSerialNumberTag() {
        return serialNumberTag;
    }

    public void setSerialNumberTag(String serialNumberTag) {
        this.serialNumberTag = serialNumberTag;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getPlateState() {
        return plateState;
    }

    public void setPlateState(String plateState) {
        this.plateState = plateState;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getTypeS() {
        return typeS;
    }

    public void setTypeS(String typeS) {
        this.typeS = typeS;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getPatch() {
        return patch;
    }

    public void setPatch(String patch) {
        this.patch = patch;
    }

    public String getOverview() {
        return overview;
    }

    public void setOverview(String overview) {
        this.overview = overview;
    }

    public String getMakePercent() {
        return makePercent;
    }

    public void setMakePercent(String makePercent) {
        this.makePercent = makePercent;
    }

    public String getTypeSPercent() {
        return typeSPercent;
    }

    public void setTypeSPercent(String typeSPercent) {
        this.typeSPercent = typeSPercent;
    }

    public String getColorPercent() {
        return colorPercent;
    }

    public void setColorPercent(String colorPercent) {
        this.colorPercent = colorPercent;
    }
}
