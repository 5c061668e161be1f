/*
 * Plain data carrier for one keypad input. It holds the plain text and its length, several
 * encrypted and dummy forms as strings, the field-name bytes, focus and keypad-type codes, a
 * deleting flag and an error code. Getters and setters are its only link between fields, with no
 * logic. It also has a static decodeString using the same position-keyed XOR walk as
 * CryptoSession, but with different constants.
 */
package com.melvivio.nfilter.command.view;

public class NFilterTO {
    private int plainLength;
    private String plainData;
    private String aesKeyData;
    private String encData;
    private String encAESKeyData;
    private String dummyData;
    /**
     * Stored and returned as the same array reference, so the setter's caller and every getter
     * caller share one array.
     */
    private byte[] fieldName;
    private String plainNormalData;
    private String aesEncData;
    /**
     * Focus, keypad type, the deleting flag and the error code start at zero or false until set.
     */
    private long focus = 0;

    private long keyPadType = 0;

    private boolean deleting = false;

    private int errorCode = 0;

    public String getAESEncData(){
        return aesEncData;
    }

    public String getDummyData(){
        return dummyData;
    }

    public String getEncAESKeyData() {
        return encAESKeyData;
    }

    public String getEncData() {
        return encData;
    }

    public int getErrorCode(){
        return errorCode;
    }

    public byte[] getFieldName() {
        return fieldName;
    }

    public long getFocus(){
        return focus;
    }

    public long getKeyPadType(){
        return keyPadType;
    }

    public String getPlainData() {
        return plainData;
    }

    public int getPlainLength() {
        return plainLength;
    }

    public String getPlainNormalData(){
        return plainNormalData;
    }

    public boolean isDeleting(){
        return deleting;
    }

    public void setAESEncData(String value){
        aesEncData = value;
    }

    public void setDeleting(final boolean deleting){
        this.deleting = deleting;
    }

    public void setDummyData(String value){
        dummyData = value;
    }

    public void setEncAESKeyData(String value){
        encAESKeyData = value;
    }

    public void setEncData(String value) {
        this.encData = value;
    }

    public void setErrorCode(int value){
        errorCode = value;
    }

    public void setFieldName(byte[] field) {
        this.fieldName = field;
    }

    public void setFocus(long value){
        this.focus = value;
    }

    public void setKeyPadType(long keyPadType){
        this.keyPadType = keyPadType;
    }

    public void setPlainData(String plainData) {
        this.plainData = plainData;
    }

    public void setPlainLength(int length) {
        this.plainLength = length;
    }

    public void setPlainNormalData(String value){
        plainNormalData = value;
    }

    /**
     * Walks from the last char down and XORs with 0x5c when the distance from the end is even and
     * with 0x66 when it is odd. For a 4-char input, indices 3 and 1 use 0x5c and indices 2 and 0
     * use 0x66.
     */
    public static String decodeString(String encoded) {
        int len = encoded.length();
        char[] decoded = new char[len];
        // keys alternate starting from the last character
        for (int i = len - 1; i >= 0; --i) {
            decoded[i] = (char) (encoded.charAt(i) ^ ((len - 1 - i) % 2 == 0 ? 0x5c : 0x66));
        }
        return new String(decoded);
    }

}
